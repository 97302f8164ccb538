package com.zalvodex.guorentong.myapplication.bean

/**
 * One exam of a project's exam list; customItemType is the row kind the list works out.
 */
data class ExamListResponseDataX(
        var id: String? = null,
        var title: String? = null,
        var examResourceId: String? = null,
        var realExamPaperId: String? = null,
        var finalScoreId: String? = null,
        var examType: Int? = null,
        var examState: Int? = null,
        var examNum: Int = 0,
        var memberNum: Int = 0,
        var resitMode: Int = 0,
        var scoreMode: Int = 0,
        var viewDetailsMode: Int? = null,
        var examInstructions: String? = null,
        var remark: String? = null,
        var btnDisplay: Int = 0,
        var resitState: Int = 0,
        var finalScore: Double = 0.0,
        var passScore: String? = null,
        var customItemType: Int = 0
)
