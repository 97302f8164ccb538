package com.zalvodex.guorentong.myapplication.util

import android.view.View
import android.widget.Checkable

/**
 * A click listener that passes a view's click on to singleClick only when more than interval ms
 * have gone by since its last one; a Checkable view always passes, so its state keeps in step.
 */
abstract class CustomClickListener(private val interval: Long) : View.OnClickListener {

    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        if (now - v.lastClickTime > interval || v is Checkable) {
            v.lastClickTime = now
            singleClick(v)
        }
    }

    abstract fun singleClick(v: View)
}
