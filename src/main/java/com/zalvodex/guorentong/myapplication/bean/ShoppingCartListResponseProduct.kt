/*
 * One of the goods in the cart: productType 0 course, 1 project; productState 0 on sale;
 * selectFlag when ticked.
 */
package com.zalvodex.guorentong.myapplication.bean

data class ShoppingCartListResponseProduct(
    var dataId: String? = null,
    var productName: String? = null,
    var salePrice: String? = null,
    var productType: Int? = null,
    var productState: Int? = null,
    var selectFlag: Boolean = false
)
