/*
 * A to-do shown in the to-do pop-up: its text, the screen it opens (urlName) and that screen's
 * parameters as JSON (hyperlink).
 */
package com.zalvodex.guorentong.myapplication.bean

data class TodoThingResponseData(
    var id: String? = null,
    var content: String? = null,
    var urlName: String? = null,
    var hyperlink: String? = null
)
