/*
 * The custom fields of a training record.
 */
package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

data class StudyRecordCategoryCustomResponseBean(
    var data: MutableList<StudyRecordCategoryCustomResponseData>? = null
) : ApiResponse()
