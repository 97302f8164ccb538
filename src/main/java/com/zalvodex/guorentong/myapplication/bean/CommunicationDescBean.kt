package com.zalvodex.guorentong.myapplication.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * One discussion post: its title, text and files; the post (vo) travels in intents.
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
                var fileList: List<FileListBean>? = null
        ) : Parcelable {
            @SuppressLint("ParcelCreator")
            @Parcelize
            data class FileListBean(
                    var fileName: String? = null
            ) : Parcelable
        }
    }
}
