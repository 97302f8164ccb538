/*
 * Shows second-level replies of a discussion in a RecyclerView. onCreateViewHolder inflates one
 * row layout, onBindViewHolder fills that row from the entry at its position, and getItemCount
 * follows dataList. Each bind attaches new like and reply listeners that hold the bound entry. A
 * click that passes the per-view time throttle is wrapped in an EventMessage and passed to
 * EventBus.getDefault().post, so the click is not handled in this adapter. refreshData replaces the list and redraws
 * every row.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.CommunicationReplyTwoListData
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import com.zalvodex.guorentong.myapplication.util.lastClickTime

import kotlinx.android.synthetic.main.item_communication_discuss_reply_second_level.view.*

import app.util.CommonUtils

import org.greenrobot.eventbus.EventBus

class CommunicationDescReplySecondLevelListAdapter constructor(
    context: Context, datas: MutableList<CommunicationReplyTwoListData>?
) : RecyclerView.Adapter<CommunicationDescReplySecondLevelListAdapter.PersonCenterUnitInfoViewHolder>() {

    var dataList: MutableList<CommunicationReplyTwoListData>? = datas
    val inflater: LayoutInflater = LayoutInflater.from(context)//加载布局扩展类

    class PersonCenterUnitInfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onBindViewHolder(holder: PersonCenterUnitInfoViewHolder, position: Int) {
        val itemView = holder.itemView
        // dataList and its fields are nullable, so each value falls back to a default when the
        // list, the entry or the field is null; getItemCount returns 0 for a null list.
        val bean = dataList?.get(position)
        var memberName: String = bean?.memberName ?: ""
        val memberId: String = bean?.memberId ?: ""
        val headerUrl: String = bean?.headerUrl ?: ""
        val content: String = bean?.content ?: ""
        val replyTime: Long = bean?.replyTime ?: 0L
        val sfDiary: Int = bean?.sfDiary ?: 0
        val adminReply: String = bean?.adminReply ?: ""
        val likeCount: String = bean?.likeCount ?: "0"
        val likeFlag: String = bean?.likeFlag ?: "0"
        itemView.tv_like.text = likeCount
        itemView.tv_content.text = content

        // A blank memberName is replaced by memberId, but the name is shown only when sfDiary is
        // not 0.
        if (CommonUtils.isEmpty(memberName)) {
            memberName = memberId
        }

        // sfDiary 0 shows the name as 我 and makes the reply button visible; any other value shows
        // memberName and hides the reply button.
        if (sfDiary == 0) {
            itemView.tv_name.text = "我"
            itemView.tv_reply_edit_lv2.visibility = View.VISIBLE
        } else {
            itemView.tv_name.text = memberName
            itemView.tv_reply_edit_lv2.visibility = View.GONE
        }

        // A replyTime of 0 hides the time view instead of formatting it, and 0 is also the default
        // when the entry is missing.
        if (replyTime != 0L) {
            itemView.tv_time.visibility = View.VISIBLE
            itemView.tv_time.text = CommonUtils.formatTime(replyTime)
        } else {
            itemView.tv_time.visibility = View.GONE
        }

        val imageLoader: ImageLoader = ImageLoader.getInstance()
        imageLoader.loadImage(itemView.context, headerUrl, itemView.iv_avatar, 11)
        // Only the exact string "0" hides tv_floor; a null adminReply becomes "" and so leaves it
        // visible.
        if (adminReply == "0") {
            itemView.tv_floor.visibility = View.GONE
        } else {
            itemView.tv_floor.visibility = View.VISIBLE
        }

        // Only likeFlag "1" shows the liked icon. Anything else shows the not-liked icon,
        // including a missing value defaulted to "0". The icon is drawn at the start of tv_like.
        if (likeFlag == "1") {
            val drawable = itemView.resources.getDrawable(R.drawable.icon_already_liked)
            itemView.tv_like.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        } else {
            val drawable = itemView.resources.getDrawable(R.drawable.icon_not_liked)
            itemView.tv_like.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        }
        // Listeners are set again on every bind because recycled rows are rebound to other
        // entries. Each listener captures the entry bound now and uses an 800 ms throttle.
        itemView.tv_like.setOnClickListener(LikeClickListener(itemView.tv_like, 800L, bean))
        itemView.tv_reply_edit_lv2.setOnClickListener(ReplyClickListener(itemView.tv_reply_edit_lv2, 800L, bean))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PersonCenterUnitInfoViewHolder {
        val view = inflater.inflate(R.layout.item_communication_discuss_reply_second_level, parent, false)
        return PersonCenterUnitInfoViewHolder(view)
    }

    override fun getItemCount(): Int {
        return dataList?.size ?: 0
    }

    /**
     * Assigns a new mutable copy of data, so later changes to the caller's list do not reach the
     * adapter; notifyDataSetChanged then redraws all rows. dataList must be non-null here or the
     * !! throws.
     */
    fun refreshData(data: List<CommunicationReplyTwoListData>) {
        if (dataList !== data) dataList!!.clear()
        dataList = data.toMutableList()
        notifyDataSetChanged()
    }

    /**
     * 点赞点击，间隔时间内的重复点击被忽略
     */
    internal class LikeClickListener(v: View, delayTime: Long, bean: CommunicationReplyTwoListData?) :
        View.OnClickListener {

        private val throttleMillis: Long = delayTime
        private val clickedView: View = v
        private val data: CommunicationReplyTwoListData? = bean
        override fun onClick(v: View?) {
            val currentMillis = System.currentTimeMillis()
            // A click passes if more than throttleMillis has elapsed since the time stored on
            // clickedView, and always passes if clickedView is Checkable. Only a passing click
            // stores a new time. With 800 ms, clicks at 1000 and 1500 leave 1000 stored, so a
            // click at 1900 passes (900 > 800).
            if (currentMillis - clickedView.lastClickTime > throttleMillis || clickedView is Checkable) {
                clickedView.lastClickTime = currentMillis
                (clickedView as TextView)
                // The bound entry, possibly null, is sent with event code 51.
                val msg = EventMessage(51, this.data)
                EventBus.getDefault().post(msg)
            }
        }
    }

    /**
     * 回复点击，间隔时间内的重复点击被忽略
     */
    internal class ReplyClickListener(v: View, delayTime: Long, bean: CommunicationReplyTwoListData?) :
        View.OnClickListener {

        private val throttleMillis: Long = delayTime
        private val clickedView: View = v
        private val data: CommunicationReplyTwoListData? = bean
        override fun onClick(v: View?) {
            val currentMillis = System.currentTimeMillis()
            // Uses the same throttle as LikeClickListener; a passing click sends the bound entry
            // with event code 52 instead of 51.
            if (currentMillis - clickedView.lastClickTime > throttleMillis || clickedView is Checkable) {
                clickedView.lastClickTime = currentMillis
                (clickedView as TextView)
                val msg = EventMessage(52, this.data)
                EventBus.getDefault().post(msg)

            }
        }
    }

    fun setOnItemFixListener(onItemFixListener: OnItemFixListener) {
        this.onItemFixListener = onItemFixListener
    }

    private var onItemFixListener: OnItemFixListener? = null

    /*
* 对外公布adapter中的按钮点击事件
*/
    interface OnItemFixListener {
        fun onItemFix(view: View?, data: CommunicationReplyTwoListData?, position: Int)
    }
}
