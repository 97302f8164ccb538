package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * Reply with a classmate's submission of a face-to-face homework.
 */
data class FaceHomeworkUserDescResponseBean(
        var data: FaceHomeworkDescResponseHolder? = null
) : ApiResponse()
