/*
 * The reply to a login by account and password with an image code.
 */
package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

data class OrganizationalLoginResponseBean(
    var data: MobileLoginResponseData = MobileLoginResponseData()
) : ApiResponse()
