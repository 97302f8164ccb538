package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse
import java.io.Serializable

/**
 * Reply with the state of a refund application.
 */
data class ApplyRefundDescResponseBean(
        var data: ApplyRefundDescResponseData? = null
) : ApiResponse()

data class ApplyRefundDescResponseData(
        var data: ApplyRefundDescResponseDataX? = null
)

/**
 * The refund itself, as ApplyRefundStateDialog shows it.
 */
data class ApplyRefundDescResponseDataX(
        var productName: String? = null,
        var salePrice: String? = null,
        var refundReason: String? = null,
        var auditStatus: Int = 0,
        var auditReason: String? = null
) : Serializable
