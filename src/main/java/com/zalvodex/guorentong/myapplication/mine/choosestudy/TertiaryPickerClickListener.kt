/*
 * Opens a picker over the activity's trainSubjectList when that list has items, with the choice
 * handled by SecondListSelectListener. Nothing is loaded here; the list must already be held by
 * the activity.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy

import android.view.View
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.CommonUtils
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.util.lastClickTime

class TertiaryPickerClickListener constructor(
    private val target: View,
    private val interval: Long,
    private val activity: ChooseStudyEnrollInfoActivity
) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        val currentTimeStamp = System.currentTimeMillis()
        // Debounce: a click counts only if more than interval ms have passed since the last one on
        // target, or if target is Checkable.
        if (currentTimeStamp - target.lastClickTime > interval || target is Checkable) {
            target.lastClickTime = currentTimeStamp
            CommonUtils.hideKeyboard(
                activity.findViewById<ConstraintLayout>(R.id.clRoot),
                activity
            )
            // Read as it stands from the activity. An unfilled list makes every click end at the
            // toast below.
            val options = activity.trainSubjectList
            // A null or empty list shows a toast and returns, so no empty picker is shown.
            if (options == null || options.isEmpty()) {
                CommonUtils.showToast(activity, "暂无选项内容，不可点击")
                return
            }
            val champList = OptionsPickerBuilder(
                activity,
                SecondListSelectListener(activity)
            )
                .setEllipsizeFlag(false)
                .build<Any>()
            // Safe to pass directly because the check above has ruled out null and empty lists.
            champList.setPicker(options)
            champList.show()
        }
    }
}
