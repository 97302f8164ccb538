/*
 * Extends BaseFooterAdapter, which receives the list and supplies the inflater, overriding
 * onCreateItemViewHolder and bindItem for item rows; bindItem sets the pay button from payState
 * and routes its tap to the listener given through setOnItemClickListener.
 */
package com.zalvodex.guorentong.myapplication.mine.party

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.PartyFeeListResponseData
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

/**
 * The party dues of a year: each row names the month's dues and its amount; an unpaid one
 * (payState 1) offers "pay", whose tap goes to the listener, a paid one says so.
 */
class PartyFeeListAdapter(context: Context, datas: MutableList<PartyFeeListResponseData>) :
    BaseFooterAdapter<PartyFeeListResponseData>(context, datas) {

    interface OnItemClickListener {
        fun onItemClick(view: View?, data: PartyFeeListResponseData?)
    }

    /**
     * Null until set; a pay tap before then does nothing.
     */
    private var listener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_party_fee, parent, false)) {}

    override fun bindItem(item: PartyFeeListResponseData?, holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        // A null item shows no name and "--" as its amount.
        view.findViewById<TextView>(R.id.tvFeeName).text = item?.name
        view.findViewById<TextView>(R.id.tvFeeAmount).text =
            view.context.getString(R.string.party_fee_amount, item?.amount ?: "--")
        val pay = view.findViewById<TextView>(R.id.tvFeePay)
        // Both branches set text, colours and the click handler because rows are recycled: a row
        // first bound as unpaid and later as paid must lose the pay colours and its handler.
        if (item?.payState == 1) {
            pay.setText(R.string.party_fee_pay)
            pay.setTextColor(view.resources.getColor(R.color.white))
            pay.setBackgroundColor(view.resources.getColor(R.color.color_3b70ff))
            // The lambda keeps the item of this bind, so the tap reports the dues shown in the
            // row.
            pay.setOnClickListener { listener?.onItemClick(it, item) }
        } else {
            pay.setText(R.string.party_fee_paid)
            pay.setTextColor(view.resources.getColor(R.color.color_999999))
            pay.setBackgroundColor(view.resources.getColor(R.color.white))
            pay.setOnClickListener(null)
        }
    }
}
