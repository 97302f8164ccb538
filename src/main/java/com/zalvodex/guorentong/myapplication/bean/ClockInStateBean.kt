package com.zalvodex.guorentong.myapplication.bean

/**
 * The clock-in state of one activity, posted on the event bus.
 */
data class ClockInStateBean(
        var id: String = "",
        var state: Int = 0
)
