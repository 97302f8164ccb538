/*
 * The parameters of a to-do message's target screen, parsed from its hyperlink JSON; which fields
 * are set depends on the message's urlName.
 */
package com.zalvodex.guorentong.myapplication.bean

data class ToDoThingParams(
    var id: String? = null,
    var orgId: String? = null,
    var projectId: String? = null,
    var tccProjectId: String? = null,
    var projectType: Int? = null,
    var selId: String? = null,
    var courseId: String? = null,
    var type: Int? = null,
    var mode: Int? = null,
    var origin: Int? = null,
    var scopeType: Int? = null,
    var targetSorce: Int? = null,
    var wjId: String? = null,
    var wiId: String? = null,
    var questionnaireId: String? = null,
    var questionnaireUrl: String? = null
)
