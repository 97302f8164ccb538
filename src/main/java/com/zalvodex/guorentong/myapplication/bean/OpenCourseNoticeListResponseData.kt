/*
 * One notice of an open course; publishTime is epoch milliseconds.
 */
package com.zalvodex.guorentong.myapplication.bean

data class OpenCourseNoticeListResponseData(
    var id: String? = null,
    var title: String? = null,
    var publishTime: Long? = null
)
