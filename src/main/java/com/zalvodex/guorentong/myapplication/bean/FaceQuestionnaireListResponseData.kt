package com.zalvodex.guorentong.myapplication.bean

/**
 * A questionnaire of a face-to-face project; answerState 0 not started, 1 open, 2 ended.
 */
data class FaceQuestionnaireListResponseData(
        var questionNaireId: String? = null,
        var setNaireId: String? = null,
        var targetId: String? = null,
        var naireName: String? = null,
        var surveryGoalName: String? = null,
        var startTime: Long? = null,
        var endTime: Long? = null,
        var answerFlag: Boolean = false,
        var answerState: Int? = null
)
