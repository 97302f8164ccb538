/*
 * The user's study-hour summary (hours) and the project ways it may be split by (data, filled by
 * the app from the dictionary).
 */
package com.zalvodex.guorentong.myapplication.bean

data class StudyRecordInfoResponseInfo(
    var hours: String? = null,
    var data: List<DicsAllChildrenResponseData>? = null
)
