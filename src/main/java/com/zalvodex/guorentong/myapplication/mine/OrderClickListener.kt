/*
 * Opens the order screen when a click passes the per-view time throttle.
 */
package com.zalvodex.guorentong.myapplication.mine

import android.view.View
import android.widget.Checkable
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.mine.pay.OrderActivity
import com.zalvodex.guorentong.myapplication.util.lastClickTime

class OrderClickListener(private val targetView: View, private val interval: Long, private val fragment: PersonCenterFragment) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val currentClickTime = System.currentTimeMillis()
        // More than interval ms must have passed since the last accepted click, unless the view is
        // Checkable.
        if (currentClickTime - targetView.lastClickTime > interval || targetView is Checkable) {
            targetView.lastClickTime = currentClickTime
            // fragment.activity is handed to start without a null check and may be null while the
            // fragment is detached.
            OrderActivity.start(fragment.activity)
        }
        // Runs for every click, throttled or not.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
