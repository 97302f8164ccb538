package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * Reply with the complete-info form of a student.
 */
data class CompleteInfoResponseBean(
        var data: CompleteInfoResponseStudentRequired? = null
) : ApiResponse()
