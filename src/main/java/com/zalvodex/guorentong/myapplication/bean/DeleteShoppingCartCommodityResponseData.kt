package com.zalvodex.guorentong.myapplication.bean

/**
 * The removed commodities' ids and the list position they were removed from.
 */
data class DeleteShoppingCartCommodityResponseData(
        var dataIds: String? = null,
        var position: Int = 0
)
