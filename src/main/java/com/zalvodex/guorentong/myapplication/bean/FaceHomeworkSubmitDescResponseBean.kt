package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * Reply with the user's submission of a face-to-face homework.
 */
data class FaceHomeworkSubmitDescResponseBean(
        var data: FaceHomeworkDescResponseData? = null
) : ApiResponse()
