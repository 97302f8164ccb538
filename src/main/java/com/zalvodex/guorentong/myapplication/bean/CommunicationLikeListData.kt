package com.zalvodex.guorentong.myapplication.bean

/**
 * A member who liked a post.
 */
data class CommunicationLikeListData(
        var memberId: String? = null,
        var memberName: String? = null,
        var headerUrl: String? = null
)
