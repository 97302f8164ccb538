/*
 * Opens the notice screen with the fragment's unread system-message data, for clicks that pass the
 * per-view throttle.
 */
package com.zalvodex.guorentong.myapplication.mine

import android.view.View
import android.widget.Checkable
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.mine.notice.NoticeActivity
import com.zalvodex.guorentong.myapplication.util.lastClickTime

class NoticeClickListener(private val targetView: View, private val interval: Long, private val fragment: PersonCenterFragment) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val currentClickTime = System.currentTimeMillis()
        // The gap must exceed interval ms unless the view is Checkable; the accepted time is
        // stored on targetView.
        if (currentClickTime - targetView.lastClickTime > interval || targetView is Checkable) {
            targetView.lastClickTime = currentClickTime
            fragment.activity?.let {
                // The data is read from the fragment when the click happens and passed on as is,
                // so the screen gets whatever the fragment last stored.
                NoticeActivity.start(it, fragment.systemMessageNoReadResponseData)
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
