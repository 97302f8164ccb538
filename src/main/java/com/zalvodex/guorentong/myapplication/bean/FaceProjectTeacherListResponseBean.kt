package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * A face-to-face project's teachers.
 */
data class FaceProjectTeacherListResponseBean(
        var list: List<FaceProjectTeacherListResponseData>? = null
) : ApiResponse()
