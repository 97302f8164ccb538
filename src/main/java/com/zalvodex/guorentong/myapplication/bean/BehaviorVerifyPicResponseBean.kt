package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * Reply with the slider captcha's background and piece pictures and its code.
 */
data class BehaviorVerifyPicResponseBean(
        var data: BehaviorVerifyPicResponseData? = null
) : ApiResponse()

data class BehaviorVerifyPicResponseData(
        var bgUrl: String? = null,
        var dgUrl: String? = null,
        var code: String? = null
)
