/*
 * On a click, asks the fragment's existInUnitViewModel to check the stored unit with request type
 * 1. Repeat clicks within debounceMillis are dropped unless the view is Checkable.
 */
package com.zalvodex.guorentong.myapplication.mine

import android.view.View
import android.widget.Checkable
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.util.lastClickTime
import app.util.UrlConfig

class ExistInUnitType1ClickListener(
    private val clickView: View,
    private val debounceMillis: Long,
    private val fragment: PersonCenterFragment
) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(view: View) {
        val currentTime = System.currentTimeMillis()
        if ((currentTime - clickView.lastClickTime > debounceMillis) || clickView is Checkable) {
            clickView.lastClickTime = currentTime
            // The unit id is read from User at click time, not captured at construction; the
            // picker's own check passes type 0 with the picked unit's id instead.
            fragment.existInUnitViewModel.requestExistInUnit(UrlConfig.getInstance().getExistInUnitUrl(fragment.context), User.getInstance().getUnitId(fragment.context), 1)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
