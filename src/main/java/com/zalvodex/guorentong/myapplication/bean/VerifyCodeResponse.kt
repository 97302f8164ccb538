/*
 * The reply to a request for an SMS verification code.
 */
package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

data class VerifyCodeResponse(
    var data: VerifyCodeResponseData? = null
) : ApiResponse()
