package com.zalvodex.guorentong.myapplication.bean

/**
 * A dictionary (gender, certificate type, ethnicity, ...) as a list of entries.
 */
data class DicBean(
        var data: List<DataBean>? = null
) {
    data class DataBean(
            var id: String = "",
            var name: String? = null
    ) {
        /** The text a picker shows for this entry. */
        val pickerViewText: String
            get() = name ?: ""
    }
}
