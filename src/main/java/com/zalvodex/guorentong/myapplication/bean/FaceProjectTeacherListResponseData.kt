package com.zalvodex.guorentong.myapplication.bean

/**
 * A teacher of a face-to-face project; foldText, expandText and expandFlag (0 nothing to fold,
 * 1 expanded, 2 folded) are the list's own state.
 */
data class FaceProjectTeacherListResponseData(
        var teacherName: String? = null,
        var photo: String? = null,
        var description: String? = null,
        var foldText: String? = null,
        var expandText: String? = null,
        var expandFlag: Int = 0
)
