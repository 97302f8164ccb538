/*
 * The payment order: msg 0 lets payment start with p (the payment SDK's order, JSON for WeChat),
 * any other value says why not.
 */
package com.zalvodex.guorentong.myapplication.bean

data class PayInfoResponseData(
    var msg: Int? = null,
    var p: String? = null
)
