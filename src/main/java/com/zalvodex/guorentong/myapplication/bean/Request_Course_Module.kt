/*
 * A course module to filter a project's courses by; id -1 (or 0 for the "all" entry) means no
 * module.
 */
package com.zalvodex.guorentong.myapplication.bean

import java.io.Serializable

data class Request_Course_Module(
    var id: Long = 0L,
    var name: String? = null
) : Serializable
