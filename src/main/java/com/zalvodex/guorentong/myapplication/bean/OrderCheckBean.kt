/*
 * The pay state of an order (status) and the goods it is for (dataId, dataType).
 */
package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

data class OrderCheckBean(
    var data: DataBean? = null
) : ApiResponse() {
    data class DataBean(
        var status: Int = 0,
        var dataId: String? = null,
        var dataType: Int = 0
    )
}
