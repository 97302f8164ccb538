package com.zalvodex.guorentong.myapplication.bean

/**
 * One answer sent when an exam is submitted.
 */
data class ExamAnswerUpdateBean(
        var itemId: Long? = null,
        var questionsId: String? = null,
        var answer: String? = null
)
