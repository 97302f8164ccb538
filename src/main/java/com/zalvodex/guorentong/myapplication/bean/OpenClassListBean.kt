/*
 * One page of open classes; totalCount is the server's count as a string.
 */
package com.zalvodex.guorentong.myapplication.bean

import api.PageInfo

data class OpenClassListBean(
    var page: PageInfo? = null,
    var data: List<DataBean>? = null
) {
    data class DataBean(
        var id: String? = null,
        var orgId: String? = null,
        var name: String? = null,
        var logoPath: String? = null,
        var orgName: String? = null,
        var publishState: Int = 0
    )
}
