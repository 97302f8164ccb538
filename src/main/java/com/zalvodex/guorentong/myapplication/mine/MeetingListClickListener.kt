/*
 * Opens the meeting list screen from the person-center fragment's activity once a click passes the
 * per-view throttle.
 */
package com.zalvodex.guorentong.myapplication.mine

import android.view.View
import android.widget.Checkable
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.mine.meetingmine.MeetingListActivity
import com.zalvodex.guorentong.myapplication.util.lastClickTime

/**
 * targetView holds the lastClickTime stamp, and the fragment supplies the activity used to start
 * the screen.
 */
class MeetingListClickListener(private val targetView: View, private val interval: Long, private val fragment: PersonCenterFragment) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val currentClickTime = System.currentTimeMillis()
        // Checkable views bypass the time check; other views need a gap of more than interval ms.
        if (currentClickTime - targetView.lastClickTime > interval || targetView is Checkable) {
            targetView.lastClickTime = currentClickTime
            // Nothing opens if the fragment is detached, though the click time has already been
            // stamped.
            fragment.activity?.let {
                MeetingListActivity.start(it)
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
