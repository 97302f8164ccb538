/*
 * One message of the user's to-do and system messages: readFlag 0 read, 1 unread; urlName says
 * which screen it opens and hyperlink carries that screen's parameters as JSON.
 */
package com.zalvodex.guorentong.myapplication.bean

data class SystemMessageListResponseData(
    var id: String? = null,
    var content: String? = null,
    var createTime: Long? = null,
    var readFlag: Int? = null,
    var urlName: String? = null,
    var hyperlink: String? = null
)
