/*
 * Binds order detail items into RecyclerView rows showing the price, the product name with a
 * colored badge from CommonUtils.buildTagSpan and, for some product types, a validity line. The
 * adapter holds only the list and an inflater and has no click handling. Each product type branch
 * sets the visibility of the validity line, because holders are reused between rows.
 */
package com.zalvodex.guorentong.myapplication.mine.pay

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.OrderDetailResponseOrderX
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader

import kotlinx.android.synthetic.main.item_order_commodity.view.*

import app.util.CommonUtils

internal class OrderCommodityAdapter(context: Context, var orderList: List<OrderDetailResponseOrderX>?) :
    RecyclerView.Adapter<OrderCommodityAdapter.OrderCommodityViewHolder>() {

    val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * The lint warning is suppressed because the price and date texts are built by concatenation
     * and set directly.
     */
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: OrderCommodityViewHolder, position: Int) {
        val itemView = holder.itemView
        // A null list gives zero rows, so bean is non-null here unless the list itself holds
        // nulls.
        val bean = orderList?.get(position)
        val productType = bean?.productType ?: 0
        // Missing fields fall back to "--", to 0 for the study-time mode and to an empty name, so
        // the row still renders.
        val daysExpire = bean?.daysExpire ?: "--"
        val studyTime = bean?.studyTimeConfig ?: 0
        val salePrice = bean?.salePrice ?: "--"
        val productName = bean?.productName ?: ""
        itemView.tvCommodityPrice.text = "￥$salePrice"
        when (productType) {
            0 -> {
                ImageLoader.getInstance().loadImage(itemView.context, bean?.logo
                        ?: "--", itemView.ivCommodity, 0)
                val string = CommonUtils.buildTagSpan(itemView.context, itemView.context.resources.getColor(R.color.color_f99933), itemView.context.resources.getColor(R.color.color_f99933), productName, "课程")
                itemView.tvCommodityName.text = string
                // studyTimeConfig picks the wording. Mode 1 formats daysExpire into a string
                // resource. Mode 2 prefixes a resource and turns a range "A~B" into "A至B". Mode 0,
                // also used when the value is missing, and any other value each use their own
                // fixed resource.
                itemView.tvValidPeriod.visibility = View.VISIBLE
                when (studyTime) {
                    1 -> itemView.tvValidPeriod.text = String.format(itemView.context.resources.getString(R.string.study_time_days), "$daysExpire")
                    2 -> itemView.tvValidPeriod.text = itemView.context.resources.getString(R.string.study_time_colon) + daysExpire.replace("~", "至")
                    0 -> itemView.tvValidPeriod.setText(R.string.study_time_long_time)
                    else -> itemView.tvValidPeriod.setText(R.string.study_time_known)
                }
            }
            1 -> {
                ImageLoader.getInstance().loadImage(itemView.context, bean?.logo
                        ?: "--", itemView.ivCommodity, 1)
                val string = CommonUtils.buildTagSpan(itemView.context, itemView.context.resources.getColor(R.color.color_3e7efe), itemView.context.resources.getColor(R.color.color_3e7efe), productName, "项目")
                itemView.tvCommodityName.text = string
                itemView.tvValidPeriod.visibility = View.VISIBLE
                // Project items always show their time range with "~" replaced, so "A~B" shows as
                // "A至B".
                itemView.tvValidPeriod.text = "项目时间：" + daysExpire.replace("~", "至")
            }
            2 -> {
                ImageLoader.getInstance().loadImage(itemView.context, bean?.logo
                        ?: "--", itemView.ivCommodity, 6)
                val string = CommonUtils.buildTagSpan(itemView.context, itemView.context.resources.getColor(R.color.color_49b849), itemView.context.resources.getColor(R.color.color_49b849), productName, "证书")
                itemView.tvCommodityName.text = string
                itemView.tvValidPeriod.visibility = View.GONE
            }
            3 -> {
                // Type 3 always uses a bundled drawable and ignores logo.
                ImageLoader.getInstance().loadDrawable(itemView.context, R.drawable.party_fee_default, itemView.ivCommodity)
                val string = CommonUtils.buildTagSpan(itemView.context, itemView.context.resources.getColor(R.color.color_f83635), itemView.context.resources.getColor(R.color.color_f83635), productName, "党费")
                itemView.tvCommodityName.text = string
                itemView.tvValidPeriod.visibility = View.GONE
            }
            else -> {
                // Unknown types load the logo like type 0 but hide the validity line.
                ImageLoader.getInstance().loadImage(itemView.context, bean?.logo
                        ?: "--", itemView.ivCommodity, 0)
                val string = CommonUtils.buildTagSpan(itemView.context, itemView.context.resources.getColor(R.color.color_f83635), itemView.context.resources.getColor(R.color.color_f83635), productName, "课程")
                itemView.tvCommodityName.text = string
                itemView.tvValidPeriod.visibility = View.GONE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderCommodityViewHolder =
        OrderCommodityViewHolder(inflater.inflate(R.layout.item_order_commodity, parent, false))

    /**
     * Returns 0 when orderList is null.
     */
    override fun getItemCount(): Int = orderList?.size ?: 0

    class OrderCommodityViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
