package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * Reply with the signed parameters that log the meeting SDK in.
 */
data class AppAuthTokenResponseBean(
        var data: AppAuthTokenResponseData? = null
) : ApiResponse()
