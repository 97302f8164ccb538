/*
 * The pay methods that the order's tenant has configured (PaymentConfigDataX), one row each with
 * its name and a mark on the chosen one. A tap hands the row's item to the listener, which marks
 * it through setSelectedItem.
 */
package com.zalvodex.guorentong.myapplication.wxapi

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.PaymentConfigDataX

/**
 * The list is held as given and swapped whole by setDataList; rows read it by position at bind
 * time.
 */
class PayConfigAdapter(context: Context, private var dataList: List<PaymentConfigDataX>) :
    RecyclerView.Adapter<PayConfigAdapter.PayConfigViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(v: View?, item: PaymentConfigDataX?, position: Int)
    }

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private var listener: OnItemClickListener? = null
    /**
     * The chosen item is tracked by id rather than by position, so it stays marked through
     * rebinds; null means nothing is chosen.
     */
    private var selectedId: String? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    fun setDataList(list: List<PaymentConfigDataX>) {
        dataList = list
        // A new list starts with nothing chosen, even if it holds the same ids.
        selectedId = null
        notifyDataSetChanged()
    }

    /**
     * position is not used: the whole list is rebound because the row that was marked before isn't
     * recorded.
     */
    fun setSelectedItem(id: String, position: Int) {
        selectedId = id
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PayConfigViewHolder =
        PayConfigViewHolder(inflater.inflate(R.layout.item_pay_config, parent, false))

    override fun onBindViewHolder(holder: PayConfigViewHolder, position: Int) {
        val item = dataList[position]
        holder.tvPayName.text = item.payforName ?: ""
        // Items with a null id are never marked, which also keeps them from matching a null
        // selectedId.
        holder.ivPaySelected.setImageResource(
            if (item.id != null && item.id == selectedId) R.drawable.selected else R.drawable.no_selected
        )
        // The item is the one bound here, but the position is read at tap time and can be
        // RecyclerView.NO_POSITION (-1) while the row is being removed.
        holder.itemView.setOnClickListener { listener?.onItemClick(it, item, holder.adapterPosition) }
    }

    override fun getItemCount(): Int = dataList.size

    class PayConfigViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvPayName: TextView = itemView.findViewById(R.id.tvPayName)
        val ivPaySelected: ImageView = itemView.findViewById(R.id.ivPaySelected)
    }
}
