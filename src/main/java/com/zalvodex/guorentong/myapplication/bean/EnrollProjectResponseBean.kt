package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * Reply to enrolling in a project; msg is the outcome code as text.
 */
data class EnrollProjectResponseBean(
        var data: EnrollProjectResponseData = EnrollProjectResponseData()
) : ApiResponse()

data class EnrollProjectResponseData(
        var msg: String? = null
)
