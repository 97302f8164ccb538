/*
 * The payment flags of a tenant as the server gives them (payforType 1 is a pay-for application;
 * payforWx and payforZfb 1 offer WeChat and Alipay), and payMethod, the single code the app
 * derives from them.
 */
package com.zalvodex.guorentong.myapplication.bean

data class PayMethodData(
    var id: String? = null,
    var tenantId: String? = null,
    var payforType: Int? = null,
    var payforWx: Int? = null,
    var payforZfb: Int? = null,
    var payMethod: Int? = null
)
