package com.zalvodex.guorentong.myapplication.bean

/**
 * A file attached to an essay answer.
 */
data class AnswerFilesV2Bean(
        var name: String? = null,
        var fileUrl: String? = null,
        var fileSize: String? = null
)
