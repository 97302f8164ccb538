/*
 * The fixed fields of a training record.
 */
package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

data class StudyRecordCategoryResponseBean(
    var data: MutableList<StudyRecordCategoryResponseData>? = null
) : ApiResponse()
