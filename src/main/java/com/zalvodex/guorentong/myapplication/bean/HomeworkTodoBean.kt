package com.zalvodex.guorentong.myapplication.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A homework to do; its item carries the essay rules (autoReview, minimum words and files).
 */
data class HomeworkTodoBean(
        var data: DataBean? = null
) {
    data class DataBean(
            var item: ItemBean? = null
    ) {
        @SuppressLint("ParcelCreator")
        @Parcelize
        data class ItemBean(
                var autoReview: Int = 0,
                var wordsNum: Int = 0,
                var fileNum: Int = 0
        ) : Parcelable
    }
}
