/*
 * Nests reply, data and course, each marked @Parcelize so the whole tree can be written into one
 * Parcel; unlike LessonDetailStateCourse, absent numbers default to 0, not null.
 */
package com.zalvodex.guorentong.myapplication.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import api.ApiResponse
import kotlinx.android.parcel.Parcelize

/**
 * Reply with an open course's study state; travels in bundles.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class LessonStateBean(
        var data: DataBean? = null
) : ApiResponse(), Parcelable {
    @SuppressLint("ParcelCreator")
    @Parcelize
    data class DataBean(
            var course: CourseBean? = null
    ) : Parcelable {
        /**
         * A missing field reads as 0, so 0 cannot be told from absent.
         */
        @SuppressLint("ParcelCreator")
        @Parcelize
        data class CourseBean(
                var publishState: Int = 0,
                var studyTimeState: Int = 0,
                var studyTimeConfig: Int = 0,
                var studyEndTime: Long = 0,
                var remainDay: Int = 0
        ) : Parcelable
    }
}
