/*
 * An offline course with its sign-in and sign-out windows (epoch milliseconds) and counts;
 * longitude and latitude are decimal strings, clockDistance is in metres.
 */
package com.zalvodex.guorentong.myapplication.bean

data class MyOffCourseDescCourseInfo(
    var name: String? = null,
    var teachers: String? = null,
    var courseTime: String? = null,
    var location: String? = null,
    var longitude: String? = null,
    var latitude: String? = null,
    var clockDistance: Int? = null,
    var accountAccount: Int? = null,
    var signState: Int? = null,
    var signCount: Int? = null,
    var signTimeStr: String? = null,
    var signinTimeBegin: Long? = null,
    var signinTimeEnd: Long? = null,
    var signoutFlag: Int? = null,
    var signoutState: Int? = null,
    var signoutCount: Int? = null,
    var signoutTimeStr: String? = null,
    var signoutTimeBegin: Long? = null,
    var signoutTimeEnd: Long? = null,
    var commentFlag: Int? = null
)
