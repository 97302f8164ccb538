/*
 * Organisation log-in button on the chooser. A tap more than interval milliseconds after the last
 * accepted one opens OrganizationalLoginActivity with only the chooser as context. Tracking runs
 * for every tap.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.view.View
import android.widget.Checkable
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.util.lastClickTime

/** The chooser's organisation-user log-in: opens OrganizationalLoginActivity. */
class OrganizationalLoginClickListener(
    private val target: View,
    private val interval: Long,
    private val activity: LoginSelectActivity
) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val currentClickTime = System.currentTimeMillis()
        // Ignore repeated clicks within the interval
        if (currentClickTime - target.lastClickTime > interval || target is Checkable) {
            // No agreement check is made before opening. With an interval of 500, a tap at 1300
            // after 1000 is dropped and one at 1600 opens the screen.
            target.lastClickTime = currentClickTime
            OrganizationalLoginActivity.start(activity)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
