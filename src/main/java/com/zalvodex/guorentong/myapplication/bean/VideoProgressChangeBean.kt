/*
 * A new play position of a video, sent to the course menu: the seconds played and the study
 * progress the server reports for it.
 */
package com.zalvodex.guorentong.myapplication.bean

data class VideoProgressChangeBean(
    var videoId: String? = null,
    var progress: Long = 0L,
    var studyProgress: Double = 0.0
)
