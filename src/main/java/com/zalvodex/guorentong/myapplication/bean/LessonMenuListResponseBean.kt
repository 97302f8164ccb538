package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * Reply with a course's lesson menu; data is replaced by the menu flattened in display order,
 * hasPlayableVideo tells whether any lesson is a playable video.
 */
data class LessonMenuListResponseBean(
        var data: List<LessonMenuListResponseData>? = null,
        var hasPlayableVideo: Boolean = false
) : ApiResponse()
