/*
 * Whether face checks are configured for an exam (facialCfg) and whether the user's face is on
 * record (faceState).
 */
package com.zalvodex.guorentong.myapplication.bean

data class UserFacialStateResponseData(
    var facialCfg: Int? = null,
    var faceState: Int? = null
)
