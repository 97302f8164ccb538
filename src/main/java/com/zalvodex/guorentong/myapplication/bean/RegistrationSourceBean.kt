/*
 * Where a new account came from (a shared link, a project or studio page), sent along when the
 * user signs up or logs in for the first time.
 */
package com.zalvodex.guorentong.myapplication.bean

data class RegistrationSourceBean(
    var registType: String? = null,
    var appType: String? = null,
    var systemType: String? = null,
    var sourceId: String? = null,
    var accessUrl: String? = null,
    var resourcesId: String? = null,
    var resourcesType: String? = null
)
