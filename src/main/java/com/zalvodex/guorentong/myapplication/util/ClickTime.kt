package com.zalvodex.guorentong.myapplication.util

import android.view.View
import java.util.WeakHashMap

private val clickTimes = WeakHashMap<View, Long>()

/** When the view's click was last accepted (0 before the first); click listeners throttle on it. */
var View.lastClickTime: Long
    get() = clickTimes[this] ?: 0L
    set(value) {
        clickTimes[this] = value
    }

/** Runs action on a click unless this view accepted one within the last 800 ms. */
fun View.noDoubleClick(action: () -> Unit) {
    setOnClickListener {
        val now = System.currentTimeMillis()
        if (now - lastClickTime > 800L) {
            lastClickTime = now
            action()
        }
    }
}
