/*
 * Writes the chosen political status name to its label and its id to formValues. The list comes
 * from PoliticalClickListener, which reloads it before showing the wheel.
 */
package com.zalvodex.guorentong.myapplication.mine.infoRecode

import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.zalvodex.guorentong.myapplication.R

class PoliticalPickerListener(
    private val activity: BaseInfoActivity
) : OnOptionsSelectListener {
    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        activity.findViewById<TextView>(R.id.tvPoliticalValue).text = activity.politicalStatusList!![options1].name
        activity.formValues["politicalStatus"] = activity.politicalStatusList!![options1].id
    }
}
