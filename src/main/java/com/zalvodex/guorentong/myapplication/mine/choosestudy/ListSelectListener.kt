/*
 * Handles a pick from the training-role picker. It shows the chosen role's name, stores its id
 * under "roleId" in the activity's shared fieldValueMap, and then re-checks whether the confirm
 * button may be enabled.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy

import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.widget.LoadingButton

/**
 * 培训角色选择事件处理
 */
class ListSelectListener(private val activity: ChooseStudyEnrollInfoActivity) :
    OnOptionsSelectListener {
    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        val tv = activity.findViewById<TextView>(R.id.tvTrainRoleValue)
        tv.text = activity.trainRoleList!![options1].name
        // A null id does not write "roleId", so any earlier value stays in the map.
        activity.trainRoleList!![options1].id?.let { activity.fieldValueMap.put("roleId", it) }
        activity.findViewById<LoadingButton>(R.id.lbConfirm)
            .setmBtnEnabled(activity.isSubmittable())
    }
}
