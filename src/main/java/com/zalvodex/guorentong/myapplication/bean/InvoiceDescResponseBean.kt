/*
 * An invoice: its title, tax number and mailbox, the orders (orderIds, comma-separated) or the
 * order item (itemId) it is for, and the amount.
 */
package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse
import java.io.Serializable

data class InvoiceDescResponseBean(
        var data: DataBean? = null
) : ApiResponse() {
    data class DataBean(
            var invoice: InvoiceBean? = null
    ) {
        data class InvoiceBean(
                var id: String? = null,
                var orderIds: String? = null,
                var itemId: String? = null,
                var invoiceTitle: String? = null,
                var taxNumber: String? = null,
                var email: String? = null,
                var amount: String? = null
        ) : Serializable
    }
}
