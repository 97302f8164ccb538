package com.zalvodex.guorentong.myapplication.bean

/**
 * A file of a face-to-face homework; bizType 0 belongs to the homework, 1 to the student's answer.
 */
data class FaceHomeworkAttachmentInfo(
        var fileName: String? = null,
        var fileUrl: String? = null,
        var bizType: Int? = null
)
