/*
 * Maps a paged list reply: data holds this page's entries, and page holds the page size and the
 * total count.
 */
package com.zalvodex.guorentong.myapplication.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import api.ApiResponse
import kotlinx.android.parcel.Parcelize

/**
 * One page of journal entries; an entry travels in intents.
 */
data class DailyRecordListBean(
        var data: List<DataBean>? = null,
        var page: PageBean? = null
) : ApiResponse() {
    @SuppressLint("ParcelCreator")
    @Parcelize
    data class DataBean(
            var id: String? = null,
            var title: String? = null,
            var categoryName: String? = null,
            var memberId: String? = null,
            var memberName: String? = null,
            var createTime: Long = 0,
            var commentNumber: String? = null,
            var temAssessLogId: String? = null,
            var sfDiary: Int = 0
    ) : Parcelable

    /**
     * totalCount is text while pageSize is an Int, so the total must be parsed before any
     * arithmetic with the size.
     */
    data class PageBean(
            var pageSize: Int? = null,
            var totalCount: String? = null
    )
}
