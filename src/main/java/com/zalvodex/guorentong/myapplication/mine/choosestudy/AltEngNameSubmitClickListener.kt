package com.zalvodex.guorentong.myapplication.mine.choosestudy

import android.view.View
import android.widget.Checkable
import app.util.UrlConfig
import com.zalvodex.guorentong.myapplication.util.lastClickTime

/**
 * Checks the same cached role-or-subject list as EngNameSubmitClickListener. It differs in opening
 * the rank dialog and sending the rank key.
 */
class AltEngNameSubmitClickListener constructor(
    private val target: View,
    private val interval: Long,
    private val activity: ChooseStudyEnrollInfoActivity
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        val currentTimeStamp = System.currentTimeMillis()
        if (currentTimeStamp - target.lastClickTime > interval || target is Checkable) {
            target.lastClickTime = currentTimeStamp

            val champNameOptions =
                activity.jobTitleOptions
            // A non-empty list skips the network request. A null or empty list requests it
            // instead.
            if (champNameOptions != null && champNameOptions.isNotEmpty()) {
                activity.showJobTitlePicker()
            } else {
                activity.engNameViewModel.requestEngName(
                    UrlConfig.getInstance().getEngNameUrl(activity),
                    activity.rankKey,
                    activity.rootSelId,
                    true
                )
            }

        }
    }

}
