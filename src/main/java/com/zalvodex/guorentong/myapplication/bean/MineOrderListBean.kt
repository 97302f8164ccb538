/*
 * One page of the user's orders, each with its goods (orderList); totalCount is the server's count
 * as a string, times are epoch milliseconds and 0 when not set.
 */
package com.zalvodex.guorentong.myapplication.bean

import api.PageInfo

data class MineOrderListBean(
    var page: PageInfo? = null,
    var data: List<DataBean>? = null
) {
    data class DataBean(
        var id: String? = null,
        var orderNo: String? = null,
        var tenantId: String? = null,
        var sellerName: String? = null,
        var salePrice: String? = null,
        var createTime: Long = 0L,
        var tradeTime: Long = 0L,
        var tradeStatus: Int = 0,
        var payforNode: Int = 0,
        @get:JvmName("isSelected")
        var selected: Boolean = false,
        var orderList: List<OrderListBean>? = null
    ) {
        data class OrderListBean(
            var id: String? = null,
            var dataId: String? = null,
            var productType: Int = 0,
            var productName: String? = null,
            var appUrl: String? = null,
            var salePrice: String? = null,
            var refundState: Int = 0,
            var provideInvoiceFlag: Int = 0,
            var payInvoiceFlag: Int = 0,
            var showEnrollInvoice: Int = 0
        )
    }
}
