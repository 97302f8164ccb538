/*
 * The invoice details kept for one order item.
 */
package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

data class OrderItemInvoiceInfoResponseBean(
    var data: InvoiceDescResponseBean.DataBean? = null
) : ApiResponse()
