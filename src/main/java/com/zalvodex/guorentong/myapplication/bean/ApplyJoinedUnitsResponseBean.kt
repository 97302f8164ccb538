package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * One page of the user's applications to join units.
 */
data class ApplyJoinedUnitsResponseBean(
        var data: MutableList<ApplyJoinedUnitsResponseData>? = null,
        var page: ApplyJoinedUnitsResponsePage? = null
) : ApiResponse()

data class ApplyJoinedUnitsResponsePage(
        var pageSize: Int? = null,
        var totalCount: String? = null
)
