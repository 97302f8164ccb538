package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * Reply with a course's basic information; courseId, source and itemExamId are the request's,
 * set by the requester.
 */
data class CourseBasicInfoResponseBean(
        var data: CourseBasicInfoResponseData? = null,
        var courseId: String? = null,
        var source: Int = 0,
        var itemExamId: String? = null
) : ApiResponse()

data class CourseBasicInfoResponseData(
        var course: CourseBasicInfoCourse? = null
)
