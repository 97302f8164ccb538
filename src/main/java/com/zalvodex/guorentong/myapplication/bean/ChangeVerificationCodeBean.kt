package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * Reply with a new picture verification code.
 */
data class ChangeVerificationCodeBean(
        var data: DataBean? = null
) : ApiResponse() {
    data class DataBean(
            var imageCode: String? = null
    )
}
