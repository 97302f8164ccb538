/*
 * Holds one points record: counts before, changed and final, plus task, org, team and user
 * details. @Parcelize generates the Parcelable code, so a record can go into a Bundle or Intent.
 */
package com.zalvodex.guorentong.myapplication.bean

import android.annotation.SuppressLint
import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class PointsListData(
         val before_num: Int,
         val change_num: Int,
         val change_type: Int,
         val created_by: Int,
         val created_time: String,
         val desc: String,
         val final_num: Int,
         val id: String,
         val item_name: String,
         val org_id: Int,
         val org_name: String,
         val plate_id: String,
         val recycle_flag: String,
         val space_type: Int,
         val task_id: String,
         val task_name: String,
         val task_type: Int,
         val team_id: String,
         val tenant_id: String,
         val updated_by: Int,
         val create_time: Long,
         val updated_time: String,
         val user_account: String,
         val user_id: String,
         val user_mobile: String,
         val user_name: String) : Parcelable
