/*
 * One page of a project's questionnaires with the total count.
 */
package com.zalvodex.guorentong.myapplication.bean

data class ProjectWjxListBean(
    var data: DataBean? = null
) {
    data class DataBean(
        var totalCount: Int = 0,
        var list: List<ProjectWjxList>? = null
    )
}
