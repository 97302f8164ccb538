package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * Reply with one page of a face-to-face project's courses.
 */
data class CourseListDescBean(
        var data: List<CourseListData>? = null
) : ApiResponse()
