/*
 * The to-do that the pop-up shows (the user's newest unread one; none: data null).
 */
package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

class TodoThingResponseBean(var data: TodoThingResponseData? = null) : ApiResponse()
