/*
 * Kotlin data classes that a JSON reply is mapped onto. The entry sits two levels down, at
 * data.entity, and either level may be null. Only the entity and its files are Parcelable, so only
 * they can go into an Intent or Bundle.
 */
package com.zalvodex.guorentong.myapplication.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import api.ApiResponse
import kotlinx.android.parcel.Parcelize

/**
 * Reply with one journal entry: text, category, author, time, comment count and files.
 */
data class DailyDescBean(
        var data: DataBean? = null
) : ApiResponse() {
    /**
     * Holds nothing but the entity, so callers reach the entry through data?.entity.
     */
    data class DataBean(
            var entity: EntityBean? = null
    ) {
        /**
         * createTime is a non-null Long with default 0, unlike the nullable text fields.
         */
        @SuppressLint("ParcelCreator")
        @Parcelize
        data class EntityBean(
                var id: String? = null,
                var title: String? = null,
                var content: String? = null,
                var categoryName: String? = null,
                var memberName: String? = null,
                var createTime: Long = 0,
                var commentNumber: String? = null,
                var temAssessLogId: String? = null,
                var fileList: List<FileListBean>? = null
        ) : Parcelable {
            @SuppressLint("ParcelCreator")
            @Parcelize
            data class FileListBean(
                    var name: String? = null,
                    var fileUrl: String? = null
            ) : Parcelable
        }
    }
}
