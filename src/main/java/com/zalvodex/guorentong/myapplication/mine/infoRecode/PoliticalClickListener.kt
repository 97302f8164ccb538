/*
 * Opens the political-status picker when its row is tapped, ignoring taps within debounceMs of the
 * last handled one. PoliticalPickerListener copies the chosen name to the label and the id into
 * formValues.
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

class PoliticalClickListener(
    private val clickTarget: View,
    private val debounceMs: Long,
    private val activity: BaseInfoActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        // 间隔内的重复点击不处理
        if (now - clickTarget.lastClickTime > debounceMs || clickTarget is Checkable) {
            // The time is stored only for handled taps, and a Checkable view always passes the
            // check.
            clickTarget.lastClickTime = now
            // The list is read again from assets and put on the activity so
            // PoliticalPickerListener resolves the selected index against exactly what the wheel
            // showed.
            activity.politicalStatusList = AssetJsonUtils.readDicList(activity, "politicalStatus.json")

            CommonUtils.hideKeyboard(activity.findViewById<ConstraintLayout>(R.id.clRoot), activity)
            val pvOptions = OptionsPickerBuilder(
                activity,
                PoliticalPickerListener(activity)
            ).setEllipsizeFlag(false).build<DicBean.DataBean>()
            pvOptions.setPicker(activity.politicalStatusList)
            pvOptions.show()
        }
        // Tracking is called for every tap, even those within the interval.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
