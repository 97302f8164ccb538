/*
 * Click handler for the second selector of a cascade row. It is throttled the same way as the
 * first selector and passes an accepted tap to the adapter's OnItemFixListener.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface

import android.view.View
import android.widget.Checkable
import com.zalvodex.guorentong.myapplication.bean.FaceProjectCompleteInfoResponseRequired
import com.zalvodex.guorentong.myapplication.util.lastClickTime
import com.zalvodex.guorentong.myapplication.widget.ClearEditText
import kotlinx.android.synthetic.main.item_cascade_complete_info.view.cetCascadeSecondSelect

class CascadeSecondClickListener(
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
            target as ClearEditText
            // Type 4 is the same code that CascadeFirstClickListener sends, so the receiver can
            // tell the two selectors apart only by the view passed, which is
            // cetCascadeSecondSelect here. The value is null because the tap asks for a choice
            // rather than carrying one.
            adapter.onItemFixListener?.onItemInput(
                itemView.cetCascadeSecondSelect,
                null,
                data,
                position,
                4
            )
        }
    }
}
