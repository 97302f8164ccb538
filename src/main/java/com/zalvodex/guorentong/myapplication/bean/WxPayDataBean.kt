/*
 * The WeChat Pay order the server signed, as the WeChat SDK's pay request takes it; "package" is
 * a Java keyword, hence packageX.
 */
package com.zalvodex.guorentong.myapplication.bean

import com.google.gson.annotations.SerializedName

data class WxPayDataBean(
    var partnerid: String? = null,
    var prepayid: String? = null,
    var timestamp: String? = null,
    @SerializedName("package")
    var packageX: String? = null,
    var noncestr: String? = null,
    var sign: String? = null
)
