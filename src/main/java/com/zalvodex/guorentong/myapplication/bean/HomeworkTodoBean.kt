package com.zalvodex.guorentong.myapplication.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A homework to do: the learner's attempt (memExamId), its questions with the answers given, and
 * its item with the essay rules (autoReview, minimum words and files); a handed-in attempt also its
 * score, the teacher's remark, whether the score is published (1) and a research result's
 * "score,grade" (levelScore).
 */
data class HomeworkTodoBean(
        var data: DataBean? = null
) {
    data class DataBean(
            var memExamId: String? = null,
            var questions: ArrayList<QuestionListV2Bean>? = null,
            var item: ItemBean? = null,
            var score: Double = 0.0,
            var remark: String? = null,
            var scorePublishState: Int = 0,
            var levelScore: String? = null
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
