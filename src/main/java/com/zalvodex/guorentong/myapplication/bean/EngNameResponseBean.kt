package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * Reply with the entries of a dictionary named by its English name; engName and clickFlag are
 * the request's, set by the requester.
 */
data class EngNameResponseBean(
        var data: List<EngNameResponseData>? = null,
        var engName: String? = null,
        var clickFlag: Boolean? = null
) : ApiResponse()
