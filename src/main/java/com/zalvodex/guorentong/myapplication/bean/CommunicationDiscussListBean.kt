package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * One page of discussion posts.
 */
data class CommunicationDiscussListBean(
        var data: List<DataBean>? = null,
        var page: PageBean? = null
) : ApiResponse() {
    data class DataBean(
            var id: String? = null,
            var title: String? = null,
            var memberName: String? = null,
            var createTime: Long = 0,
            var top: String? = null,
            var likeCount: String? = null,
            var replyCount: String? = null,
            var browseCount: String? = null
    )

    data class PageBean(
            var pageSize: Int? = null,
            var totalCount: String? = null
    )
}
