package com.zalvodex.guorentong.myapplication.bean

/**
 * An article lesson in a list; newstime is in seconds.
 */
data class LessonArticleListData(
        var id: String? = null,
        var title: String? = null,
        var newstime: Int = 0,
        var befrom: String? = null
)
