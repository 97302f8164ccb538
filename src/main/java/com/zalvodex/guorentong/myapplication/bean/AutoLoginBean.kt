package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * Reply to a silent log-in, carrying the new token.
 */
data class AutoLoginBean(
        var data: AutoLoginData = AutoLoginData()
) : ApiResponse()

data class AutoLoginData(
        var token: String? = null
)
