/*
 * The first-level replies of a discussion topic: who replied (我 for the member's own, whose reply
 * can be edited), when, what, and its likes. Taps on "see all" (its second-level replies), like,
 * reply and edit go to the child-click listener with the row's reply.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.CommunicationReplyTwoListData
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter
import app.util.CommonUtils

/**
 * The base class is handed the context and the list. This class only builds and binds the reply
 * rows, using the base's inflater.
 */
class CommunicationDescReplyFirstLevelListAdapter(context: Context, datas: MutableList<CommunicationReplyTwoListData>) :
    BaseFooterAdapter<CommunicationReplyTwoListData>(context, datas) {

    /**
     * The tapped child view is passed so one listener can tell see-all, like, reply and edit apart
     * by view id. data can be null because bindItem receives a nullable model.
     */
    interface OnItemChildClickListener {
        fun onItemChildClick(view: View?, data: CommunicationReplyTwoListData?, position: Int)
    }

    /**
     * Stays null until setOnItemChildClickListener is called, and taps do nothing until then.
     */
    private var onItemChildClickListener: OnItemChildClickListener? = null

    fun setOnItemChildClickListener(listener: OnItemChildClickListener) {
        onItemChildClickListener = listener
    }

    /**
     * The holder keeps no view references, so bindItem looks each child up with findViewById on
     * every bind.
     */
    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_communication_desc_reply_first_level, parent, false)) {}

    override fun bindItem(model: CommunicationReplyTwoListData?, holder: RecyclerView.ViewHolder, position: Int) {
        val itemView = holder.itemView
        // sfDiary 0 marks the member's own reply. A null model compares null == 0, which is false,
        // so it is treated as someone else's.
        val mine = model?.sfDiary == 0
        // The name falls back to memberId when CommonUtils.isEmpty reports memberName empty. For
        // example, memberName "" with memberId "m1" shows "m1".
        val name = if (CommonUtils.isEmpty(model?.memberName)) model?.memberId else model?.memberName
        itemView.findViewById<TextView>(R.id.tv_name).text = if (mine) "我" else name
        itemView.findViewById<TextView>(R.id.tv_content).text = model?.content
        itemView.findViewById<TextView>(R.id.tv_time).text = CommonUtils.formatTime(model?.replyTime ?: 0L)
        val like = itemView.findViewById<TextView>(R.id.tv_like)
        like.text = model?.likeCount ?: "0"
        // Only a likeFlag of exactly "1" shows the liked icon; null or any other value shows the
        // not-liked one.
        like.setCompoundDrawablesWithIntrinsicBounds(if (model?.likeFlag == "1") R.drawable.icon_already_liked else R.drawable.icon_not_liked, 0, 0, 0)
        val edit = itemView.findViewById<View>(R.id.tv_reply_edit_lv1)
        // Visibility is set in both directions because a recycled row may still carry the previous
        // reply's setting.
        edit.visibility = if (mine) View.VISIBLE else View.GONE
        // Listeners are set again on each bind so a recycled row reports its current model.
        // position is captured at bind time and is not re-read when the tap happens.
        for (id in intArrayOf(R.id.tv_see_all, R.id.tv_like, R.id.tv_reply, R.id.tv_reply_edit_lv1)) {
            itemView.findViewById<View>(id).setOnClickListener { onItemChildClickListener?.onItemChildClick(it, model, position) }
        }
    }
}
