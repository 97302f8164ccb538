/*
 * A reply to a reply in a discussion; likeFlag "1" when the user has liked it.
 */
package com.zalvodex.guorentong.myapplication.bean

data class RepliesLv2ListResponseData(
    var id: String? = null,
    var content: String? = null,
    var likeFlag: String? = null
)
