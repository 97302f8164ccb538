/*
 * Shows one row per unit found, reusing the class-selection row layout, and forwards a row's tap
 * together with that unit.
 */
package com.zalvodex.guorentong.myapplication.mine.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.UnitListData
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

/** Units found by the unit search, by name; a tap goes to the listener with the unit. */
class UnintListAdapter(context: Context, datas: MutableList<UnitListData>) : BaseFooterAdapter<UnitListData>(context, datas) {

    interface OnItemClickListener {
        fun onItemClick(v: View?, data: UnitListData?, position: Int)
    }

    /**
     * Null until setOnItemClickListener runs, and until then a tap is ignored.
     */
    private var listener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_select_class, parent, false)) {}

    override fun bindItem(item: UnitListData?, holder: RecyclerView.ViewHolder, position: Int) {
        // A unit without a partName shows an empty row that can still be tapped.
        holder.itemView.findViewById<TextView>(R.id.tv_class_name).text = item?.partName
        // The position is captured at bind time, and item may be null.
        holder.itemView.setOnClickListener { listener?.onItemClick(it, item, position) }
    }
}
