package com.zalvodex.guorentong.myapplication.bean

/**
 * The course modules of a list, as the list screen shows them; operateState tells which request
 * asked for them.
 */
data class CourseModuleData(
        var operateState: Int = 0,
        var searchListBeanList: List<SearchListBean>? = null
)
