package com.zalvodex.guorentong.myapplication.bean

/**
 * A classmate's homework submission.
 */
data class HomeworkClassListData(
        var id: String? = null,
        var memberName: String? = null
)
