/*
 * Binds each enrollment row from its data and hands row taps to one listener that a caller sets.
 */
package com.zalvodex.guorentong.myapplication.mine.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.CommonUtils
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.ChooseStudyEnrollResponseData
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

/**
 * Rows of the choose-study enrollment list: the project's name and its study period; a tap on a
 * row goes to the listener with the row's data.
 */
class ChooseStudyEnrollAdapter(context: Context, datas: MutableList<ChooseStudyEnrollResponseData>) :
    BaseFooterAdapter<ChooseStudyEnrollResponseData>(context, datas) {

    interface EnrollItemClickListener {
        fun onItemClick(view: View?, data: ChooseStudyEnrollResponseData?, pos: Int)
    }

    /**
     * Null until it is set, so taps before then do nothing.
     */
    private var listener: EnrollItemClickListener? = null

    fun setOnItemClickListener(listener: EnrollItemClickListener) {
        this.listener = listener
    }

    /**
     * Every row uses the same layout, and viewType is ignored.
     */
    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_choose_study_enroll, parent, false)) {}

    override fun bindItem(item: ChooseStudyEnrollResponseData?, holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tvEnrollName).text = item?.projectName
        // A missing start or end time is formatted as 0 instead of being left out, so the row
        // always shows a value on both sides of the dash.
        holder.itemView.findViewById<TextView>(R.id.tvEnrollTime).text =
            CommonUtils.formatDate(item?.projectStartTime ?: 0L) + " - " + CommonUtils.formatDate(item?.projectEndTime ?: 0L)
        // The listener is read when the row is tapped, not when it is bound, so a listener set
        // after binding still gets taps. The position passed is the one from bind time, and item
        // may be null.
        holder.itemView.setOnClickListener { listener?.onItemClick(it, item, position) }
    }
}
