package com.zalvodex.guorentong.myapplication.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * One option of a question; isAnswer is "1" for a correct option, the inherited selected flag is
 * the local choice.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class AnswersV2Bean(
        var id: String? = null,
        var name: String? = null,
        @get:JvmName("getIsAnswer") @set:JvmName("setIsAnswer")
        var isAnswer: String? = null
) : MultiSelectBean(), Parcelable
