/*
 * Renders each meeting as a row with a title, date, day, time range, spaced conference id and
 * state label, built on BaseFooterAdapter's footer handling. bindItem replaces null fields with
 * defaults, maps meetStatus to a label text and color, and wires the row's enter view to the
 * listener given through setOnItemClickListener. Taps on the enter view are filtered so that at
 * most one per 800 ms reaches that listener.
 */
package com.zalvodex.guorentong.myapplication.mine.meetingmine

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.MeetingListData
import com.zalvodex.guorentong.myapplication.util.lastClickTime
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

import app.util.CommonUtils

class MeetingListAdapter(context: Context, datas: List<MeetingListData>) :
    BaseFooterAdapter<MeetingListData>(context, datas, false) {

    /**
     * These codes are compared with meetStatus in bindItem. A missing status defaults to -1, the
     * same as statusNone, and matches no branch.
     */
    private val statusNone = -1
    fun getStatusNone(): Int {return statusNone}

    /**
     * 会议已结束
     */
    private val statusEnded = 2
    fun getStatusEnded(): Int {return statusEnded}

    /**
     * 会议进行中
     */
    private val statusInProgress = 0
    fun getStatusInProgress(): Int {return statusInProgress}

    /**
     * 会议未开始
     */
    private val statusNotStarted = 1
    fun getStatusNotStarted(): Int {return statusNotStarted}


    /**
     * Must be set through setOnItemClickListener before any enter view is tapped, because the
     * click handler dereferences it.
     */
    private lateinit var itemClickListener: OnItemClickListener
    private val context: Context

    init {
        this.context = context
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView: View =
            inflater.inflate(
                R.layout.item_project_meeting, parent, false)
        return MeetingListViewHolder(itemView)
    }

    /**
     * Missing data yields an empty title and id and times of 0L, which are still formatted and
     * shown.
     */
    override fun bindItem(data: MeetingListData?, holder: RecyclerView.ViewHolder, i: Int) {
        val itemView = holder.itemView
        val status: Int = data?.meetStatus ?: -1
        val meetTitle = data?.meetName ?: ""
        //开始时间
        val startTime = data?.startTime ?: 0L
        val endTime = data?.endTime ?: 0L
        val conferenceId = data?.conferenceId ?: ""
        itemView.findViewById<TextView>(R.id.tv_title).text = meetTitle
        itemView.findViewById<TextView>(R.id.tv_date).text = CommonUtils.formatDate(startTime)
        itemView.findViewById<TextView>(R.id.tv_time_day).text = CommonUtils.formatDay(startTime)
        itemView.findViewById<TextView>(R.id.tv_study_meeting_id).text = CommonUtils.insertSeparator(conferenceId, " ", 3)
        val startTimeStr = CommonUtils.formatTime(startTime)
        val endTimeStr = CommonUtils.formatTime(endTime)
        // The time range is the two formatted times joined by a hyphen with no spaces.
        itemView.findViewById<TextView>(R.id.tv_time).text = "$startTimeStr-$endTimeStr"
        // Every known status shows the enter view. Any other value, including the -1 default,
        // clears tv_state.
        if (status == statusNotStarted) {
            //未开始
            itemView.findViewById<TextView>(R.id.tv_state).text = "未开始"
            itemView.findViewById<TextView>(R.id.tv_state).setTextColor(itemView.context.resources.getColor(R.color.green_EC9523))
            itemView.findViewById<TextView>(R.id.tv_meeting_enter).visibility = View.VISIBLE

        } else if (status == statusInProgress) {
            //进行中
            itemView.findViewById<TextView>(R.id.tv_state).text = "进行中"
            itemView.findViewById<TextView>(R.id.tv_state).setTextColor(itemView.context.resources.getColor(R.color.color_3B70FF))
            itemView.findViewById<TextView>(R.id.tv_meeting_enter).visibility = View.VISIBLE

        } else if (status == statusEnded) {
            //已结束
            itemView.findViewById<TextView>(R.id.tv_state).text = "已结束"
            itemView.findViewById<TextView>(R.id.tv_state).setTextColor(itemView.context.resources.getColor(R.color.gray_99))
            itemView.findViewById<TextView>(R.id.tv_meeting_enter).visibility = View.VISIBLE

        } else {
            itemView.findViewById<TextView>(R.id.tv_state).text = ""
        }
        val enterView = itemView.findViewById<TextView>(R.id.tv_meeting_enter)
        // A fresh listener on each bind captures this row's data and position i, so a recycled
        // view never reports an earlier row.
        enterView.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View) {
                val now = System.currentTimeMillis()
                // 800ms 内的重复点击不处理
                if ((now - enterView.lastClickTime) > 800 || enterView is Checkable) {
                    // The time is stored only for accepted taps, so ignored taps do not extend the
                    // window.
                    enterView.lastClickTime = now
                    itemClickListener!!.onItemClick(itemView, data, i)
                }
                // Tracking runs for every tap, ignored ones included.
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })
    }

    class MeetingListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun setOnItemClickListener(onItemFixListener: OnItemClickListener) {
        /**
         * Replaces any earlier listener; the adapter holds only one.
         */
        itemClickListener = onItemFixListener
    }

    interface OnItemClickListener {
        fun onItemClick(view: View?, data: MeetingListData?, position: Int)
    }
}
