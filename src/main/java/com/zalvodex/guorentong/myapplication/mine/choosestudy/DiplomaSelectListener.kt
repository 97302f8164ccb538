/*
 * Handles a pick from the diploma picker. It shows the chosen entry's name, stores its id under
 * "diploma" in the activity's fieldValueMap, and then re-evaluates whether confirm is allowed.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy

import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.widget.LoadingButton

/**
 * 学历选择事件处理
 */
class DiplomaSelectListener(private val activity: ChooseStudyEnrollInfoActivity) :
    OnOptionsSelectListener {
    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        val tv = activity.findViewById<TextView>(R.id.tvDiplomaValue)
        tv.text = activity.diplomaOptions!![options1].name
        // Unlike the role and subject listeners, this puts the id without a null check.
        activity.fieldValueMap.put("diploma", activity.diplomaOptions!![options1].id)
        activity.findViewById<LoadingButton>(R.id.lbConfirm)
            .setmBtnEnabled(activity.isSubmittable())
    }
}
