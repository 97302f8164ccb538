package com.zalvodex.guorentong.myapplication.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A student's personal information: codes (gender, politicalStatus, duties, rank, diploma,
 * degree) beside their display names, birthday in milliseconds, and the student's business
 * dictionary values (studentDicts).
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class GetStudentInfoResponseUser(
        var studentId: String? = null,
        var realname: String? = null,
        var identity: String? = null,
        var gender: GetStudentInfoResponseGender? = null,
        var birthday: Long = 0,
        var nation: String? = null,
        var politicalStatus: Int? = null,
        var politicalStatusName: String? = null,
        var duties: String? = null,
        var dutiesName: String? = null,
        var rank: String? = null,
        var rankName: String? = null,
        var diploma: Int? = null,
        var diplomaName: String? = null,
        var degree: Int? = null,
        var degreeName: String? = null,
        var unitName: String? = null,
        var categoryName: String? = null,
        var mobile: String? = null,
        var email: String? = null,
        var postalAddress: String? = null,
        var studentDicts: List<GetStudentInfoResponseStudentDict> = emptyList()
) : Parcelable

@SuppressLint("ParcelCreator")
@Parcelize
data class GetStudentInfoResponseGender(
        var code: Int? = null,
        var value: String? = null
) : Parcelable

/**
 * A business field value of the student: the entry (dictId) chosen under pid, or the text
 * (contents) or dates (dateTime, endTime) entered.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class GetStudentInfoResponseStudentDict(
        var dictId: String? = null,
        var pid: String? = null,
        var name: String? = null,
        var contents: String? = null,
        var dateTime: Long? = null,
        var endTime: Long? = null
) : Parcelable
