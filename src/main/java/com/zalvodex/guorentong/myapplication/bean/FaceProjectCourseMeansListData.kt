package com.zalvodex.guorentong.myapplication.bean

/**
 * A course material of a face-to-face project.
 */
data class FaceProjectCourseMeansListData(
        var courseName: String? = null,
        var type: Int? = null,
        var fileName: String? = null,
        var fileUrl: String? = null,
        var createUserName: String? = null,
        var createTime: Long? = null
)
