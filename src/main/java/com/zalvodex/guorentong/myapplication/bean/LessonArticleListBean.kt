package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * Reply with one page of article lessons: the page count, the number of articles and the list.
 */
data class LessonArticleListBean(
        var totalpage: Int? = null,
        var total: Int = 0,
        var list: List<LessonArticleListData>? = null
) : ApiResponse()
