/*
 * The filter of the study-hour record list, as the filter screen sends it.
 */
package com.zalvodex.guorentong.myapplication.bean

data class StudyRecordFilterBean(
    var trainYear: String? = null,
    var startYear: String? = null,
    var endYear: String? = null,
    var searchStartTime: String? = null,
    var searchEndTime: String? = null
)
