/*
 * One page of the classes of a project to choose from; extra.cardRestrict limits how many classes
 * may be added, totalCount is the server's count as a string.
 */
package com.zalvodex.guorentong.myapplication.bean

import api.PageInfo

data class SelectClassListBean(
    var page: PageInfo? = null,
    var extra: ExtraBean? = null,
    var data: List<DataBean>? = null
) {
    data class ExtraBean(
        var cardRestrict: Int = 0
    )

    data class DataBean(
        var id: String? = null,
        var name: String? = null
    )
}
