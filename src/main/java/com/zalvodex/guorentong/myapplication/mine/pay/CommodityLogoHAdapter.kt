/*
 * The checkout's row of item pictures when an order holds several items.
 */
package com.zalvodex.guorentong.myapplication.mine.pay

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.OrderDetailResponseOrderX
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader

/**
 * Holds the caller's list without copying, so changes to it show only after the caller notifies
 * this adapter.
 */
class CommodityLogoHAdapter(context: Context, private val orderList: List<OrderDetailResponseOrderX>) :
    RecyclerView.Adapter<CommodityLogoHAdapter.LogoViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LogoViewHolder =
        LogoViewHolder(inflater.inflate(R.layout.item_commodity_logo_h, parent, false))

    override fun onBindViewHolder(holder: LogoViewHolder, position: Int) {
        val item = orderList[position]
        // productType 3 always shows the local party_fee_default drawable and ignores the logo.
        if (item.productType == 3) {
            ImageLoader.getInstance().loadDrawable(holder.itemView.context, R.drawable.party_fee_default, holder.ivLogo)
        } else {
            // Other types pass the logo URL, or "--" when null, and the productType, or 0 when
            // null, to ImageLoader.
            ImageLoader.getInstance().loadImage(holder.itemView.context, item.logo ?: "--", holder.ivLogo, item.productType ?: 0)
        }
    }

    /**
     * One picture per item; an empty list shows nothing.
     */
    override fun getItemCount(): Int = orderList.size

    class LogoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Looked up once per holder, so rebinding reuses the same ImageView.
         */
        val ivLogo: ImageView = itemView.findViewById(R.id.ivCommodityLogo)
    }
}
