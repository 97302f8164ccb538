package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * Reply telling whether a course has an AI (icourse) version, and its address.
 */
data class JudgeAiCourseResponseBean(
        var data: JudgeAiCourseResponseData? = null
) : ApiResponse()

data class JudgeAiCourseResponseData(
        var icourseUrl: String? = null
)
