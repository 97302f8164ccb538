package com.zalvodex.guorentong.myapplication.bean

/**
 * One record of an assessment item's study list: what was studied or handed in, when, and its
 * result (progress, score or state as the server words it).
 */
data class ItemDescListData(
    var name: String? = null,
    var time: Long = 0L,
    var result: String? = null
)
