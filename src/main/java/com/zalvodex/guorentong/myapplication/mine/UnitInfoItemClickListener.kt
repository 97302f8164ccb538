/*
 * Relays a debounced row click from PersonCenterUnitInfoAdapter to the adapter's
 * onItemClickListener. It passes along the bean and position that were captured when the row was
 * bound.
 */
package com.zalvodex.guorentong.myapplication.mine

import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.UnitInfoListBean
import com.zalvodex.guorentong.myapplication.util.lastClickTime

class UnitInfoItemClickListener(
    private val clickView: View,
    private val debounceMillis: Long,
    private val adapter: PersonCenterUnitInfoAdapter,
    private val itemView: View,
    private val bean: UnitInfoListBean?,
    private val position: Int
) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(view: View) {
        val currentTime = System.currentTimeMillis()
        if ((currentTime - clickView.lastClickTime > debounceMillis) || clickView is Checkable) {
            clickView.lastClickTime = currentTime
            // The reported view is the row's rvll layout looked up in itemView, not the view that
            // received the click; bean may be null and position is the value from binding.
            adapter.onItemClickListener?.onItemClick(itemView.findViewById<LinearLayout>(R.id.rvll), bean, position)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
