/*
 * Opens the AI panel. After the throttle check it dismisses any snackbar the activity is showing,
 * posts event message 56 on the event bus for subscribers elsewhere, and makes the AI panel
 * (ll_top_introduce_content) visible. Taps are always passed to the auto-track helper.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.util.lastClickTime

import app.util.EventBusUtils

internal class AiOpenClickListener(
    private val targetView: View,
    private val throttleMillis: Long,
    private val activity: OpenCourseStudyActivity,
) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - targetView.lastClickTime > throttleMillis || targetView is Checkable) {
            targetView.lastClickTime = currentTimeMillis
            // With the null check and safe call, a missing snackbar is simply skipped, so opening
            // the panel never depends on one being shown.
            if (OpenCourseStudyActivity.getSnackbar(activity) != null) {
                val snackbar = OpenCourseStudyActivity.getSnackbar(activity)
                snackbar?.dismiss()
            }
            EventBusUtils.postEvent(
                EventMessage<Any>(
                    56
                )
            )
            // This pairs with AiCloseClickListener, which sets the same layout to INVISIBLE, so
            // the panel toggles between the two states.
            activity.findViewById<LinearLayout>(R.id.ll_top_introduce_content).visibility = View.VISIBLE
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
