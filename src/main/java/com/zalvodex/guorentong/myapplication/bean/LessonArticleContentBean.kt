package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * Reply with an article lesson: title, time (seconds), source, writer, HTML text and files.
 */
data class LessonArticleContentBean(
        var title: String? = null,
        var newstime: Int = 0,
        var befrom: String? = null,
        var writer: String? = null,
        var newstext: String? = null,
        var files: List<LessonArticleContentFile>? = null
) : ApiResponse()

/**
 * A file attached to an article lesson.
 */
class LessonArticleContentFile
