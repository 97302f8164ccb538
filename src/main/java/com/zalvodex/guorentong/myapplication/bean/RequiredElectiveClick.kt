/*
 * A choice in the course filters of a project item: required or elective (compulsoryOrElective), a
 * course type or a module (courseOrModuleType), the chosen types value, module or diary type and
 * the entries to offer next. Serializable, as it travels in Intents.
 */
package com.zalvodex.guorentong.myapplication.bean

import java.io.Serializable

data class RequiredElectiveClick(
    var compulsoryOrElective: String? = null,
    var courseOrModuleType: String? = null,
    var types: String? = null,
    var str: String? = null,
    var request_Course_Module: Request_Course_Module? = null,
    var list: List<Request_Course_Module>? = null,
    var diaryType: DiaryType? = null,
    var diaryTypeList: List<DiaryType>? = null
) : Serializable
