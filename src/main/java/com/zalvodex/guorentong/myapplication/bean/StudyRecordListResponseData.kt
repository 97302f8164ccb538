/*
 * One study-hour record of the record list: the declaration it came from (trainingAuditId), the
 * project, its year, hours and the project way (a dictionary id).
 */
package com.zalvodex.guorentong.myapplication.bean

data class StudyRecordListResponseData(
    var trainingAuditId: String? = null,
    var projectName: String? = null,
    var trainingYear: String? = null,
    var studyHours: String? = null,
    var projectWay: String? = null
)
