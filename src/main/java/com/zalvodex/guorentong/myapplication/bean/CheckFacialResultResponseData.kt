package com.zalvodex.guorentong.myapplication.bean

/**
 * Outcome of a face verification: verifyStatus 1 means the face matched.
 */
data class CheckFacialResultResponseData(
        var faceState: Int? = null,
        var result: String? = null,
        var bizId: String? = null,
        var faceUrl: String? = null,
        var verifyStatus: Int? = null
)
