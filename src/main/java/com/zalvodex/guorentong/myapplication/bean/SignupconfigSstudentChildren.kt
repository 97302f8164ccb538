/*
 * One option of a dictionary field of the sign-up form; pid is the parent option's dictId and
 * typeId the dictionary type.
 */
package com.zalvodex.guorentong.myapplication.bean

data class SignupconfigSstudentChildren(
    var dictId: String = "",
    var pid: String? = null,
    var name: String? = null,
    var dictName: String? = null,
    var dictValue: String? = null,
    var typeId: String? = null
)
