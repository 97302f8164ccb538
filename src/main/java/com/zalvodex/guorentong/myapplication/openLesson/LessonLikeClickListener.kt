/*
 * Sends a like for the current open lesson. A tap that survives the throttle builds the like URL
 * from the activity's lesson id and hands it to the activity's like view model, which issues the
 * request. The click is tracked either way.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import android.view.View
import android.widget.Checkable

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.util.lastClickTime

import app.util.UrlConfig

internal class LessonLikeClickListener(
    private val targetView: View,
    private val throttleMillis: Long,
    private val activity: OpenCourseStudyActivity,
) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - targetView.lastClickTime > throttleMillis || targetView is Checkable) {
            targetView.lastClickTime = currentTimeMillis
            val openLessonLikeUrl = UrlConfig.getInstance()
                .getOpenLessonLikeUrl(activity, OpenCourseStudyActivity.getLessonId(activity))
            // The request's outcome is not handled here; whatever observes the like view model
            // reacts to it.
            OpenCourseStudyActivity.getLessonLikeViewModel(activity)
                .requestOpenLessonLike(openLessonLikeUrl)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
