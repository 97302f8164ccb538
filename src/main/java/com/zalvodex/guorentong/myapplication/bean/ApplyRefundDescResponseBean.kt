package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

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
class ApplyRefundDescResponseDataX
