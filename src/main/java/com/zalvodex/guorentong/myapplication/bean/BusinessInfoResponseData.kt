package com.zalvodex.guorentong.myapplication.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * One business information field. dictType says how it is entered (0 selection, 1 text, 2 date,
 * 5 number, ...); value is what the form shows, firstValue/firstValueId and
 * secondValue/secondValueId the chosen levels of a selection, dateTime/endTime a date range.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class BusinessInfoResponseData(
        var dictId: String? = null,
        var name: String? = null,
        var dictType: Int = 0,
        var isRequired: Int? = null,
        var dictLength: Int = 0,
        var minValue: Int = 0,
        var dicFormat: Int = 0,
        var contents: String? = null,
        var selectDictId: String? = null,
        var value: String? = null,
        var firstValue: String? = null,
        var firstValueId: String? = null,
        var secondValue: String? = null,
        var secondValueId: String? = null,
        var isSecond: Boolean = false,
        var dateTime: Long? = null,
        var endTime: Long? = null
) : Parcelable
