/*
 * Opens a picker over the activity's trainRoleList when that list has items, with the choice
 * handled by ListSelectListener. Unlike the asset-backed rows, it loads nothing itself; it shows
 * whatever list the activity already holds.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy

import android.view.View
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.CommonUtils
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.util.lastClickTime

class SecondaryPickerClickListener constructor(
    private val target: View,
    private val interval: Long,
    private val activity: ChooseStudyEnrollInfoActivity
) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        val currentTimeStamp = System.currentTimeMillis()
        // Accepted only if more than interval ms have passed since the last accepted click, or if
        // target is Checkable.
        if (currentTimeStamp - target.lastClickTime > interval || target is Checkable) {
            target.lastClickTime = currentTimeStamp
            CommonUtils.hideKeyboard(
                activity.findViewById<ConstraintLayout>(R.id.clRoot),
                activity
            )
            // This list is read as it stands, so it must be filled on the activity before a click
            // can open anything.
            val options = activity.trainRoleList
            // A null or empty list shows a toast and returns without building a picker.
            if (options == null || options.isEmpty()) {
                CommonUtils.showToast(activity, "暂无选项内容，不可点击")
                return
            }
            val champList = OptionsPickerBuilder(
                activity,
                ListSelectListener(activity)
            )
                .setEllipsizeFlag(false)
                .build<Any>()
            // The local list is already checked as non-null and non-empty, so it goes to the
            // picker directly.
            champList.setPicker(options)
            champList.show()
        }
    }
}
