package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse
import api.PageInfo

/**
 * Reply with one page of a face-to-face project's courses.
 */
data class CourseListDescBean(
        var data: List<CourseListData>? = null,
        var page: PageInfo? = null
) : ApiResponse()
