package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * One page of the enrolments of an elective project; extra carries the server time (ct) and the
 * root selection id.
 */
data class ChooseProjectEnrollListResponseBean(
        var data: MutableList<ChooseProjectEnrollListResponseData>? = null,
        var page: ChooseProjectEnrollListResponsePage? = null,
        var extra: ChooseProjectEnrollListResponseExtra? = null
) : ApiResponse()

data class ChooseProjectEnrollListResponsePage(
        var pageSize: Int? = null,
        var totalCount: String? = null
)

data class ChooseProjectEnrollListResponseExtra(
        var ct: Long? = null,
        var rootSelId: String? = null
)
