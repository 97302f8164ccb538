/*
 * A training record as the form shows it: the project, when and where it ran (times in epoch
 * milliseconds), hours and score, the certificate, attachments and the chosen value of each fixed
 * field (project mode, level, function, category, content, quality, channel).
 */
package com.zalvodex.guorentong.myapplication.bean

data class TrainExperienceDescResponseTrain(
    var projectName: String? = null,
    var trainingYear: String? = null,
    var trainingStartTime: Long? = null,
    var trainingEndTime: Long? = null,
    var trainingWorkUnit: String? = null,
    var trainingPlace: String? = null,
    var studyHours: String? = null,
    var studyScore: String? = null,
    var remark: String? = null,
    var certificate: TrainExperienceDescResponseCertificate? = null,
    var fileJson: MutableList<TrainExperienceDescResponseFileJson>? = null,
    var projectMode: StudyRecordCategoryResponseData? = null,
    var projectLevel: StudyRecordCategoryResponseData? = null,
    var projectFunction: StudyRecordCategoryResponseData? = null,
    var projectCategory: StudyRecordCategoryResponseData? = null,
    var projectContent: StudyRecordCategoryResponseData? = null,
    var projectQuality: StudyRecordCategoryResponseData? = null,
    var projectChannel: StudyRecordCategoryResponseData? = null
)
