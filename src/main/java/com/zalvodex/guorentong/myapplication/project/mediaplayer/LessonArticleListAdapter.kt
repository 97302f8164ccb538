/*
 * Binds lesson article rows of a footer-capable list and forwards taps to a listener the host
 * sets. onBindItem fills the title, time and source views from each item, showing null fields as
 * empty text. It then attaches a ThrottledClickListener to the row container. That listener checks
 * a per-view last-click time, read by getLastClickTime and written by saveClickTime, and only then
 * calls onItemClickListener, so setOnItemClickListener must run before the first tap.
 */
package com.zalvodex.guorentong.myapplication.project.mediaplayer

import android.content.Context
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.CommonUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.LessonArticleListData
import com.zalvodex.guorentong.myapplication.util.lastClickTime
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

class LessonArticleListAdapter(
    context: Context, datas: MutableList<LessonArticleListData>)
    : BaseFooterAdapter<LessonArticleListData>(context, datas,false) {

    var context: Context = context

    init {
        this.context = context
    }

    override fun bindItem(data: LessonArticleListData?, holder: RecyclerView.ViewHolder, position: Int) {
        val itemView = holder.itemView

        val title = data?.title ?: ""
        val time = data?.newstime ?: ""
        val from = data?.befrom ?: ""

        val html = Html.fromHtml(from)
        val title1 = Html.fromHtml(title)

        // The title goes through CommonUtils.formatText, while the source is rendered from HTML
        // markup via Html.fromHtml.
        itemView.findViewById<TextView>(R.id.tv_title).text = CommonUtils.stripHtml(title)
        itemView.findViewById<TextView>(R.id.tv_time).text = time
        itemView.findViewById<TextView>(R.id.tv_work_unit).text = html
        
        val llArticleListItem = itemView.findViewById<LinearLayout>(R.id.ll_lesson_article_itme) 
        // Each bind sets a new listener that captures the current data and position; taps within
        // 800 ms of the last accepted tap on this view are ignored.
        llArticleListItem.setOnClickListener(ThrottledClickListener(llArticleListItem, 800, this@LessonArticleListAdapter, itemView, data, position))
    }

    private class ThrottledClickListener(
        private val target: View,
        private val intervalMillis: Long,
        private val adapter: LessonArticleListAdapter,
        private val itemView: View,
        private val data: LessonArticleListData?,
        private val position: Int
    ) : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(v: View) {
            val now = System.currentTimeMillis()
            val last = target.lastClickTime
            // A tap counts when more than intervalMillis has passed since the saved time. For
            // example, with the last tap at 1000 and an interval of 800, a tap at 1900 passes and
            // a tap at 1700 does not. Checkable targets bypass the check. The time is saved only
            // for accepted taps, so ignored taps do not extend the wait.
            if (now - last > intervalMillis || target is Checkable) {
                target.lastClickTime = now
                adapter.onItemClickListener.onItemClick(itemView, data, position)
            }
            // Analytics tracking runs for every tap, whether it was accepted or not.
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    /**
     * Read by ThrottledClickListener; a tap before setOnItemClickListener is called throws,
     * because this lateinit field is still unset.
     */
    private lateinit var onItemClickListener: OnItemClickListener

    fun setOnItemClickListener(onItemFixListener: OnItemClickListener){
        this.onItemClickListener = onItemFixListener
    }

    interface OnItemClickListener{
        public fun onItemClick(view:View?,data: LessonArticleListData?,position:Int)
    }

    class MeetingListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = inflater.inflate(R.layout.item_lesson_article, parent, false)
        return MeetingListViewHolder(view)
    }
}
