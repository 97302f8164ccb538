package com.zalvodex.guorentong.myapplication.bean

/**
 * An open course's study state: who gives it, and the study time limit (studyTimeConfig,
 * studyEndTime, remainDay).
 */
data class LessonDetailStateCourse(
        var name: String? = null,
        var orgName: String? = null,
        var teachers: String? = null,
        var studyTimeConfig: Int? = null,
        var studyEndTime: String? = null,
        var remainDay: Int? = null
)
