package com.zalvodex.guorentong.myapplication.bean

/**
 * An open course's study state: who gives it, the study time limit (studyTimeConfig,
 * studyEndTime, remainDay), whether it is published and valid, and whether the player shows a
 * watermark (watermarkState 1).
 */
data class LessonDetailStateCourse(
        var orgId: String? = null,
        var name: String? = null,
        var orgName: String? = null,
        var teachers: String? = null,
        var studyTimeConfig: Int? = null,
        var studyEndTime: Long = 0,
        var remainDay: Int? = null,
        var publishState: Int? = null,
        var parentPublishState: Int? = null,
        var studyTimeState: Int? = null,
        var validityState: Int? = null,
        var watermarkState: Int? = null
)
