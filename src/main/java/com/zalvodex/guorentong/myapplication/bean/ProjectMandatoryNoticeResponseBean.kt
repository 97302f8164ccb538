/*
 * A project's mandatory notice: the notice that the user has still to read on entering the project,
 * or null data when there is none.
 */
package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

data class ProjectMandatoryNoticeResponseBean(
    var data: NoticeBulletinTitle? = null
) : ApiResponse()
