/*
 * A face-to-face course with its sign-in and sign-out rules and counts; lng and lat are decimal
 * strings, clockDistance is in metres.
 */
package com.zalvodex.guorentong.myapplication.bean

data class MyCourseDescCourseInfo(
    var courseName: String? = null,
    var teacherName: String? = null,
    var startTimeStr: String? = null,
    var endTimeStr: String? = null,
    var courseState: Int? = null,
    var location: String? = null,
    var lng: String? = null,
    var lat: String? = null,
    var clockDistance: Int? = null,
    var accountAccount: Int? = null,
    var signState: Int? = null,
    var signCount: Int? = null,
    var signTimeStr: String? = null,
    var signoutFlag: Int? = null,
    var signoutState: Int? = null,
    var signoutCount: Int? = null,
    var signoutTimeStr: String? = null,
    var remark: String? = null
)
