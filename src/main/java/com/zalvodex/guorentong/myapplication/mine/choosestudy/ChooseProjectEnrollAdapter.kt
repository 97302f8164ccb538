package com.zalvodex.guorentong.myapplication.mine.choosestudy

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.ChooseProjectEnrollListResponseData
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

/**
 * The sub-items of a choose-study project that the user may sign up for: each row names the item
 * and offers its action by meProjectState (6 signed up: cancel; 5 closed: none; else sign up),
 * and a failed audit's reason. Taps on the row (clItem), the action (btnOperate) and the reason
 * (tvRefuseReason) go to the listener with the tapped view.
 */
class ChooseProjectEnrollAdapter(context: Context, datas: MutableList<ChooseProjectEnrollListResponseData>) :
    BaseFooterAdapter<ChooseProjectEnrollListResponseData>(context, datas) {

    interface OnItemClickListener {
        fun onItemClick(view: View?, data: ChooseProjectEnrollListResponseData?, position: Int)
    }

    private var listener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    fun getDataCount(): Int = dataList.size

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_choose_project_enroll, parent, false)) {}

    override fun bindItem(item: ChooseProjectEnrollListResponseData?, holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        view.findViewById<TextView>(R.id.tvEnrollItemName).text = item?.subName
        val operate = view.findViewById<TextView>(R.id.btnOperate)
        operate.visibility = View.VISIBLE
        when (item?.meProjectState) {
            6 -> operate.setText(R.string.choose_sign_up_cancel)
            5 -> operate.visibility = View.GONE
            else -> operate.setText(R.string.choose_sign_up_do)
        }
        val reason = view.findViewById<TextView>(R.id.tvRefuseReason)
        reason.visibility = if (item?.failReason.isNullOrEmpty()) View.GONE else View.VISIBLE
        val click = View.OnClickListener { listener?.onItemClick(it, item, position) }
        view.findViewById<View>(R.id.clItem).setOnClickListener(click)
        operate.setOnClickListener(click)
        reason.setOnClickListener(click)
    }
}
