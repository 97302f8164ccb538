/*
 * One seller's goods in the cart: the seller (tenantId, tenantName) and whether all its goods are
 * ticked.
 */
package com.zalvodex.guorentong.myapplication.bean

data class ShoppingCartListResponseData(
    var tenantId: String? = null,
    var tenantName: String? = null,
    var allSelect: Boolean = false,
    var products: MutableList<ShoppingCartListResponseProduct>? = null
)
