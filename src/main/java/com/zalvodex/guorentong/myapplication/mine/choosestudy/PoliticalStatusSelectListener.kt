/*
 * Handles a pick from the political-status picker. It shows the chosen entry's name, stores its id
 * under "politicalStatus" in the shared fieldValueMap, and then updates whether the confirm button
 * is enabled.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy

import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.widget.LoadingButton

/**
 * 政治面貌选择事件处理
 */
class PoliticalStatusSelectListener(private val activity: ChooseStudyEnrollInfoActivity) :
    OnOptionsSelectListener {
    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        val tv = activity.findViewById<TextView>(R.id.tvPoliticalValue)
        tv.text = activity.politicalOptions!![options1].name
        // options1 must be a valid index into politicalStatusDics, which has to be loaded before
        // the picker opens.
        activity.fieldValueMap.put(
            "politicalStatus",
            activity.politicalOptions!![options1].id
        )
        activity.findViewById<LoadingButton>(R.id.lbConfirm)
            .setmBtnEnabled(activity.isSubmittable())
    }

}
