/*
 * Handles clicks on the position row. When the activity already holds position options, it opens
 * their picker. Otherwise it asks the activity's engNameViewModel to request them from the
 * eng-name URL with the duties key and rootSelId.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy

import android.view.View
import android.widget.Checkable
import app.util.UrlConfig
import com.zalvodex.guorentong.myapplication.util.lastClickTime

class EngNameSubmitClickListener constructor(
    private val target: View,
    private val interval: Long,
    private val activity: ChooseStudyEnrollInfoActivity
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        val currentTimeStamp = System.currentTimeMillis()
        // Clicks closer than interval ms to the previous accepted one are ignored unless target is
        // Checkable.
        if (currentTimeStamp - target.lastClickTime > interval || target is Checkable) {
            target.lastClickTime = currentTimeStamp
            val champNameOptions =
                activity.positionOptions
            // A null list and an empty list both count as not loaded, so an empty earlier result
            // leads to another request on the next click.
            if (champNameOptions != null && champNameOptions.isNotEmpty()) {
                activity.showPositionPicker()
            } else {
                activity.engNameViewModel.requestEngName(
                    UrlConfig.getInstance().getEngNameUrl(activity),
                    activity.dutiesKey,
                    activity.rootSelId,
                    true
                )
            }

        }
    }

}
