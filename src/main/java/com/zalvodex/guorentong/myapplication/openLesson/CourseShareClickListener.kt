/*
 * Handles taps on the course share control. A tap that passes the throttle builds the lesson's
 * share page URL from the activity's lesson id. When the activity holds a course bean, it passes
 * the bean's logo, name and organisation name to the share builder. Every tap, dropped or not, is
 * reported to the auto-track helper.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import android.view.View
import android.widget.Checkable

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.util.lastClickTime

import share.ShareParamsBuilder

import app.util.UrlConfig

internal class CourseShareClickListener(
    private val targetView: View,
    private val throttleMillis: Long,
    private val activity: OpenCourseStudyActivity,
) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        val currentTimeMillis = System.currentTimeMillis()
        // Taps closer together than throttleMillis are dropped, measured from targetView's
        // lastClickTime. With 500, a tap 300 ms after the last is ignored and one 600 ms after
        // goes through. Checkable views always pass.
        if (currentTimeMillis - targetView.lastClickTime > throttleMillis || targetView is Checkable) {
            targetView.lastClickTime = currentTimeMillis
            val shareUrl = UrlConfig.getInstance()
                .getOpenDetailShareH5Url(activity, OpenCourseStudyActivity.getLessonId(activity))
            val courseBean = OpenCourseStudyActivity.getCourseBean(activity)
            // Without a course bean nothing is shared, but the tap still counts toward the
            // throttle because lastClickTime was already stamped.
            if (courseBean != null) {
                ShareParamsBuilder.getInstance().share(
                    activity,
                    activity,
                    courseBean.logoPath,
                    1,
                    shareUrl,
                    courseBean.name,
                    courseBean.orgName
                )
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
