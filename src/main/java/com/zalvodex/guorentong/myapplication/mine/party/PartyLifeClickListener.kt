package com.zalvodex.guorentong.myapplication.mine.party

import android.view.View
import android.widget.Checkable
import com.zalvodex.guorentong.myapplication.util.lastClickTime

/**
 * PartyActivity's party-life row opens the party-life page (PartyLifeActivity); a tap within interval ms of the last accepted one is dropped.
 */
class PartyLifeClickListener(private val targetView: View, private val interval: Long, private val activity: PartyActivity) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        val currentClickTime = System.currentTimeMillis()
        if (currentClickTime - targetView.lastClickTime > interval || targetView is Checkable) {
            targetView.lastClickTime = currentClickTime
            PartyLifeActivity.start(activity)
        }
    }
}
