/*
 * Starts an exist-in-unit request through the fragment's view model for each click that passes the
 * per-view throttle; no screen is opened here.
 */
package com.zalvodex.guorentong.myapplication.mine

import android.view.View
import android.widget.Checkable
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.bean.User
import app.util.UrlConfig
import com.zalvodex.guorentong.myapplication.util.lastClickTime

class ExistInUnitClickListener(private val targetView: View, private val interval: Long, private val fragment: PersonCenterFragment) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val currentClickTime = System.currentTimeMillis()
        // Checkable views always pass; others need more than interval ms since the last accepted
        // click, which is stamped before the request starts.
        if (currentClickTime - targetView.lastClickTime > interval || targetView is Checkable) {
            targetView.lastClickTime = currentClickTime
            // The URL comes from UrlConfig and the unit id from the User singleton, both resolved
            // against the fragment's context; the last argument is the fixed value 6.
            fragment.existInUnitViewModel.requestExistInUnit(UrlConfig.getInstance().getExistInUnitUrl(fragment.context), User.getInstance().getUnitId(fragment.context), 6)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
