/*
 * One page of the user's open courses; totalCount is the server's count as a string. A course is
 * parcelled when the study screen is recreated.
 */
package com.zalvodex.guorentong.myapplication.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import api.PageInfo
import kotlinx.android.parcel.Parcelize

data class MyOpenLessonListBean(
    var page: PageInfo? = null,
    var data: List<DataBean>? = null
) {
    @SuppressLint("ParcelCreator")
    @Parcelize
    data class DataBean(
        var courseId: String? = null,
        var openCourseName: String? = null,
        var orgName: String? = null,
        var teachers: String? = null,
        var imagePath: String? = null,
        var state: Int = 0,
        var publishState: Int = 0,
        var auditState: Int = 0
    ) : Parcelable
}
