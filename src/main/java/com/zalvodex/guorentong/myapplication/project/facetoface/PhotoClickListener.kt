/*
 * Click handler for a photo row's frame. It drops repeated taps within the interval and asks the
 * adapter's OnItemFixListener for input with type 5 and no value.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface

import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import com.zalvodex.guorentong.myapplication.bean.FaceProjectCompleteInfoResponseRequired
import com.zalvodex.guorentong.myapplication.util.lastClickTime
import kotlinx.android.synthetic.main.item_photo_complete_info.view.flPhoto

class PhotoClickListener(
    private val target: View,
    private val interval: Long,
    private val adapter: FaceProjectCompleteInfoAdapter,
    private val itemView: View,
    private val data: FaceProjectCompleteInfoResponseRequired?,
    private val position: Int
) : View.OnClickListener {


    override fun onClick(v: View) {
        val lastTime = target.lastClickTime
        val currentTime = System.currentTimeMillis()
        // 间隔内的重复点击不处理
        if (currentTime - lastTime > interval || target is Checkable) {
            target.lastClickTime = currentTime
            // The target must be a FrameLayout, or this cast throws ClassCastException after the
            // click time has already been recorded.
            target as FrameLayout
            adapter.onItemFixListener?.onItemInput(itemView.flPhoto, null, data, position, 5)
        }
    }
}
