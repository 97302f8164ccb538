package com.zalvodex.guorentong.myapplication.bean

/**
 * An elective course category; ids are numbers as text.
 */
data class ElectiveCourseCategoryResponseData(
        var id: String? = null,
        var parentId: String? = null,
        var name: String? = null
)
