/*
 * The check of an order before paying: msg 0 lets it be paid, any other value says why not; ids
 * are the goods no longer on sale.
 */
package com.zalvodex.guorentong.myapplication.bean

data class OrderValidBean(
    var data: DataBean? = null
) {
    data class DataBean(
        var msg: Int = 0,
        var orderId: String? = null,
        var ids: String? = null
    )
}
