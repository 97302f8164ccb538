/*
 * The user's progress in a project item: percentage done, the requirement and what is finished
 * (as the server formats them), hours gained and the item's state flags.
 */
package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

data class StudyProgressBean(
    var data: DataDTO? = null
) : ApiResponse() {
    data class DataDTO(
        var data: ProgressDTO? = null
    ) {
        data class ProgressDTO(
            var title: String? = null,
            var progressState: Int = 0,
            var userPercentage: Int = 0,
            var assessNumTimes: String? = null,
            var userFinishNum: String? = null,
            var userHour: String? = null,
            var checkAssessment: Int? = null,
            var centralizationExam: Int = 0,
            var publishAdminsOnlyFlag: Int = 0
        )
    }
}
