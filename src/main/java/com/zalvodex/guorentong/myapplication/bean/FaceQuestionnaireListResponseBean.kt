package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * One page of a face-to-face project's questionnaires.
 */
data class FaceQuestionnaireListResponseBean(
        var data: List<FaceQuestionnaireListResponseData>? = null,
        var page: FaceQuestionnaireListResponsePage? = null,
        var extra: FaceQuestionnaireListResponseExtra? = null
) : ApiResponse()

data class FaceQuestionnaireListResponsePage(
        var pageSize: Int? = null,
        var totalCount: String? = null
)

/**
 * currTime is the server time the questionnaires' windows are compared with.
 */
data class FaceQuestionnaireListResponseExtra(
        var currTime: Long? = null
)
