/*
 * One merchant that the user manages; parcelled so the list can go through an Intent.
 */
package com.zalvodex.guorentong.myapplication.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class MerchantManagerData(
    var id: String? = null
) : Parcelable
