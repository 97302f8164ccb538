/*
 * A project's daily sign-in rule: how the project page shows GeneralSignInDialogFragment
 * (projectSignInFlag: 1 plain, 2 after a face check; punchRule); data is null when sign-in is off.
 */
package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

data class ProjectSignInRuleResponseBean(
    var data: DataBean? = null
) : ApiResponse() {
    data class DataBean(
        var projectSignInFlag: Int = 0,
        var punchRule: Int = 1
    )
}
