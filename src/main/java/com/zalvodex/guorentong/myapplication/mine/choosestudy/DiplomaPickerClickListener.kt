/*
 * Lets the user pick a diploma for the enrollment form. An accepted click hides the keyboard,
 * reloads the list from the bundled diploma.json asset into the activity's diplomaOptions and,
 * only when that list has items, shows a picker whose choice goes to DiplomaSelectListener.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy

import android.view.View
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout
import config.AssetJsonUtils
import app.util.CommonUtils
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.util.lastClickTime

class DiplomaPickerClickListener constructor(
    private val target: View,
    private val interval: Long,
    private val activity: ChooseStudyEnrollInfoActivity
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        val currentTimeStamp = System.currentTimeMillis()
        // Debounce: a click within interval ms of the last accepted one on target is dropped,
        // unless target is Checkable, which always passes and resets the timestamp.
        if (currentTimeStamp - target.lastClickTime > interval || target is Checkable) {
            target.lastClickTime = currentTimeStamp
            CommonUtils.hideKeyboard(
                activity.findViewById<ConstraintLayout>(R.id.clRoot),
                activity
            )
            activity.diplomaOptions = AssetJsonUtils.readDicList(activity, "diploma.json")
            // Read back once into a local so the null check below also smart-casts the list passed
            // to setPicker.
            val options = activity.diplomaOptions
            // A null or empty list shows a toast and returns, so no empty picker is shown, unlike
            // the degree row.
            if (options == null || options.isEmpty()) {
                CommonUtils.showToast(activity, "暂无选项内容，不可点击")
                return
            }
            val politicalStatusPicker = OptionsPickerBuilder(
                activity,
                DiplomaSelectListener(activity)
            )
                .setEllipsizeFlag(false)
                .build<Any>()
            politicalStatusPicker.setPicker(options)
            politicalStatusPicker.show()
        }
    }

}
