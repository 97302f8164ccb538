/*
 * Opens the shopping cart screen from the person-center fragment's activity once a click passes
 * the per-view throttle.
 */
package com.zalvodex.guorentong.myapplication.mine

import android.view.View
import android.widget.Checkable
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.mine.pay.ShoppingCartActivity
import com.zalvodex.guorentong.myapplication.util.lastClickTime

class ShoppingCartClickListener(private val targetView: View, private val interval: Long, private val fragment: PersonCenterFragment) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val currentClickTime = System.currentTimeMillis()
        // Checkable views bypass the time check; others need more than interval ms since the last
        // accepted click.
        if (currentClickTime - targetView.lastClickTime > interval || targetView is Checkable) {
            targetView.lastClickTime = currentClickTime
            // The cart opens only while the fragment is attached to an activity.
            fragment.activity?.let {
                ShoppingCartActivity.start(it)
            }
        }
        // Reached for every click, throttled or not.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
