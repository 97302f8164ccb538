package com.zalvodex.guorentong.myapplication.bean

/**
 * The assessment settings and progress of a course-and-test item.
 */
data class CourseAndTestListItem(
        var checkAssessment: Int? = null,
        var progressPercentage: Int? = null,
        var creditRule: Int? = null,
        var cumulativeHour: Int? = null,
        var hourConfig: String? = null
)
