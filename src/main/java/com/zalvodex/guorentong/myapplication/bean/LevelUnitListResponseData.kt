package com.zalvodex.guorentong.myapplication.bean

/**
 * A unit and the units below it.
 */
data class LevelUnitListResponseData(
        var id: String = "",
        var name: String? = null,
        var children: List<LevelUnitListResponseData> = emptyList()
) {
    /** The text a picker shows for this unit. */
    val pickerViewText: String
        get() = name ?: ""
}
