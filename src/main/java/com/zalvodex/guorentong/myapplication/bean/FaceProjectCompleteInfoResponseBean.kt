package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * Reply with the complete-info form of a face-to-face project.
 */
data class FaceProjectCompleteInfoResponseBean(
        var data: List<FaceProjectCompleteInfoResponseRequired>? = null
) : ApiResponse()
