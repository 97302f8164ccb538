package com.zalvodex.guorentong.myapplication.mine.choosestudy

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

/**
 * A grid of years to filter by: the chosen year shows white on blue, the others dark on grey.
 * A tap goes to the listener with its position; the caller marks it through setSelectPosition.
 */
class ChooseFilterYearAdapter(context: Context, datas: MutableList<Int>, private var selectYear: Int) :
    BaseFooterAdapter<Int>(context, datas, false) {

    private var listener: ((View?, Int) -> Unit)? = null

    fun setOnItemClickListener(listener: (View?, Int) -> Unit) {
        this.listener = listener
    }

    fun setSelectPosition(position: Int) {
        selectYear = dataList[position]
        notifyDataSetChanged()
    }

    /** The chosen year, -1 while none is. */
    fun getSelectYear(): Int = selectYear

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_choose_filter_year, parent, false)) {}

    override fun bindItem(item: Int?, holder: RecyclerView.ViewHolder, position: Int) {
        val tvYear = holder.itemView.findViewById<TextView>(R.id.tvYear)
        tvYear.text = item.toString()
        val selected = item == selectYear
        tvYear.isSelected = selected
        tvYear.setTextColor(ContextCompat.getColor(tvYear.context, if (selected) R.color.white else R.color.color_333333))
        tvYear.setBackgroundColor(ContextCompat.getColor(tvYear.context, if (selected) R.color.color_3b70ff else R.color.color_eeeeee))
        holder.itemView.setOnClickListener { listener?.invoke(it, position) }
    }
}
