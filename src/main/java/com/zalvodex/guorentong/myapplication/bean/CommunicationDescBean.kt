package com.zalvodex.guorentong.myapplication.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * One discussion post: its title, text and files, its reply and like counts, whether the member
 * likes it (likeFlag "1") and whether its discussion has ended (endState other than "0"); the post
 * (vo) travels in intents.
 */
data class CommunicationDescBean(
        var data: DataBean? = null
) {
    data class DataBean(
            var vo: VoBean? = null
    ) {
        @SuppressLint("ParcelCreator")
        @Parcelize
        data class VoBean(
                var title: String? = null,
                var content: String? = null,
                var fileList: List<FileListBean>? = null,
                var replyCount: String? = null,
                var likeCount: String? = null,
                var likeFlag: String? = null,
                var endState: String? = null
        ) : Parcelable {
            @SuppressLint("ParcelCreator")
            @Parcelize
            data class FileListBean(
                    var fileName: String? = null
            ) : Parcelable
        }
    }
}
