package com.zalvodex.guorentong.myapplication.bean

/**
 * An article lesson in a list; newstime is in seconds, as text.
 */
data class LessonArticleListData(
        var id: String? = null,
        var title: String? = null,
        var newstime: String? = null,
        var befrom: String? = null
)
