/*
 * One page of issued invoices; totalCount is the server's count as a string, createTime is epoch
 * milliseconds.
 */
package com.zalvodex.guorentong.myapplication.bean

import api.PageInfo

data class MineInvoiceFinishListBean(
    var page: PageInfo? = null,
    var data: List<DataBean>? = null
) {
    data class DataBean(
        var id: String? = null,
        var sellerName: String? = null,
        var invoiceTitle: String? = null,
        var amount: String? = null,
        var invoiceStatus: Int = 0,
        var createTime: Long = 0L,
        var errorInfo: String? = null,
        var invoiceUrl: String? = null
    )
}
