package com.zalvodex.guorentong.myapplication.bean

/**
 * One course module of a course-and-test item.
 */
data class CourseAndTestModuleListData(
        var id: String? = null,
        var name: String? = null
)
