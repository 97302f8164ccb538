/*
 * The verification code request: its scene (type) and the account it was sent for.
 */
package com.zalvodex.guorentong.myapplication.bean

data class VerifyCodeResponseData(
    var type: Int = 0,
    var account: String? = null
)
