/*
 * One party fee to pay; its id is checked before it goes into the cart.
 */
package com.zalvodex.guorentong.myapplication.bean

data class PartyFeeListResponseData(
    var id: String? = null
)
