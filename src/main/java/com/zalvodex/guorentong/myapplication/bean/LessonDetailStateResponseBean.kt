package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * Reply with an open course's study state.
 */
data class LessonDetailStateResponseBean(
        var data: LessonDetailStateResponseData? = null
) : ApiResponse()

data class LessonDetailStateResponseData(
        var course: LessonDetailStateCourse? = null
)
