package com.zalvodex.guorentong.myapplication.bean

/**
 * A dictionary entry below pid; selected is the local choice, content the text a declaration
 * filled in for it.
 */
data class DicsAllChildrenResponseData(
        var id: String = "",
        var dictId: String = "",
        var pid: String? = null,
        var name: String? = null,
        var engName: String? = null,
        var content: String? = null,
        var selected: Boolean = false
) {
    /** The text a picker shows for this entry. */
    val pickerViewText: String
        get() = name ?: ""
}
