package com.zalvodex.guorentong.myapplication.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * An exam to do; its item carries the essay rules (autoReview, minimum words). A handed-in attempt
 * also carries its score, the teacher's remark and whether the score is published (1).
 */
data class ExamTodoV2Bean(
        var data: DataBean? = null
) {
    data class DataBean(
            var item: ItemBean? = null,
            var memExamId: String? = null,
            var questions: ArrayList<QuestionListV2Bean>? = null,
            var score: Double = 0.0,
            var remark: String? = null,
            var scorePublishState: Int = 0
    ) {
        @SuppressLint("ParcelCreator")
        @Parcelize
        data class ItemBean(
                var autoReview: Int = 0,
                var wordsNum: Int = 0
        ) : Parcelable
    }
}
