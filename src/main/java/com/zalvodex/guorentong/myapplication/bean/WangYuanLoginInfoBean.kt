/*
 * A login handed over by a partner app: when thirdLoginFlag is 1, the signed parameters (p, ak,
 * ct, r), the login type and the partner's access token log the user in.
 */
package com.zalvodex.guorentong.myapplication.bean

data class WangYuanLoginInfoBean(
    var thirdPackageName: String? = null,
    var thirdLoginFlag: Int = 0,
    var p: String = "",
    var ak: String = "",
    var ct: Long = 0L,
    var r: Long = 0L,
    var type: String = "",
    var accessToken: String = ""
)
