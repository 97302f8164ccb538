/*
 * Copies the chosen degree's name to its label and its id into formValues, indexing degreeList,
 * which DegreeClickListener refreshes just before showing the wheel.
 */
package com.zalvodex.guorentong.myapplication.mine.infoRecode

import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.zalvodex.guorentong.myapplication.R

class DegreePickerListener(
    private val activity: BaseInfoActivity
) : OnOptionsSelectListener {
    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        activity.findViewById<TextView>(R.id.tvDegreeValue).text = activity.degreeList!![options1].name
        activity.formValues["degree"] = activity.degreeList!![options1].id
    }
}
