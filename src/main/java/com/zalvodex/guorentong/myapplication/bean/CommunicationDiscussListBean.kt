/*
 * Models one page of discussion posts: the ApiResponse envelope, a list of posts and the paging
 * block.
 */
package com.zalvodex.guorentong.myapplication.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import api.ApiResponse
import kotlinx.android.parcel.Parcelize

/**
 * One page of discussion posts.
 */
data class CommunicationDiscussListBean(
        var data: List<DataBean>? = null,
        var page: PageBean? = null
) : ApiResponse() {
    /**
     * Parcelable, which lets a post travel in an Intent or Bundle; createTime defaults to 0 when
     * absent.
     */
    @SuppressLint("ParcelCreator")
    @Parcelize
    data class DataBean(
            var id: String? = null,
            var title: String? = null,
            var memberName: String? = null,
            var createTime: Long = 0,
            var top: String? = null,
            var likeCount: String? = null,
            var replyCount: String? = null,
            var browseCount: String? = null
    ) : Parcelable

    /**
     * totalCount is text, while pageSize is a nullable number.
     */
    data class PageBean(
            var pageSize: Int? = null,
            var totalCount: String? = null
    )
}
