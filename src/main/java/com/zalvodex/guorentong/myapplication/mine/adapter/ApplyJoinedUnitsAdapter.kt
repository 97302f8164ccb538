/*
 * The rows of the join-unit request list: each shows the unit applied to; a tap goes to the item
 * listener (the list screen asks whether to delete that request).
 */
package com.zalvodex.guorentong.myapplication.mine.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.ApplyJoinedUnitsResponseData
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

class ApplyJoinedUnitsAdapter(context: Context, datas: MutableList<ApplyJoinedUnitsResponseData>) :
    BaseFooterAdapter<ApplyJoinedUnitsResponseData>(context, datas) {

    private var onItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(view: View?, data: ApplyJoinedUnitsResponseData?, i: Int)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_apply_joined_unit, parent, false)) {}

    override fun bindItem(item: ApplyJoinedUnitsResponseData?, holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tvUnitName).text = item?.unitName
        holder.itemView.setOnClickListener { onItemClickListener?.onItemClick(it, item, position) }
    }
}
