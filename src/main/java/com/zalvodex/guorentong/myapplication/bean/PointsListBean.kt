/*
 * Parcelable list response with a code, a list of points entries and a total count.
 */
package com.zalvodex.guorentong.myapplication.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import api.ApiResponse
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the CREATOR, so the lint warning about a missing one is suppressed.
 */
@SuppressLint("ParcelCreator")
@Parcelize
public data class PointsListBean(
        val code: String,
        val data: List<PointsListData>,
        val total: Int
) : ApiResponse(), Parcelable
