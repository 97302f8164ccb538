/*
 * Shows the chosen ethnicity and stores its name, not its id, under nation. This matches initView,
 * which fills nation from the record's name, so isChanged compares names.
 */
package com.zalvodex.guorentong.myapplication.mine.infoRecode

import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.zalvodex.guorentong.myapplication.R

class EthnicityPickerListener(
    private val activity: BaseInfoActivity
) : OnOptionsSelectListener {
    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        activity.findViewById<TextView>(R.id.tvEthnicitiesValue).text = activity.ethnicityList!![options1].name
        activity.formValues["nation"] = activity.ethnicityList!![options1].name ?: ""
    }
}
