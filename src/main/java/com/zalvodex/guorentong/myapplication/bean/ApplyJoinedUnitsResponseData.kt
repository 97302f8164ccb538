package com.zalvodex.guorentong.myapplication.bean

/**
 * One application to join a unit.
 */
data class ApplyJoinedUnitsResponseData(
        var applyId: String? = null,
        var unitName: String? = null
)
