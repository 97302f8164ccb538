package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * One page of elective projects open for enrolment; extra.ct is the server time.
 */
data class ChooseStudyEnrollResponseBean(
        var data: MutableList<ChooseStudyEnrollResponseData>? = null,
        var page: ChooseStudyEnrollResponsePage? = null,
        var extra: ChooseStudyEnrollResponseExtra? = null
) : ApiResponse()

data class ChooseStudyEnrollResponsePage(
        var pageSize: Int? = null,
        var totalCount: String? = null
)

data class ChooseStudyEnrollResponseExtra(
        var ct: Long? = null
)
