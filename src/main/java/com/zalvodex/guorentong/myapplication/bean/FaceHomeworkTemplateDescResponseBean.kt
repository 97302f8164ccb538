package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * Reply with the template of a face-to-face homework.
 */
data class FaceHomeworkTemplateDescResponseBean(
        var data: FaceHomeworkDescResponseHolder? = null
) : ApiResponse()
