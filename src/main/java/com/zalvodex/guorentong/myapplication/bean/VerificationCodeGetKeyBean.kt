/*
 * The key of a new image code; the image is fetched with it.
 */
package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

data class VerificationCodeGetKeyBean(
    var data: DataBean? = null
) : ApiResponse() {
    data class DataBean(
        var key: String = ""
    )
}
