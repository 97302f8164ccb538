package com.zalvodex.guorentong.myapplication.bean

/**
 * An order placed: msg is the outcome (0 placed), tradeStatus 1 when already paid; position is the
 * cart row it came from, set by the requester.
 */
data class GenerateOrderResponseData(
        var msg: Int? = null,
        var orderId: String? = null,
        var dataIds: String? = null,
        var tradeStatus: Int? = null,
        var position: Int? = null
)
