package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * Reply telling whether the user belongs to a unit; clickFlag is the request's, set by the
 * requester.
 */
data class ExistInSelResponseBean(
        var data: Boolean = false,
        var clickFlag: Int = 0
) : ApiResponse()
