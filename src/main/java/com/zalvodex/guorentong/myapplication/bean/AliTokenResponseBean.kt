package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * Reply holding the token that starts a face verification.
 */
data class AliTokenResponseBean(
        var data: AliTokenResponseData = AliTokenResponseData()
) : ApiResponse()

data class AliTokenResponseData(
        var verifyToke: String = ""
)
