/*
 * One page of the user's questionnaires; start and end times are epoch milliseconds as strings and
 * totalCount is the server's count as a string.
 */
package com.zalvodex.guorentong.myapplication.bean

import api.PageInfo

data class QuestionnaireListBean(
    var page: PageInfo? = null,
    var data: List<DataDTO>? = null
) {
    data class DataDTO(
        var questionnaireId: String? = null,
        var questionnaireTitle: String? = null,
        var questionnaireUrl: String? = null,
        var sourceFlag: String? = null,
        var startTime: String? = null,
        var endTime: String? = null,
        var state: Int = 0,
        var type: Int = 0,
        var scopeType: Int = 0,
        var origin: Int = 0,
        var mode: Int = 0,
        var targetSorce: Int? = null,
        var wiId: String? = null,
        var projectId: String? = null,
        var projectCategory: String? = null,
        var categoryFlag: String? = null,
        var projectYear: String? = null
    )
}
