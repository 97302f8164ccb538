package com.zalvodex.guorentong.myapplication.bean

/**
 * Signed app-id login parameters; expireTime is a number of seconds as text.
 */
data class AppAuthTokenResponseData(
        var appId: String? = null,
        var userId: String? = null,
        var userName: String? = null,
        var userEmail: String? = null,
        var userPhone: String? = null,
        var nonce: String? = null,
        var signature: String? = null,
        var expireTime: String? = null
)
