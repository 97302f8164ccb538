/*
 * The reply to binding a WeChat account, with the login data it was bound for.
 */
package com.zalvodex.guorentong.myapplication.bean

data class ThirdPlatformBindBean(
    var success: Boolean = false,
    var resultCode: Int = 0,
    var message: String? = null,
    var data: MobileLoginResponseData? = null
)
