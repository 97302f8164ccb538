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
        var ordersDetailVos: List<BillDescResponseOrdersDetailVo>? = null
)

data class BillDescResponseOrdersDetailVo(
        var orderList: List<BillDescResponseOrder>? = null
)

/**
 * One order of a bill's order group.
 */
class BillDescResponseOrder
