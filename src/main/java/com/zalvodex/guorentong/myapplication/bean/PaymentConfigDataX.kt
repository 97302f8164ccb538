/*
 * One payment way a tenant offers: its type code, the name shown and its id.
 */
package com.zalvodex.guorentong.myapplication.bean

data class PaymentConfigDataX(
    var id: String? = null,
    var payforType: Int? = null,
    var payforName: String? = null
)
