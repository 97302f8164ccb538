package com.zalvodex.guorentong.myapplication.bean

/**
 * One row of the discussion and journal lists.
 */
data class CommunicationDiscussAndJournal(
        var type: String? = null,
        var title: String? = null,
        var createTime: Long = 0,
        var replyCount: String? = null,
        var memberName: String? = null,
        var categoryName: String? = null
)
