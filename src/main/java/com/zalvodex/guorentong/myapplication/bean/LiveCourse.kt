package com.zalvodex.guorentong.myapplication.bean

import java.io.Serializable

/**
 * A live course as the live lists show it; travels in intents.
 */
data class LiveCourse(
        var id: Long = 0,
        var name: String? = null,
        var orgName: String? = null,
        var logoPath: String? = null
) : Serializable
