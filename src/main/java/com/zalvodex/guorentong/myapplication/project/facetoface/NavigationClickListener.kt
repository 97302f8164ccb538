/*
 * Opens the map navigation popup toward the course's coordinates. Taps on the same view are
 * debounced by intervalMillis, with the last tap time stored per view.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface

import android.view.Gravity
import android.view.View
import android.widget.Checkable
import com.zalvodex.guorentong.myapplication.util.lastClickTime
import kotlinx.android.synthetic.main.activity_my_course_desc.*
import navigation.NavigationPopup

class NavigationClickListener(
    private val target: View,
    private val intervalMillis: Long,
    private val activity: MyCourseDescActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val now = System.currentTimeMillis()
        // Checkable views skip the interval check, so every tap on them goes through.
        if (now - target.lastClickTime > intervalMillis || target is Checkable) {
            target.lastClickTime = now
            val navi = NavigationPopup.getInstance(activity)
            navi.setDestination(activity.latitude.toString(),activity.longitude.toString())
            navi.show(activity.clHead,Gravity.BOTTOM)
        }
    }
}
