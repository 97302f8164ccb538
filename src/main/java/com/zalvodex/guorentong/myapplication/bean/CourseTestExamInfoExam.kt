package com.zalvodex.guorentong.myapplication.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * The exam of a course-and-test item and the member's attempts at it; projectState and
 * segmentState are set by the screen, memberScoreList's shown scores by the requester.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class CourseTestExamInfoExam(
        var examResourceId: String? = null,
        var realExamPaperId: String? = null,
        var courseName: String? = null,
        var examType: Int? = null,
        var memberNum: Int? = null,
        var submitState: String? = null,
        var viewDetailsMode: Int? = null,
        var scoreMode: Int? = null,
        var lastScore: Double? = null,
        var projectState: Int? = null,
        var segmentState: Int? = null,
        var memberScoreList: List<CourseTestExamInfoMemberScoreListResponseData>? = null
) : Parcelable
