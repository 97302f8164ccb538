package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * Reply with a live room's information.
 */
data class LiveInfoResponseBean(
        var data: LiveInfoResponseData? = null
) : ApiResponse()

/**
 * A live room's information: the Gensee site (domain), the room's number and join password
 * (command), and the study-time limit of the course.
 */
data class LiveInfoResponseData(
        var domain: String? = null,
        var number: String? = null,
        var command: String? = null,
        var limitTime: Long = 0
)
