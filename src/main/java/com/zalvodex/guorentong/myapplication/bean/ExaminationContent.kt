package com.zalvodex.guorentong.myapplication.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * One assessment item of a project (course, journal, discussion, exam, ...): its kind (type), the
 * requirement and what the user has done of it; travels in intents.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class ExaminationContent(
        var id: Long = 0,
        var type: String? = null,
        var segmentId: Long = 0,
        var title: String? = null,
        var modelTile: String? = null,
        var courseType: Int = 0,
        var studyState: String? = null,
        var userPercentage: Double = 0.0,
        var assessNumTimes: String? = null,
        var chooseNumTimes: String? = null,
        var userScore: String? = null,
        var userHour: String? = null,
        var imageBackGroundResource: Int = 0
) : Parcelable
