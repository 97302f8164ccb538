/*
 * The minutes of an open course as seconds in strings: the total and what the user finished.
 */
package com.zalvodex.guorentong.myapplication.bean

data class OpenCourseStudyMinutesCourse(
    var totalNum: String? = null,
    var finishNum: String? = null
)
