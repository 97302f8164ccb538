package com.zalvodex.guorentong.myapplication.bean

/**
 * A student's complete-info form: its fields and how it is to be filled.
 */
data class CompleteInfoResponseStudentRequired(
        var id: String = "",
        var orgId: String = "",
        var infoDesc: String = "",
        var onlyInvoiceInfo: Boolean = false,
        var perfect: Boolean? = null,
        var fillState: Int? = null,
        var requiredList: List<CompleteInfoResponseRequired>? = null
)
