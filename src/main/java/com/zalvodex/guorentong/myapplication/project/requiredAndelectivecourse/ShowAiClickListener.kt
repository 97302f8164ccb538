/*
 * Debounced click handler that reveals the ll_ai panel. It first dismisses the activity's snackbar
 * if one exists, then posts event 56 and makes the panel visible. It undoes ToggleAiClickListener,
 * which shows the snackbar and hides the panel.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse

import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.LinearLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.util.lastClickTime
import app.util.EventBusUtils

class ShowAiClickListener(
    private val clickView: View,
    private val intervalMs: Long,
    private val activity: ProjectCourseStudyActivity
) :
    View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        val currentTimeMillis = System.currentTimeMillis()
        // Same interval rule as the tab listeners. clickView must be an ImageView, or the cast
        // below throws.
        if (currentTimeMillis - (clickView.lastClickTime) > intervalMs || clickView is Checkable) {
            clickView.lastClickTime = currentTimeMillis
            (clickView as ImageView).run {
                if (ProjectCourseStudyActivity.getSnackbar(activity) != null) {
                    ProjectCourseStudyActivity.getSnackbar(activity)?.dismiss()
                }
                val message = EventMessage<Any?>(56)
                EventBusUtils.postEvent(message)
                // The event is posted before the panel becomes visible, so subscribers on the main
                // thread see it before the layout change.
                activity.findViewById<LinearLayout>(R.id.ll_ai).visibility = View.VISIBLE
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
