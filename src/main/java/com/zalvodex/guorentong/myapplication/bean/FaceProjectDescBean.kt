package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * Reply with a face-to-face project's description.
 */
data class FaceProjectDescBean(
        var data: FaceProjectDescData? = null
) : ApiResponse()

data class FaceProjectDescData(
        var projectInfo: FaceProjectDescProjectInfo? = null
)
