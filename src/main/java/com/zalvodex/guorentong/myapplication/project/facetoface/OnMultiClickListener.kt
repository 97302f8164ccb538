package com.zalvodex.guorentong.myapplication.project.facetoface

import android.view.View
import android.widget.Checkable
import com.zalvodex.guorentong.myapplication.util.lastClickTime

/**
 * A click listener that lets one tap through per interval (milliseconds) on its view; Checkable
 * views take every tap. The tap that gets through runs onMultiClick.
 */
abstract class OnMultiClickListener(private val view: View, private val interval: Long) : View.OnClickListener {

    abstract fun onMultiClick(v: View?)

    override fun onClick(v: View?) {
        val now = System.currentTimeMillis()
        if (now - view.lastClickTime > interval || view is Checkable) {
            view.lastClickTime = now
            onMultiClick(v)
        }
    }
}
