package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * Reply with a live room's information.
 */
data class LiveInfoResponseBean(
        var data: LiveInfoResponseData? = null
) : ApiResponse()

/**
 * A live room's information.
 */
class LiveInfoResponseData
