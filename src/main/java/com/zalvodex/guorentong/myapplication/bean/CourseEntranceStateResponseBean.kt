package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * Reply telling whether a course may be entered; courseId, source and itemExamId are the
 * request's, set by the requester.
 */
data class CourseEntranceStateResponseBean(
        var courseId: String? = null,
        var source: Int = 0,
        var itemExamId: String? = null
) : ApiResponse()
