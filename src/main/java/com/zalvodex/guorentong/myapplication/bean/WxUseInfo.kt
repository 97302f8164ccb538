/*
 * The WeChat user data returned by the authorisation; only unionid is read.
 */
package com.zalvodex.guorentong.myapplication.bean

data class WxUseInfo(
    var unionid: String? = null
)
