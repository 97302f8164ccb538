/*
 * Shows a single-column options picker over the fragment's joinedUnitsResponseDataList when the
 * view is clicked, debounced by debounceMillis. The chosen row index goes to
 * UnitOptionsSelectListener, which reads the same fragment list by index, so the list must stay
 * unchanged while the picker is open.
 */
package com.zalvodex.guorentong.myapplication.mine

import android.view.View
import android.widget.Checkable
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.bean.JoinedUnitsResponseData
import com.zalvodex.guorentong.myapplication.util.lastClickTime

class UnitPickerClickListener(
    private val clickView: View,
    private val debounceMillis: Long,
    private val fragment: PersonCenterFragment
) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(view: View) {
        val currentTime = System.currentTimeMillis()
        if ((currentTime - clickView.lastClickTime > debounceMillis) || clickView is Checkable) {
            clickView.lastClickTime = currentTime
            // With no joined-units list nothing is shown; only the tracking call runs.
            if (fragment.joinedUnitsResponseDataList != null) {
                // A new picker is built on every accepted click.
                val pvOptions = OptionsPickerBuilder(fragment.context, UnitOptionsSelectListener(fragment)).build<JoinedUnitsResponseData>()
                pvOptions.setPicker(fragment.joinedUnitsResponseDataList!!)
                pvOptions.show()
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
