/*
 * Starts WeChat log-in from the chooser through the activity's WechatLoginViewModel, with the same
 * time check against double taps.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.view.View
import android.widget.Checkable
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.util.lastClickTime
import androidx.lifecycle.ViewModelProvider
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.WechatLoginViewModel

/** The chooser's WeChat log-in (the view model checks the agreement first). */
class WechatClickListener(
    private val target: View,
    private val interval: Long,
    private val activity: LoginSelectActivity
) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // With a 500 ms interval and the last accepted tap at 1000, a tap at 1300 is dropped
        // because 300 is not over 500. A tap at 1600 is accepted.
        val currentClickTime = System.currentTimeMillis()
        // Ignore repeated clicks within the interval
        if (currentClickTime - target.lastClickTime > interval || target is Checkable) {
            target.lastClickTime = currentClickTime
            // ViewModelProvider keeps the view model in the activity's store, so each accepted tap
            // reuses one instance instead of building a new one.
            ViewModelProvider(activity, ViewModelProvider.NewInstanceFactory()).get(WechatLoginViewModel::class.java)
                .wechatThirdLogin(activity, activity.secretTipsChecked)
        }
        // Every tap is reported here, including taps that the interval check ignored.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
