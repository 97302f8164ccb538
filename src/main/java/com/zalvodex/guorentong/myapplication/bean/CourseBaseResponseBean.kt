package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * Reply with a course's base settings.
 */
data class CourseBaseResponseBean(
        var data: CourseBaseResponseData? = null
) : ApiResponse()

data class CourseBaseResponseData(
        var course: CourseBaseResponseCourse? = null
)

/**
 * watermarkState 1 asks for the student's name as a watermark over the player.
 */
data class CourseBaseResponseCourse(
        var orgId: String? = null,
        var watermarkState: Int? = null,
        var keywords: String? = null
)
