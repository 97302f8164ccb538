/*
 * An order to pay with its goods; endTime and newTime (the server's now) are epoch milliseconds
 * and give the time left to pay.
 */
package com.zalvodex.guorentong.myapplication.bean

data class OrderDetailResponseOrder(
    var orderNo: String? = null,
    var tenantId: String? = null,
    var salePrice: String? = null,
    var endTime: Long? = null,
    var newTime: Long? = null,
    var orderList: List<OrderDetailResponseOrderX>? = null
)
