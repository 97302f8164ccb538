package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * Reply with an invoice's details.
 */
data class InvoiceDescResponseBean(
        var data: DataBean? = null
) : ApiResponse() {
    data class DataBean(
            var invoice: InvoiceBean? = null
    ) {
        /**
         * The invoice, as the bill dialog shows it.
         */
        class InvoiceBean
    }
}
