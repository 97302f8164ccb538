/*
 * One month's party dues (name, amount in yuan, payState 1 unpaid / 2 paid); its id is checked
 * before it goes into the cart.
 */
package com.zalvodex.guorentong.myapplication.bean

data class PartyFeeListResponseData(
    var id: String? = null,
    var name: String? = null,
    var amount: String? = null,
    var payState: Int? = null
)
