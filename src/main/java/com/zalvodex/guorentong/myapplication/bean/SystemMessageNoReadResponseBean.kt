/*
 * The number of unread system messages.
 */
package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

data class SystemMessageNoReadResponseBean(
    var data: SystemMessageNoReadResponseData? = null
) : ApiResponse()
