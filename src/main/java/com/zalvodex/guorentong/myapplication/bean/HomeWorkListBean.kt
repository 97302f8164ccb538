package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * One page of homework items (name, the learner's score); btnDisplay, resitState and resitProgress
 * decide what a row offers.
 */
data class HomeWorkListBean(
        var data: List<DataBean>? = null,
        var page: PageBean? = null
) : ApiResponse() {
    data class DataBean(
            var id: String? = null,
            var name: String? = null,
            var memberScore: String? = null,
            var examResourceId: String? = null,
            var examType: Int = 0,
            var btnDisplay: Int = 0,
            var resitState: Int = 0,
            var resitProgress: Int = 0,
            var backReason: String? = null
    )

    data class PageBean(
            var pageSize: Int? = null,
            var totalCount: String? = null
    )
}
