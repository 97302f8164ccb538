package com.zalvodex.guorentong.myapplication.bean

/**
 * A unit the user has joined.
 */
data class JoinedUnitsResponseData(
        var unitId: String? = null,
        var unitName: String? = null,
        var rootSelId: String? = null,
        var categoryId: String? = null,
        var domain: String? = null
) {
    /** The text the unit picker shows for this unit. */
    val pickerViewText: String
        get() = unitName.orEmpty()
}
