/*
 * Opens the ethnicity picker when its row is tapped, handling at most one tap per debounceMs.
 * EthnicityPickerListener writes the chosen entry's name into both the label and formValues.
 */
package com.zalvodex.guorentong.myapplication.mine.infoRecode

import android.view.View
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.DicBean
import com.zalvodex.guorentong.myapplication.util.lastClickTime
import config.AssetJsonUtils
import app.util.CommonUtils

class EthnicityClickListener(
    private val clickTarget: View,
    private val debounceMs: Long,
    private val activity: BaseInfoActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        // 间隔内的重复点击不处理
        if (now - clickTarget.lastClickTime > debounceMs || clickTarget is Checkable) {
            // Only handled taps record their time; Checkable views are never held back by the
            // interval.
            clickTarget.lastClickTime = now
            // Reloading and storing the list on the activity keeps the shown options and the list
            // EthnicityPickerListener indexes identical.
            activity.ethnicityList = AssetJsonUtils.readDicList(activity, "ethnicities.json")

            CommonUtils.hideKeyboard(activity.findViewById<ConstraintLayout>(R.id.clRoot), activity)
            val pvOptions = OptionsPickerBuilder(
                activity,
                EthnicityPickerListener(activity)
            ).setEllipsizeFlag(false).build<DicBean.DataBean>()
            pvOptions.setPicker(activity.ethnicityList)
            pvOptions.show()
        }
        // Tracking is called for every tap, even when the interval dropped it.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
