/*
 * Handles taps on the first selector of a cascade row. A tap counts only if more than
 * debounceMillis have passed since the last accepted tap on target, or if target is Checkable. An
 * accepted tap hands the adapter's onItemFixListener the cetCascadeFirstSelect view, a null value,
 * the row's data and position, and always DICT_CASCADE.
 */
package com.zalvodex.guorentong.myapplication.mine.infoRecode

import android.view.View
import android.widget.Checkable

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.BusinessInfoResponseData
import com.zalvodex.guorentong.myapplication.util.lastClickTime
import com.zalvodex.guorentong.myapplication.widget.ClearEditText

class CascadeFirstClickListener(
    private val target: View,
    private val debounceMillis: Long,
    private val adapter: BusinessInfoAdapter,
    private val itemView: View,
    private val data: BusinessInfoResponseData?,
    private val position: Int
) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(view: View?) {
        val currentTime = System.currentTimeMillis()
        // 间隔内的重复点击忽略
        if (currentTime - target.lastClickTime > debounceMillis || target is Checkable) {
            target.lastClickTime = currentTime
            adapter.onItemFixListener.onValueChanged(itemView.findViewById<ClearEditText>(R.id.cetCascadeFirstSelect), null, data, position, BusinessInfoAdapter.DICT_CASCADE)
        }
        // Analytics tracking runs for every tap, including the ones skipped by the debounce.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
