/*
 * The payment order made for goods: msg 0 goes on to pay with p (the payment SDK's order
 * string), any other value says why not.
 */
package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

data class PayDetailFromProductBean(
    var data: DataBean? = null
) : ApiResponse() {
    data class DataBean(
        var msg: Int = 0,
        var orderId: String? = null,
        var dataId: String? = null,
        var p: String? = null
    )
}
