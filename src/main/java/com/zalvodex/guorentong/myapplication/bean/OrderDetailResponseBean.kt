/*
 * An order to pay, with its goods.
 */
package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

data class OrderDetailResponseBean(
    var data: DataBean? = null
) : ApiResponse() {
    data class DataBean(
        var order: OrderDetailResponseOrder? = null
    )
}
