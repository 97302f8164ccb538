/*
 * A training record to show or edit: the record, its review flow and history, and the business
 * dictionary its fields are filled from.
 */
package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

data class TrainExperienceDescResponseBean(
    var data: DataBean? = null
) : ApiResponse() {
    data class DataBean(
        var train: TrainExperienceDescResponseTrain? = null,
        var flowApply: TrainExperienceDescResponseFlowApply? = null,
        var trainingRecordList: List<TrainExperienceDescResponseTrainingRecord>? = null,
        var dictBusinessList: List<DicsAllChildrenResponseData>? = null
    )
}
