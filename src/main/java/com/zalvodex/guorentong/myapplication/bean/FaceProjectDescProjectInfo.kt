package com.zalvodex.guorentong.myapplication.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A face-to-face project's certificate: its state, number, date and explanation (discription).
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class FaceProjectDescProjectInfo(
        var certificateState: Int? = null,
        var certificateCreateTime: String? = null,
        var certificateNumber: String? = null,
        var discription: String? = null
) : Parcelable
