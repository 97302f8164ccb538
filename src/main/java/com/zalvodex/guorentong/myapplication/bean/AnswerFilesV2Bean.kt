package com.zalvodex.guorentong.myapplication.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A file attached to an essay answer.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class AnswerFilesV2Bean(
        var name: String? = null,
        var fileUrl: String? = null,
        var fileSize: String? = null
) : Parcelable
