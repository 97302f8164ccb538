package com.zalvodex.guorentong.myapplication.mine.party

import android.content.Intent
import android.view.View
import android.widget.Checkable
import com.zalvodex.guorentong.myapplication.util.lastClickTime

/**
 * The filter button of the dues filter: hands the year chosen in the grid back to PartyFeeActivity
 * (result code 15, "searchYear") and closes the filter.
 */
class FilterClickListener(private val targetView: View, private val interval: Long, private val activity: PartyFeeFilterActivity) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        val currentClickTime = System.currentTimeMillis()
        if (currentClickTime - targetView.lastClickTime > interval || targetView is Checkable) {
            targetView.lastClickTime = currentClickTime
            val data = Intent()
            data.putExtra("searchYear", activity.yearAdapter.getSelectYear())
            activity.setResult(15, data)
            activity.finish()
        }
    }
}
