package com.zalvodex.guorentong.myapplication.bean

/**
 * The elective course categories of one level, as the list screen shows them; operateState tells
 * which request asked for them.
 */
data class ElectiveCourseCategoryData(
        var operateState: Int = 0,
        var xxkCourseCategoryList: List<ThreeLevelLinkageBean>? = null
)
