package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * Reply to removing commodities from the cart; data is replaced by the request's own ids and
 * position.
 */
data class DeleteShoppingCartCommodityResponseBean(
        var data: DeleteShoppingCartCommodityResponseData? = null
) : ApiResponse()
