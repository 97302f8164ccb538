/*
 * The account part of a login reply: who logged in, the token to send from now on and the states
 * that decide the next screen; preLoginTime is 0 on a first login (which then sets a password),
 * loginAfter and tryTimesLeft come with a refused password.
 */
package com.zalvodex.guorentong.myapplication.bean

data class MobileLoginResponseData(
    var lastLoginTime: Long = 0L,
    var service: String? = null,
    var mobileState: String? = null,
    var activeState: Int = 0,
    var mobile: String? = null,
    var userId: Long? = null,
    var account: String? = null,
    var token: String? = null,
    var realName: String? = null,
    var preLoginTime: Long = 0L,
    var password: String? = null,
    var loginAfter: Int? = null,
    var tryTimesLeft: Int? = null
)
