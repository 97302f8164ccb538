/*
 * The offline classes of a project item: the item's assessment setting, the server time
 * (timestamp) and the page of classes; start and end times are epoch milliseconds as strings.
 */
package com.zalvodex.guorentong.myapplication.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

data class OfflineClassListBean(
    var data: DataDTO? = null
) {
    data class DataDTO(
        var timestamp: String? = null,
        var item: ItemDTO? = null,
        var offlineCourseList: OfflineCourseListDTO? = null
    ) {
        data class ItemDTO(
            var checkAssessment: Int? = null
        )

        data class OfflineCourseListDTO(
            var total: String? = null,
            var list: List<ListDTO>? = null
        ) {
            @Parcelize
            data class ListDTO(
                var id: String? = null,
                var name: String? = null,
                var teachers: String? = null,
                var location: String? = null,
                var period: String? = null,
                var startTime: String? = null,
                var endTime: String? = null,
                var memberState: Int = 0,
                var courseState: Int = 0
            ) : Parcelable
        }
    }
}
