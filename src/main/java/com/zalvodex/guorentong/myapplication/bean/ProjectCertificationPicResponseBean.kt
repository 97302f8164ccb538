/*
 * Wraps the certification picture reply; data is nullable, so check before use.
 */
package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

data class ProjectCertificationPicResponseBean(
    val data: ProjectCertificationPicResponseData?
) : ApiResponse()
