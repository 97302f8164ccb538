package com.zalvodex.guorentong.myapplication.bean

/**
 * One dictionary entry: its code, display name and the parent it hangs under.
 */
data class CompleteInfoDicsResponseData(
        var id: String = "",
        var scCode: String = "",
        var scCodeName: String? = null,
        var parentId: String? = null
) {
    /** The text a picker shows for this entry. */
    val pickerViewText: String
        get() = scCodeName ?: ""
}
