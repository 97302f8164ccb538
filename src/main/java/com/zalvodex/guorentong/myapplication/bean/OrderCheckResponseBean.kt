/*
 * The pay state of an order (status).
 */
package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

data class OrderCheckResponseBean(
    var data: DataBean = DataBean()
) : ApiResponse() {
    data class DataBean(
        var status: Int = 0
    )
}
