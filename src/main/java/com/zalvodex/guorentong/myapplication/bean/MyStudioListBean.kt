/*
 * One page of the studios the user applied to or joined; times are epoch milliseconds and
 * totalCount is the server's count as a string.
 */
package com.zalvodex.guorentong.myapplication.bean

import api.PageInfo

data class MyStudioListBean(
    var page: PageInfo? = null,
    var data: List<DataBean>? = null
) {
    data class DataBean(
        var id: String? = null,
        var insName: String? = null,
        var logoPath: String? = null,
        var state: String? = null,
        var applyTime: Long = 0L,
        var joinTime: Long = 0L,
        var portalDomainType: Int = 0,
        var portalDomainUrl: String? = null
    )
}
