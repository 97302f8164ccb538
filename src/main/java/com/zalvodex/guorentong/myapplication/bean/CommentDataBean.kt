package com.zalvodex.guorentong.myapplication.bean

/**
 * An unsent comment kept as a draft: who wrote it, on what item, the text, its type and level.
 */
data class CommentDataBean(
        @JvmField var userName: String? = null,
        @JvmField var itemId: String? = null,
        @JvmField var content: String? = null,
        @JvmField var type: Int = 0,
        @JvmField var sign: String? = null
)
