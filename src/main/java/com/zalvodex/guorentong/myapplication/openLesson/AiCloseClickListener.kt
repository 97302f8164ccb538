/*
 * Closes the AI panel. A tap that passes the throttle posts event message 63 on the event bus and
 * hides the AI panel (ll_top_introduce_content). Unlike the open listener, it leaves any snackbar alone. Every tap
 * is tracked.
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

internal class AiCloseClickListener(
    private val targetView: View,
    private val throttleMillis: Long,
    private val activity: OpenCourseStudyActivity,
) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - targetView.lastClickTime > throttleMillis || targetView is Checkable) {
            targetView.lastClickTime = currentTimeMillis
            EventBusUtils.postEvent(
                EventMessage<Any>(
                    63
                )
            )
            // INVISIBLE rather than GONE keeps the panel's space reserved, so surrounding views do
            // not shift when it closes.
            activity.findViewById<LinearLayout>(R.id.ll_top_introduce_content).visibility = View.INVISIBLE
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
