/*
 * Debounced click handler that hides the ll_ai panel and brings up the activity's snackbar
 * instead. It creates the snackbar through showSnackbarForActivity when none exists, otherwise
 * shows the existing one, then posts event 63. It undoes ShowAiClickListener.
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

class ToggleAiClickListener(
    private val clickView: View,
    private val intervalMs: Long,
    private val activity: ProjectCourseStudyActivity
) :
    View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - (clickView.lastClickTime) > intervalMs || clickView is Checkable) {
            clickView.lastClickTime = currentTimeMillis
            (clickView as ImageView).run {
                // The snackbar is created only once and reused on later clicks, and
                // ShowAiClickListener dismisses that same instance.
                if (ProjectCourseStudyActivity.getSnackbar(activity) == null) {
                    ProjectCourseStudyActivity.showSnackbarForActivity(activity)
                }else{
                    ProjectCourseStudyActivity.getSnackbar(activity)?.show()
                }

                val message = EventMessage<Any?>(63)
                EventBusUtils.postEvent(message)
                // INVISIBLE keeps the panel's layout space, so the surrounding views do not move
                // when it is hidden.
                activity.findViewById<LinearLayout>(R.id.ll_ai).visibility = View.INVISIBLE
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
