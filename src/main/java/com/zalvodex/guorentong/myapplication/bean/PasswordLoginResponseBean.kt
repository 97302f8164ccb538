/*
 * The reply to a login by mobile number and password.
 */
package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

data class PasswordLoginResponseBean(
    var data: MobileLoginResponseData = MobileLoginResponseData()
) : ApiResponse()
