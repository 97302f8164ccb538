package com.zalvodex.guorentong.myapplication.bean

/**
 * A course of a face-to-face project as the "my courses" list shows it: how it is taught
 * (teachWay 0 online, 1 offline; teachType 0 replay, 1 discussion), its meeting or recording and
 * its rules; the name, time, place and teacher show in its row.
 */
data class CourseListData(
        var id: String? = null,
        var courseId: String? = null,
        var teachWay: Int? = null,
        var teachType: Int? = null,
        var meetLiveType: Int? = null,
        var meetLiveId: String? = null,
        var recordUrl: String? = null,
        var examineCondition: String? = null,
        var periodRule: String? = null,
        var courseName: String? = null,
        var startTime: Long? = null,
        var endTime: Long? = null,
        var address: String? = null,
        var teacherName: String? = null
)
