package com.zalvodex.guorentong.myapplication.bean

import java.io.Serializable

/**
 * A journal category.
 */
data class DiaryType(
        var id: String? = null,
        var name: String? = null
) : Serializable
