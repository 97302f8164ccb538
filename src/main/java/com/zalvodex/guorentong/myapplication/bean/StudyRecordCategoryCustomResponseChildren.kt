/*
 * One option of a custom single-select field of a training record.
 */
package com.zalvodex.guorentong.myapplication.bean

data class StudyRecordCategoryCustomResponseChildren(
    var dictId: String? = null,
    var name: String? = null
)
