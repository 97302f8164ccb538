/*
 * The reply to a login with a WeChat account.
 */
package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

data class WeChatLoginResponseBean(
    var data: MobileLoginResponseData = MobileLoginResponseData()
) : ApiResponse()
