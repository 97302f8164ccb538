package com.zalvodex.guorentong.myapplication.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * What a live or AI course's study time is counted against: the source (project, course, ...),
 * its type, the item and course, and the open-class tag; travels in intents.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class LiveTimingParamBean(
        var sourceId: String? = null,
        var sourceType: String? = null,
        var itemId: String? = null,
        var courseId: String? = null,
        var openClassTag: Int = 0
) : Parcelable
