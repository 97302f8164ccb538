/*
 * The account part of a login reply: who logged in, the token to send from now on and the states
 * that decide the next screen; preLoginTime is 0 on a first login.
 */
package com.zalvodex.guorentong.myapplication.bean

data class MobileLoginResponseData(
    var lastLoginTime: Long = 0L,
    var service: String? = null,
    var mobileState: String? = null,
    var activeState: Int = 0,
    var mobile: String? = null,
    var userId: String? = null,
    var account: String? = null,
    var token: String? = null,
    var realName: String? = null
)
