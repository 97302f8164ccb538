package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * Reply to placing an order.
 */
data class GenerateOrderResponseBean(
        var data: GenerateOrderResponseData? = null
) : ApiResponse()
