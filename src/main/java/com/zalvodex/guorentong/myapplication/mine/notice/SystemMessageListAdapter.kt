/*
 * Shows each system or to-do message as a row: its content as the title, coloured by read state,
 * and its formatted creation time. Row clicks pass through a per-row listener that drops repeats
 * within 800 ms and then reports the view, item and position to the single OnItemClickListener
 * registered on the adapter. setOnItemClickListener must be called before any row can be clicked.
 */
package com.zalvodex.guorentong.myapplication.mine.notice

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable

import androidx.recyclerview.widget.RecyclerView

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.SystemMessageListResponseData
import com.zalvodex.guorentong.myapplication.util.lastClickTime
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

import kotlinx.android.synthetic.main.item_system_message.view.*

import app.util.DateFormatUtils

/**
 * Footer-capable list adapter; it passes false to BaseFooterAdapter, and the caller owns the
 * shared datas list.
 */
class SystemMessageListAdapter(
    private val context: Context,
    datas: MutableList<SystemMessageListResponseData?>
) : BaseFooterAdapter<SystemMessageListResponseData?>(context, datas, false) {
    /**
     * lateinit, so a click before setOnItemClickListener throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var onItemClickListener: OnItemClickListener
    override fun bindItem(
        data: SystemMessageListResponseData?,
        holder: RecyclerView.ViewHolder, position: Int
    ) {
        val view = holder.itemView
        // A missing item or readFlag counts as 1, giving dark text. Any other value, such as 0
        // after the item is marked read, gives grey text.
        val readFlag=data?.readFlag?:1
        if (readFlag==1){
            view.tvTitle.text = data?.content?:""
            view.tvTitle.setTextColor(view.resources.getColor(R.color.color_333333))
        }else{
            view.tvTitle.text = data?.content?:""
            view.tvTitle.setTextColor(view.resources.getColor(R.color.color_9b9b9b))
        }
        // A null createTime leaves the time text empty rather than keeping a recycled row's old
        // value.
        view.tvTime.text = data?.createTime?.formatDate() ?: ""

        // A new listener is attached on every bind, so it always carries the current item and
        // position of this recycled view.
        view.setOnClickListener(ThrottledClickListener(
            view,
            800,
            this,
            view,
            data,
            position
        ))
    }

    fun setOnItemClickListener(onItemFixListener: OnItemClickListener) {
        onItemClickListener = onItemFixListener
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_system_message, parent, false)
        return SystemMessageListViewHolder(view)
    }

    class SystemMessageListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun interface OnItemClickListener {
        fun onItemClick(
            view: View?,
            data: SystemMessageListResponseData?,
            position: Int
        )
    }

    /**
     * Holds everything needed to forward one click, and the row view whose last click time gates
     * repeats.
     */
    private class ThrottledClickListener(
        private val itemView: View,
        private val intervalMillis: Long,
        private val adapter: SystemMessageListAdapter,
        private val target: View,
        private val data: SystemMessageListResponseData?,
        private val position: Int
    ) : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(view: View?) {
            val currentTimeMillis = System.currentTimeMillis()
            // With the last click at 1000 and now at 1500, the 500 ms gap is not above 800, so the
            // click is dropped. Checkable views always pass.
            if (currentTimeMillis - itemView.lastClickTime > intervalMillis ||
                itemView is Checkable
            ) {
                // The time is stored before dispatch, so a second tap during a slow handler is
                // still throttled.
                itemView.lastClickTime = currentTimeMillis
                adapter.onItemClickListener.onItemClick(target, data, position)
            }
            // Click tracking runs for every tap, including throttled ones.
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

    }
}
