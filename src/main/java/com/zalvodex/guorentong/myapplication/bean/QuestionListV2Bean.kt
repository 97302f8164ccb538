/*
 * One exam question with its options (answers), the right answers and explanation, and the user's
 * answer (myAnswer, a JSON string) and files; parcelled into the question fragments.
 */
package com.zalvodex.guorentong.myapplication.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class QuestionListV2Bean(
    var questionsId: String? = null,
    var itemId: String? = null,
    var name: String? = null,
    var types: String? = null,
    var typeName: String? = null,
    var typeTotalScore: Double = 0.0,
    var score: String? = null,
    var myScore: String? = null,
    var answers: List<AnswersV2Bean>? = null,
    var rightAnswers: String? = null,
    var anserExplain: String? = null,
    var myAnswer: String? = null,
    var myAnswerFiles: ArrayList<AnswerFilesV2Bean>? = null,
    @get:JvmName("isCorrectFlag")
    var correctFlag: Boolean = false
) : Parcelable
