/*
 * The reply to a login by mobile number and SMS code.
 */
package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

data class MobileLoginResponseBean(
    var data: MobileLoginResponseData? = null
) : ApiResponse()
