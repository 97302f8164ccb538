/*
 * A required or elective course of a project item, with the item it belongs to
 * (examinationContent); duration is the course's length as the server gives it, progress the part
 * studied. Parcelled to the study screens.
 */
package com.zalvodex.guorentong.myapplication.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class RequiredElectiveCourse(
    var id: String? = null,
    var name: String? = null,
    var logoPath: String? = null,
    var type: Int = 0,
    var duration: String? = null,
    var progress: Double = 0.0,
    var coursewareType: Int = 0,
    var coursewareCode: Int = 0,
    var coursewareAddress: String? = null,
    var examinationContent: ExaminationContent = ExaminationContent()
) : Parcelable
