/*
 * Opens the degree picker when its row is tapped, dropping taps that fall within debounceMs of the
 * last handled one. DegreePickerListener then copies the chosen item's name and id into the
 * activity.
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

class DegreeClickListener(
    private val clickTarget: View,
    private val debounceMs: Long,
    private val activity: BaseInfoActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        // 间隔内的重复点击不处理
        if (now - clickTarget.lastClickTime > debounceMs || clickTarget is Checkable) {
            // Dropped taps leave the stored time alone; Checkable views always pass the interval
            // check.
            clickTarget.lastClickTime = now
            // The list is re-read from assets on each tap and put on the activity, where
            // DegreePickerListener indexes it by the selected position.
            activity.degreeList = AssetJsonUtils.readDicList(activity, "degree.json")

            CommonUtils.hideKeyboard(activity.findViewById<ConstraintLayout>(R.id.clRoot), activity)
            val pvOptions = OptionsPickerBuilder(
                activity,
                DegreePickerListener(activity)
            ).setEllipsizeFlag(false).build<DicBean.DataBean>()
            pvOptions.setPicker(activity.degreeList)
            pvOptions.show()
        }
        // Tracking runs on every tap, including ones the interval dropped.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
