/*
 * A custom field of a training record: dictType 0 is a single select over childrenList, 7 a date
 * range (startTime, endTime as yyyy-MM-dd), others free text (contents); engName is the key it is
 * submitted under, isRequired 1 makes it required; name is its label, dictId its id, dictFormat
 * the decimals a number (5) keeps.
 */
package com.zalvodex.guorentong.myapplication.bean

data class StudyRecordCategoryCustomResponseData(
    var dictId: String? = null,
    var name: String? = null,
    var dictFormat: String? = null,
    var engName: String? = null,
    var dictType: Int? = null,
    var isRequired: Int? = null,
    var childrenList: List<StudyRecordCategoryCustomResponseChildren> = emptyList(),
    var singleSelectDictId: String? = null,
    var contents: String? = null,
    var startTime: String? = null,
    var endTime: String? = null
)
