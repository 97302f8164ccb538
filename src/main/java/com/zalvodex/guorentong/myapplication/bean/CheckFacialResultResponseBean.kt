package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * Reply to a face verification check.
 */
data class CheckFacialResultResponseBean(
        var data: CheckFacialResultResponseData? = null
) : ApiResponse()
