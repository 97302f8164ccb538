/*
 * The payment ways a tenant offers; the app derives data.data.payMethod from the flags.
 */
package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

data class PayMethodResponseBean(
    var data: DataBean? = null
) : ApiResponse() {
    data class DataBean(
        var data: PayMethodData? = null
    )
}
