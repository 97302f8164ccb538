/*
 * The certificate of a training record; certificateTime is epoch milliseconds.
 */
package com.zalvodex.guorentong.myapplication.bean

data class TrainExperienceDescResponseCertificate(
    var certificateNumber: String? = null,
    var certificateTime: Long? = null,
    var certificateImagePath: String? = null
)
