/*
 * One notice of a project's bulletin list; publishTime is epoch milliseconds.
 */
package com.zalvodex.guorentong.myapplication.bean

data class NoticeBulletinTitle(
    var id: String? = null,
    var name: String? = null,
    var publishTime: Long = 0L
)
