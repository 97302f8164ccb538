package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * Reply telling whether a course may be entered; courseId, source and itemExamId are the
 * request's, set by the requester.
 */
data class CourseEntranceStateResponseBean(
        var data: CourseEntranceStateResponseData? = null,
        var courseId: String? = null,
        var source: Int = 0,
        var itemExamId: String? = null
) : ApiResponse()

/**
 * The entrance state itself; the screen only tests that it is there.
 */
class CourseEntranceStateResponseData
