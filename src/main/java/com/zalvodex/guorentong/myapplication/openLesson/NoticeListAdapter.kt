/*
 * Shows open-course notices in a RecyclerView through BaseFooterAdapter and forwards taps to one
 * listener. createItemViewHolder inflates each row, and bindItemViewHolder fills in the title and
 * publish time and installs a debounced click handler. setOnItemClickListener supplies the
 * callback, which must be set before the first tap because reading an unset lateinit property
 * throws.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.OpenCourseNoticeListResponseData
import com.zalvodex.guorentong.myapplication.util.lastClickTime
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter
import app.util.CommonUtils

class NoticeListAdapter(
    context: CommonBaseActivity,
    datas: List<OpenCourseNoticeListResponseData>?,
) : BaseFooterAdapter<OpenCourseNoticeListResponseData>(context, datas, false) {

    private var activity: CommonBaseActivity = context
    private lateinit var onItemClickListener:OnItemClickListener


    @SuppressLint("SetTextI18n")
    override fun bindItem(
        data: OpenCourseNoticeListResponseData?,
        holder: RecyclerView.ViewHolder, position: Int
    ) {
        if (holder is NoticeViewHolder) {
            holder.itemView.apply {
                // A null item shows an empty title and formats time 0L.
                val title= data?.title ?:""
                val time= data?.publishTime ?:0L
                findViewById<TextView>(R.id.tvTitle).text=title
                findViewById<TextView>(R.id.tvTime).text= CommonUtils.formatTime(time)
                // This listener is reinstalled on every bind, so a recycled row reports its latest
                // data and position.
                setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View) {
                        val currentTimeMillis = System.currentTimeMillis()
                        //处理Item连续点击
                        if (currentTimeMillis - this@apply.lastClickTime > 800L || this@apply is Checkable) {
                            this@apply.lastClickTime = currentTimeMillis
                            onItemClickListener.onItemClick(this@apply, data,position)
                        }

                    }

                })
            }
        }
    }


    fun setOnItemClickListener(onItemClickListener: OnItemClickListener){
        this.onItemClickListener=onItemClickListener
    }

    class NoticeViewHolder(itemView:View) :RecyclerView.ViewHolder(itemView)

    override fun onCreateItemViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        /**
         * attachToRoot is false because RecyclerView attaches the row itself.
         */
        val view = inflater.inflate(
            R.layout.item_open_course_notice, viewGroup,
            false
        )
        return NoticeViewHolder(view)
    }


    interface OnItemClickListener {
        fun onItemClick(view:View?,data:OpenCourseNoticeListResponseData?,position: Int)
    }


}
