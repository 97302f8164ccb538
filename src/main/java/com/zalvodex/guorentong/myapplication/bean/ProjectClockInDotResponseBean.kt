/*
 * The clock-in point that was just created: its id, and the image code the user must type.
 */
package com.zalvodex.guorentong.myapplication.bean

data class ProjectClockInDotResponseBean(
    var data: DataBean? = null
) {
    data class DataBean(
        var id: String? = null,
        var imageCode: String? = null
    )
}
