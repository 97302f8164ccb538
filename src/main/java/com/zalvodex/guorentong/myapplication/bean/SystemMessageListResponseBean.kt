/*
 * One page of the user's to-do and system messages.
 */
package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse
import api.PageInfo

data class SystemMessageListResponseBean(
    var page: PageInfo? = null,
    var data: List<SystemMessageListResponseData>? = null
) : ApiResponse()
