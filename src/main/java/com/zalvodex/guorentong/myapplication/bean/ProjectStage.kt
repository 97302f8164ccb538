/*
 * One stage of a project with its items (examinationContentList): progressState "0" not started,
 * "2" ended; getFlag 0 when the items still have to be fetched; times are epoch milliseconds.
 * Parcelled to the course list.
 */
package com.zalvodex.guorentong.myapplication.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class ProjectStage(
    var segmentId: String? = null,
    var name: String? = null,
    var startTime: Long = 0L,
    var endTime: Long = 0L,
    var progressState: String? = null,
    var getFlag: Int = 0,
    var examinationContentList: List<ExaminationContent>? = null
) : Parcelable
