package com.zalvodex.guorentong.myapplication.mine.account

import android.view.View
import android.widget.Checkable
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.util.lastClickTime
import com.zalvodex.guorentong.myapplication.bean.User

/** "Confirm" on the account-cancellation conditions: the account is signed out on this device (the app has no cancellation request). */
class ConfirmLogoutClickListener(
    private val target: View,
    private val interval: Long,
    private val activity: LogOutConditionActivity
) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val currentClickTime = System.currentTimeMillis()
        // Ignore repeated clicks within the interval
        if (currentClickTime - target.lastClickTime > interval || target is Checkable) {
            target.lastClickTime = currentClickTime
            User.getInstance().signOutPerson(activity, -1)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
