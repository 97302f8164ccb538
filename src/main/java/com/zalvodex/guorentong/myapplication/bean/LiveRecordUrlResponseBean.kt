package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * Reply with the address of a live course's recording.
 */
data class LiveRecordUrlResponseBean(
        var data: LiveRecordUrlResponseData = LiveRecordUrlResponseData()
) : ApiResponse()

data class LiveRecordUrlResponseData(
        var url: String? = null
)
