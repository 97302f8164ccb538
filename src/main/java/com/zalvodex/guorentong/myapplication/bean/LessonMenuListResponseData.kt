package com.zalvodex.guorentong.myapplication.bean

/**
 * One entry of a course's lesson menu: a chapter (parentId "0") or a lesson below it. A lesson is
 * a courseware (coursewareType 0 video, 1 PDF) of a type; transState "1"/"2" when its video is
 * transcoded; studyProgress and progress are how far the user has got.
 */
data class LessonMenuListResponseData(
        var id: String? = null,
        var parentId: String? = null,
        var name: String? = null,
        var type: String? = null,
        var coursewareType: Int? = null,
        var videoId: String? = null,
        var videoType: Int? = null,
        var transState: String? = null,
        var duration: String? = null,
        var fileUrl: String? = null,
        var urls: List<LessonMenuListResponseUrl>? = null,
        var token: String? = null,
        var aiOpenState: Int = 0,
        var opencourseFreetime: Int? = null,
        var studyProgress: Int? = null,
        var progress: Double? = null
)

/**
 * One address of a lesson's video.
 */
data class LessonMenuListResponseUrl(
        var url: String? = null
)
