/*
 * The reply to a one-tap login with the carrier's number.
 */
package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

data class OneKeyLoginResponseBean(
    var data: MobileLoginResponseData = MobileLoginResponseData()
) : ApiResponse()
