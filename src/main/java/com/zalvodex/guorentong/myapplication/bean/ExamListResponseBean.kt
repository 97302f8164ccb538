package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * Reply listing the exams of a project.
 */
data class ExamListResponseBean(
        var data: ExamListResponseData? = null
) : ApiResponse()

data class ExamListResponseData(
        var data: List<ExamListResponseDataX>? = null
)
