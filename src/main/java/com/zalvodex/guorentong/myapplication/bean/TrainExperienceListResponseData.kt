/*
 * One training record of the user's list: auditState 0 under review, 1 passed, others refused;
 * createTime is epoch milliseconds.
 */
package com.zalvodex.guorentong.myapplication.bean

data class TrainExperienceListResponseData(
    var id: String? = null,
    var projectName: String? = null,
    var createTime: Long? = null,
    var auditState: Int? = null,
    var type: Int? = null,
    var reportType: Int? = null,
    var aliasName: String? = null,
    var industryReportName: String? = null
)
