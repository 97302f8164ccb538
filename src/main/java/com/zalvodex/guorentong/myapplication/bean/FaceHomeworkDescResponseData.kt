package com.zalvodex.guorentong.myapplication.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A face-to-face homework as the template, submission and classmate replies carry it.
 */
data class FaceHomeworkDescResponseData(
        var id: String? = null,
        var taskTemplateId: String? = null,
        var title: String? = null,
        var taskName: String? = null,
        var taskType: Int? = null,
        var templateAnswer: String? = null,
        var analysis: String? = null,
        var attachment: String? = null,
        var attachmentName: String? = null,
        var startTime: String? = null,
        var endTime: String? = null,
        var classId: String? = null,
        var className: String? = null,
        var courseId: String? = null,
        var courseName: String? = null,
        var classCourseId: String? = null,
        var reviewType: Int? = null,
        var commonKeyword: String? = null,
        var coreKeyword: String? = null,
        var memberId: String? = null,
        var memberName: String? = null,
        var account: String? = null,
        var mobile: String? = null,
        var grade: String? = null,
        var memberAnswer: String? = null,
        var submitTime: String? = null,
        var submitStatus: Int? = null,
        var reviewTime: String? = null,
        var reviewStatus: Int? = null,
        var reviewResult: String? = null,
        var score: String? = null,
        var comment: String? = null,
        var returnReason: String? = null,
        var taskReviewLogVOList: List<FaceHomeworkDescReviewLog>? = null,
        var attachmentInfoList: List<FaceHomeworkAttachmentInfo>? = null
)

/**
 * The wrapper around the homework in the template and classmate replies.
 */
data class FaceHomeworkDescResponseHolder(
        var data: FaceHomeworkDescResponseData? = null
)

/**
 * One review of a homework submission.
 */
@SuppressLint("ParcelCreator")
@Parcelize
class FaceHomeworkDescReviewLog : Parcelable
