package com.zalvodex.guorentong.myapplication.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import api.ApiResponse
import kotlinx.android.parcel.Parcelize

/**
 * One page of first-level replies to a post or journal; adminReply is 0 for a member's reply,
 * sfDiary 1 for a journal's.
 */
data class CommunicationReplyListBean(
        var data: List<DataBean>? = null,
        var page: PageBean? = null
) : ApiResponse() {
    @SuppressLint("ParcelCreator")
    @Parcelize
    data class DataBean(
            var id: String? = null,
            var bbsId: String? = null,
            var memberId: String? = null,
            var memberName: String? = null,
            var headerUrl: String? = null,
            var content: String? = null,
            var replyTime: Long = 0,
            var replyCount: String? = null,
            var sfDiary: Int = 0,
            var adminReply: Int = 0
    ) : Parcelable

    data class PageBean(
            var pageSize: Int? = null,
            var totalCount: String? = null
    )
}
