/*
 * One seller's goods in the cart.
 */
package com.zalvodex.guorentong.myapplication.bean

data class ShoppingCartListResponseData(
    var products: MutableList<ShoppingCartListResponseProduct>? = null
)
