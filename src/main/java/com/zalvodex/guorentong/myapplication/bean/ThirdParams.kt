/*
 * The outcome of a WeChat login attempt: the WeChat action, the WeChat user (unionid, name and
 * avatar), and the server's message and code (1000: the WeChat user has no account bound yet).
 */
package com.zalvodex.guorentong.myapplication.bean

data class ThirdParams(
    var action: Int = 0,
    var unionid: String? = null,
    var thirdName: String? = null,
    var thirdHeadimgurl: String? = null,
    var message: String? = null,
    var code: Int? = null
)
