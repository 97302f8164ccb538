/*
 * The number of unread system messages.
 */
package com.zalvodex.guorentong.myapplication.bean

data class SystemMessageNoReadResponseData(
    var count: Int? = null
)
