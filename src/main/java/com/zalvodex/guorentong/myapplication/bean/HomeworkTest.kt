package com.zalvodex.guorentong.myapplication.bean

/**
 * One homework test of the old homework list: its window, scores and states.
 */
data class HomeworkTest(
        var examResourceId: String? = null,
        var name: String? = null,
        var startTime: Long = 0,
        var endTime: Long = 0,
        var submitTime: Long = 0,
        var score: Int = 0,
        var memberScore: Double = 0.0,
        var backReason: String? = null,
        var readState: Int = 0,
        var submitState: Int = 0
)
