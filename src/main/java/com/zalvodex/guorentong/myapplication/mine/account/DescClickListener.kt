/*
 * Click handler for the description area of the first-login password screen that hides the
 * keyboard from the root layout. It uses the same throttle as the confirm button: a tap is
 * accepted when more than interval ms have passed since the last accepted one, or always when the
 * target is Checkable.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.view.View
import android.widget.Checkable

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.util.lastClickTime

import kotlinx.android.synthetic.main.activity_first_login_set_password.*

import app.util.CommonUtils

class DescClickListener(
    private val target: View,
    private val interval: Long,
    private val activity: FirstLoginSetPasswordActivity
) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val currentClickTime = System.currentTimeMillis()
        val elapsedTime = currentClickTime - target.lastClickTime
        // Ignore repeated clicks within the interval
        if (elapsedTime > interval || target is Checkable) {
            // Stored only on accepted taps, so the interval counts from the last tap that did
            // something.
            target.lastClickTime = currentClickTime
            CommonUtils.hideKeyboard(activity.clRoot, activity)
        }
        // Tracked whether or not the tap passed the throttle.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
