package com.zalvodex.guorentong.myapplication.bean

/**
 * One dictionary entry.
 */
data class EngNameResponseData(
        var id: String? = null,
        var name: String? = null
) {
    /** The text a picker shows for this entry. */
    val pickerViewText: String
        get() = name ?: ""
}
