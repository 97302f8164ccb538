package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * Reply with the addresses of a certificate's picture and thumbnail.
 */
data class CertificateUrlBean(
        var data: CertificateUrlData? = null
) : ApiResponse()

data class CertificateUrlData(
        var certificateInfo: CertificateUrlInfo? = null
)

data class CertificateUrlInfo(
        var certificateUrl: String? = null,
        var certificateThumbnailUrl: String? = null
)
