/*
 * The pay state of an order (status) and the goods it is for (dataId, dataType).
 */
package com.zalvodex.guorentong.myapplication.bean

data class OrderCheckBean(
    @get:JvmName("isSuccess")
    var success: Boolean = false,
    var data: DataBean? = null
) {
    data class DataBean(
        var status: Int = 0,
        var dataId: String? = null,
        var dataType: Int = 0
    )
}
