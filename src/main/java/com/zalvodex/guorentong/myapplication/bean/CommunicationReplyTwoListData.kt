package com.zalvodex.guorentong.myapplication.bean

/**
 * A second-level reply; likeFlag is "1" when the user liked it.
 */
data class CommunicationReplyTwoListData(
        var id: String? = null,
        var memberId: String? = null,
        var memberName: String? = null,
        var headerUrl: String? = null,
        var content: String? = null,
        var replyTime: Long? = null,
        var sfDiary: Int? = null,
        var adminReply: String? = null,
        var likeCount: String? = null,
        var likeFlag: String? = null
)
