package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * Reply listing the units the user has joined.
 */
data class JoinedUnitsResponseBean(
        var data: MutableList<JoinedUnitsResponseData>? = null
) : ApiResponse()
