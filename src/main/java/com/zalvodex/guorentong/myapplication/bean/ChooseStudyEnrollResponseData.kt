package com.zalvodex.guorentong.myapplication.bean

/**
 * One elective project; projectState (0 not started, 1 running, 2 ended, 3 unknown) is worked out
 * on the client.
 */
data class ChooseStudyEnrollResponseData(
        var projectId: String? = null,
        var projectName: String? = null,
        var projectStartTime: Long? = null,
        var projectEndTime: Long? = null,
        var projectState: Int = 0
)
