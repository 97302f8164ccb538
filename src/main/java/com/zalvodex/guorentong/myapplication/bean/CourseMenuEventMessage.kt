package com.zalvodex.guorentong.myapplication.bean

/**
 * Posted when a lesson of the course menu is chosen: its index and the lesson.
 */
data class CourseMenuEventMessage(
        var position: Int = 0,
        var lessonMenuListResponseData: LessonMenuListResponseData = LessonMenuListResponseData()
)
