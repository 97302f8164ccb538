package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * Reply to cancelling an order.
 */
data class CancelOrderBean(
        var data: DataBean? = null
) : ApiResponse() {
    data class DataBean(
            var count: Int = 0
    )
}
