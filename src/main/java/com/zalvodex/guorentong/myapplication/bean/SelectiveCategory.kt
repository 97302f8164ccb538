/*
 * The course or studio categories as a flat list; parentId "0" marks a top-level category.
 */
package com.zalvodex.guorentong.myapplication.bean

data class SelectiveCategory(
    var data: List<DataBean>? = null
) {
    data class DataBean(
        var id: String? = null,
        var parentId: String? = null,
        var name: String? = null,
        var sort: Int = 0
    )
}
