package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * One page of the members who liked a post.
 */
data class CommunicationLikeListBean(
        var data: List<CommunicationLikeListData>? = null,
        var page: CommunicationLikeListPage? = null
) : ApiResponse()

data class CommunicationLikeListPage(
        var pageSize: Int? = null,
        var totalCount: String? = null
)
