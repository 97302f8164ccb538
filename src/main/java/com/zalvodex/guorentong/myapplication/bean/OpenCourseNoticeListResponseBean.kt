/*
 * One page of an open course's notices.
 */
package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse
import api.PageInfo

data class OpenCourseNoticeListResponseBean(
    var page: PageInfo? = null,
    var data: List<OpenCourseNoticeListResponseData>? = null,
    var state: Int? = null
) : ApiResponse()
