/*
 * The outcome of a WeChat authorisation: success, error or cancel (state), for which platform and
 * action, with the returned user data or the error.
 */
package com.zalvodex.guorentong.myapplication.bean

import cn.jiguang.share.android.api.Platform
import cn.jiguang.share.android.model.BaseResponseInfo

data class WechatCallbackResultStateBean(
    var state: Int = 0,
    var platform: Platform? = null,
    var action: Int = 0,
    var errorCode: Int? = null,
    var data: BaseResponseInfo? = null,
    var error: Throwable? = null
)
