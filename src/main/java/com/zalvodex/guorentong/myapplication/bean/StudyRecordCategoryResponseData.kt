/*
 * A fixed field of a training record (code names it, e.g. "project_way"): whether it shows and is
 * required (1), the key it is submitted under (engName) and its dictionary id.
 */
package com.zalvodex.guorentong.myapplication.bean

data class StudyRecordCategoryResponseData(
    var dictId: String? = null,
    var code: String? = null,
    var name: String? = null,
    var engName: String? = null,
    var isShow: Int? = null,
    var isRequired: Int? = null
)
