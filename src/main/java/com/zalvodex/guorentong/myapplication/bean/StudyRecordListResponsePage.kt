/*
 * Paging of the study-hour record list; totalCount is the server's count as a string.
 */
package com.zalvodex.guorentong.myapplication.bean

data class StudyRecordListResponsePage(
    var totalCount: String? = null
)
