/*
 * Carries the id from that reply; id may be null.
 */
package com.zalvodex.guorentong.myapplication.bean

data class PostCompleteInfoResponseData(
    val id: String?
)
