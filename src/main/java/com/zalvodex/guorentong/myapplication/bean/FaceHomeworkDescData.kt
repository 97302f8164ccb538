package com.zalvodex.guorentong.myapplication.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A face-to-face homework as its screens show it, built from the template, submission or
 * classmate reply: the task, the member's answer and its review, and the files split into the
 * homework's (homeworkAnswerList) and the student's (studentAnswerList).
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class FaceHomeworkDescData(
        var hoemworkId: String? = null,
        var taskTemplateId: String? = null,
        var title: String? = null,
        var taskName: String? = null,
        var taskType: Int = -1,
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
        var reviewType: Int = -1,
        var commonKeyword: String? = null,
        var coreKeyword: String? = null,
        var memberId: String? = null,
        var memberName: String? = null,
        var account: String? = null,
        var mobile: String? = null,
        var grade: String? = null,
        var memberAnswer: String? = null,
        var submitTime: String? = null,
        var submitStatus: Int = -1,
        var reviewTime: String? = null,
        var reviewStatus: Int = -1,
        var reviewResult: String? = null,
        var score: String? = null,
        var comment: String? = null,
        var returnReason: String? = null,
        var taskReviewLogVOList: List<FaceHomeworkDescReviewLog>? = null,
        var attachmentInfoList: List<FaceHomeworkAttachmentInfo>? = null,
        var homeworkAnswerList: List<FaceHomeworkAttachmentInfo>? = null,
        var studentAnswerList: List<FaceHomeworkAttachmentInfo>? = null
) : Parcelable
