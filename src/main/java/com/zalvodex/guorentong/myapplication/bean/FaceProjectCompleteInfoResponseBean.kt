package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * Reply with the complete-info form of a face-to-face project: the student's id and the form's
 * fields.
 */
data class FaceProjectCompleteInfoResponseBean(
        var data: StudentRequired? = null
) : ApiResponse() {
    data class StudentRequired(
            var studentId: String? = null,
            var requiredList: List<FaceProjectCompleteInfoResponseRequired>? = null
    )
}
