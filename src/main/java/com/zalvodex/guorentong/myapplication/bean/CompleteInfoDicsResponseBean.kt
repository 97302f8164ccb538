package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * Reply with one dictionary of the complete-info form; workType (which dictionary it is) is set by
 * the requester.
 */
data class CompleteInfoDicsResponseBean(
        var data: List<CompleteInfoDicsResponseData>? = null,
        var workType: Int = 0
) : ApiResponse()
