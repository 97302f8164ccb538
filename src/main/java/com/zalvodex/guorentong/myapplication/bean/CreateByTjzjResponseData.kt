package com.zalvodex.guorentong.myapplication.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * The study rules of a third-party (tjzj) course: its address (result) and the face, real-name
 * and recording checks that apply.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class CreateByTjzjResponseData(
        var result: String? = null,
        var realNameAuth: Int? = null,
        var videoStartFace: Int? = null,
        var videoPlayRecord: Int? = null,
        var recordVideoState: Int? = null,
        var recordVideoTime: Int? = null
) : Parcelable
