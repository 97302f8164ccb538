/*
 * The member's profile; the states may be absent, and callers read an absent one as 0 ("0" for
 * mobileState).
 */
package com.zalvodex.guorentong.myapplication.bean

data class MemInfoVo(
    var id: String? = null,
    var name: String? = null,
    var nickname: String? = null,
    var realName: String? = null,
    var logoImage: String? = null,
    var mobile: String? = null,
    var mobileState: String? = null,
    var activeState: Int? = null,
    var attestState: Int? = null,
    var idCard: String? = null
)
