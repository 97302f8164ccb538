package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * Reply with an invoice's detail: its order groups and their orders.
 */
data class BillDescResponseBean(
        var data: BillDescResponseData? = null
) : ApiResponse()

data class BillDescResponseData(
        var invoiceDetailsVo: BillDescResponseInvoiceDetailsVo? = null,
        /** The flat list of rows built from invoiceDetailsVo for display. */
        var billDescOrdersDetailList: List<BillDescOrdersDetail>? = null
)

data class BillDescResponseInvoiceDetailsVo(
        var invoiceTitle: String? = null,
        var taxNumber: String? = null,
        var email: String? = null,
        var amount: String? = null,
        var ordersDetailVos: List<BillDescResponseOrdersDetailVo>? = null
)

data class BillDescResponseOrdersDetailVo(
        var orderNo: String? = null,
        var sellerName: String? = null,
        var orderList: List<BillDescResponseOrder>? = null
)

/**
 * One order of a bill's order group.
 */
data class BillDescResponseOrder(
        var productName: String? = null,
        var salePrice: String? = null
)
