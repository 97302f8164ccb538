/*
 * One class chat group: the class, its project's logo, its member count and the time of its last
 * message (epoch milliseconds).
 */
package com.zalvodex.guorentong.myapplication.bean

data class StudyTalkGroup(
    var classId: String? = null,
    var className: String? = null,
    var projectLogoImage: String? = null,
    var classStudentCount: Int = 0,
    var lastMessageTime: Long = 0L
)
