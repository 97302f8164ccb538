package com.zalvodex.guorentong.myapplication.bean

/**
 * One course module.
 */
data class CourseModuleResponseModule(
        var id: String? = null,
        var name: String? = null
)
