/*
 * Which party functions the user's unit enables (1 on): paying dues and party life. Parcelled to
 * the party screen.
 */
package com.zalvodex.guorentong.myapplication.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class PartyFunctionResponseData(
    var commyDuesEnableState: Int? = null,
    var commyLifeEnableState: Int? = null
) : Parcelable
