package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * Reply with an article lesson: title, time (seconds), source, writer, HTML text and the
 * address of its PDF (files).
 */
data class LessonArticleContentBean(
        var title: String? = null,
        var newstime: Int = 0,
        var befrom: String? = null,
        var writer: String? = null,
        var newstext: String? = null,
        var files: String? = null
) : ApiResponse()
