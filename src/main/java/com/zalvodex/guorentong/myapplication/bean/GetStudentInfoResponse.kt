package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * Reply with a student's personal information.
 */
data class GetStudentInfoResponse(
        var data: GetStudentInfoResponseData? = null
) : ApiResponse()

data class GetStudentInfoResponseData(
        var user: GetStudentInfoResponseUser? = null
)
