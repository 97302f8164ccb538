/*
 * The state of a project certificate: key 1 disabled, 2 archived, 3 not earned, 4 earned, with the
 * audit of a change request (auditState, auditResult, auditReason).
 */
package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

data class ProjectCertificationStateResponseBean(
    var data: DataBean? = null
) : ApiResponse() {
    data class DataBean(
        var certInfo: CertInfoBean? = null
    )

    data class CertInfoBean(
        var key: Int? = null,
        var auditState: Int? = null,
        var auditResult: Int? = null,
        var auditReason: String? = null
    )
}
