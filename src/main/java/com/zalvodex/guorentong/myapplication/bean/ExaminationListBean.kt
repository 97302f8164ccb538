package com.zalvodex.guorentong.myapplication.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import api.ApiResponse
import kotlinx.android.parcel.Parcelize

/**
 * One page of a project's exams; customItemType is the row kind the list works out. A row is
 * parcelled to the paper it opens.
 */
data class ExaminationListBean(
        var data: List<DataBean>? = null,
        var page: PageBean? = null
) : ApiResponse() {
    @SuppressLint("ParcelCreator")
    @Parcelize
    data class DataBean(
            var id: String? = null,
            var title: String? = null,
            var examResourceId: String? = null,
            var finalScoreId: String? = null,
            var examType: Int = 0,
            var examState: Int = 0,
            var btnDisplay: Int = 0,
            var viewDetailsMode: Int = 0,
            var examNum: Int = 0,
            var memberNum: Int = 0,
            var resitMode: Int = 0,
            var resitState: Int = 0,
            var scoreMode: Int = 0,
            var finalScore: Double = 0.0,
            var passScore: String? = null,
            var customItemType: Int = 0
    ) : Parcelable

    data class PageBean(
            var pageSize: Int? = null,
            var totalCount: String? = null
    )
}
