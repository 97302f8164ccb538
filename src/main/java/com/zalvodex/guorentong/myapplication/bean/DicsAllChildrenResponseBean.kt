package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * Reply with the children of a dictionary entry; pid, position, level and clickFlag describe the
 * request and are set by the requester.
 */
data class DicsAllChildrenResponseBean(
        var data: List<DicsAllChildrenResponseData>? = null,
        var pid: String? = null,
        var position: Int = 0,
        var level: Int = 0,
        var clickFlag: Boolean? = null
) : ApiResponse()
