/*
 * The elective courses to choose from; chkState false means the course can't be chosen, for the
 * reason in chkMsg.
 */
package com.zalvodex.guorentong.myapplication.bean

data class SelectiveCourse(
    var data: List<DataBean>? = null
) {
    data class DataBean(
        var id: String? = null,
        var name: String? = null,
        var logoPath: String? = null,
        var durationTxt: String? = null,
        /** Length in seconds. */
        var duration: String? = null,
        var teacherName: List<String>? = null,
        @get:JvmName("isChkState")
        var chkState: Boolean = false,
        var chkMsg: String? = null
    )
}
