/*
 * One page of open studios with the user's like state; totalCount is the server's count as a
 * string. A studio's page is its own (portalDomainType 0) or an outside site (1, portalDomainUrl).
 */
package com.zalvodex.guorentong.myapplication.bean

import api.PageInfo

data class OpenStudioListBean(
    var page: PageInfo? = null,
    var data: List<DataBean>? = null
) {
    data class DataBean(
        var id: String? = null,
        var insName: String? = null,
        var logoPath: String? = null,
        var praiseNum: Int = 0,
        var studentLikeState: Int = 0,
        var studentNum: Int = 0,
        var portalDomainType: Int = 0,
        var portalDomainUrl: String? = null
    )
}
