package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * Reply with the student data printed on a certificate.
 */
data class CertificateInfoResponseBean(
        var data: CertificateInfoResponseData? = null
) : ApiResponse()

data class CertificateInfoResponseData(
        var studentName: String? = null
)
