package com.zalvodex.guorentong.myapplication.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * One attempt at an exam; memberScoreStr is the score as shown ("--" unsubmitted, "待评阅" not
 * yet marked).
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class CourseTestExamInfoMemberScoreListResponseData(
        var submitState: Int? = null,
        var readState: Int? = null,
        var memberScore: String? = null,
        var memberScoreStr: String? = null
) : Parcelable
