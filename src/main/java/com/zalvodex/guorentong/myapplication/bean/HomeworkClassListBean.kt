package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * One page of the classmates who handed in a face-to-face homework.
 */
data class HomeworkClassListBean(
        var data: List<HomeworkClassListData>? = null,
        var page: HomeworkClassListPage? = null
) : ApiResponse()

data class HomeworkClassListPage(
        var pageSize: Int? = null,
        var totalCount: String? = null
)
