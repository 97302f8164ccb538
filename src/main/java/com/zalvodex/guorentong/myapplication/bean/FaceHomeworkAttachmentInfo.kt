package com.zalvodex.guorentong.myapplication.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A file of a face-to-face homework; bizType 0 belongs to the homework, 1 to the student's answer.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class FaceHomeworkAttachmentInfo(
        var fileName: String? = null,
        var fileUrl: String? = null,
        var bizType: Int? = null
) : Parcelable
