package com.zalvodex.guorentong.myapplication.bean

/**
 * The assessment settings and progress of a course-and-test item.
 */
data class CourseAndTestListItem(
        var checkAssessment: Int? = null,
        var progressPercentage: String? = null,
        var creditRule: String? = null,
        var cumulativeHour: String? = null,
        var hourConfig: String? = null
)
