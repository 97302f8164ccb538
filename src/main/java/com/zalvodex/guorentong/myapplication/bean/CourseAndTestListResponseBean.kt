package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * Reply with a course-and-test item.
 */
data class CourseAndTestListResponseBean(
        var data: CourseAndTestListResponseData? = null
) : ApiResponse()
