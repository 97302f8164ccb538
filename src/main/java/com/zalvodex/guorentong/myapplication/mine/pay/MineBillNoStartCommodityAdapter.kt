/*
 * Binds order items into RecyclerView rows, showing the price, the product name with a colored
 * badge in front, an invoice note and a refund label whose wording follows the refund state. The
 * host passes the list and orderType to the constructor and registers an OnItemFixListener. Clicks
 * on the refund label, the invoice area or the description area go to that listener with the bound
 * bean and position, after an 800 ms debounce. Every bind sets both visibility and text for each
 * optional view, because RecyclerView reuses holders and a row would otherwise keep the previous
 * item's state.
 */
package com.zalvodex.guorentong.myapplication.mine.pay

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.MineOrderListBean
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader

import kotlinx.android.synthetic.main.item_mine_bill_on_start_commodity.view.*

import span.RoundBackgroundSpan

import app.util.CommonUtils

/**
 * orderList and orderType are read on every bind, so replacing them takes effect only for rows
 * that are bound again afterwards.
 */
internal class MineBillNoStartCommodityAdapter(context: Context, var orderList: List<MineOrderListBean.DataBean.OrderListBean>?, var orderType: Int) :
    RecyclerView.Adapter<MineBillNoStartCommodityAdapter.MineBillNoStartCommodityViewHolder>() {

    /**
     * Null until setOnItemFixListener is called; until then the safe calls in the click handlers
     * make clicks do nothing.
     */
    private var itemFixListener: OnItemFixListener? = null
    val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * The clicked child view is passed so the host can tell which of the three click areas fired:
     * the refund label, the invoice area or the description area.
     */
    interface OnItemFixListener {
        fun onItemFix(view: View?, bean: MineOrderListBean.DataBean.OrderListBean?, position: Int)
    }

    fun setOnItemFixListener(onItemFixListener: OnItemFixListener) {
        itemFixListener = onItemFixListener
    }

    /**
     * A null list yields zero rows, so onBindViewHolder is never called with a null list.
     */
    override fun getItemCount(): Int = orderList?.size ?: 0

    override fun onBindViewHolder(holder: MineBillNoStartCommodityViewHolder, position: Int) {
        val itemView = holder.itemView
        val bean = orderList?.get(position)
        val productType = bean?.productType ?: 0
        // A missing price falls back to "--", which displays as "￥--".
        val salePrice = bean?.salePrice ?: "--"
        val logo = bean?.appUrl ?: "--"
        val productName = bean?.productName ?: ""
        val refundState = bean?.refundState ?: 0
        itemView.tvCommodityPrice.text = "￥$salePrice"
        // Hides the divider only on the final row: with 3 items, position 2 has no line and
        // positions 0 and 1 show it.
        if (orderList != null && position == (orderList?.size ?: 0) - 1) {
            itemView.viewBottomLine.visibility = View.GONE
        } else {
            itemView.viewBottomLine.visibility = View.VISIBLE
        }
        // productType selects the image loading mode, the badge color and the tag text. A missing
        // type defaults to 0 and renders like the first case.
        when (productType) {
            0 -> {
                ImageLoader.getInstance().loadImage(itemView.context, logo, itemView.ivCommodity, 0)
                val string = buildTagSpan(itemView.context, itemView.context.resources.getColor(R.color.color_f99933), itemView.context.resources.getColor(R.color.color_f99933), productName, "课程")
                itemView.tvCommodityName.text = string
            }
            1 -> {
                ImageLoader.getInstance().loadImage(itemView.context, logo, itemView.ivCommodity, 1)
                val string = buildTagSpan(itemView.context, itemView.context.resources.getColor(R.color.color_3e7efe), itemView.context.resources.getColor(R.color.color_3e7efe), productName, "项目")
                itemView.tvCommodityName.text = string
            }
            2 -> {
                ImageLoader.getInstance().loadImage(itemView.context, logo, itemView.ivCommodity, 6)
                val string = buildTagSpan(itemView.context, itemView.context.resources.getColor(R.color.color_49b849), itemView.context.resources.getColor(R.color.color_49b849), productName, "证书")
                itemView.tvCommodityName.text = string
            }
            3 -> {
                // Type 3 always shows a bundled drawable and ignores appUrl.
                ImageLoader.getInstance().loadDrawable(itemView.context, R.drawable.party_fee_default, itemView.ivCommodity)
                val string = buildTagSpan(itemView.context, itemView.context.resources.getColor(R.color.color_f83635), itemView.context.resources.getColor(R.color.color_f83635), productName, "党费")
                itemView.tvCommodityName.text = string
            }
            else -> {
                ImageLoader.getInstance().loadImage(itemView.context, logo, itemView.ivCommodity, 0)
                val string = buildTagSpan(itemView.context, itemView.context.resources.getColor(R.color.color_f83635), itemView.context.resources.getColor(R.color.color_f83635), productName, "课程")
                itemView.tvCommodityName.text = string
            }
        }
        // A null bean, or provideInvoiceFlag other than 0, shows one note. provideInvoiceFlag 0
        // with payInvoiceFlag 0 hides the tip. provideInvoiceFlag 0 with any other payInvoiceFlag
        // shows the other note.
        if (bean != null && bean.provideInvoiceFlag == 0) {
            if (bean != null && bean.payInvoiceFlag == 0) {
                itemView.tvInvoiceTip.visibility = View.GONE
                itemView.tvInvoiceTip.text = ""
            } else {
                itemView.tvInvoiceTip.visibility = View.VISIBLE
                itemView.tvInvoiceTip.text = "暂未开放发票"
            }
        } else {
            itemView.tvInvoiceTip.visibility = View.VISIBLE
            itemView.tvInvoiceTip.text = "不支持发票"
        }
        // Both branches set clDesc's bottom padding (dp_11 when the invoice block shows, dp_16
        // when it is gone) so that a reused row does not keep the other spacing.
        if (bean != null && bean.showEnrollInvoice == 1 && orderType == 23) {
            itemView.llInvoiceInfo.visibility = View.VISIBLE
            itemView.clDesc.setPadding(itemView.clDesc.paddingLeft, itemView.clDesc.paddingTop, itemView.clDesc.paddingRight, itemView.context.resources.getDimensionPixelOffset(R.dimen.dp_11))
        } else {
            itemView.llInvoiceInfo.visibility = View.GONE
            itemView.clDesc.setPadding(itemView.clDesc.paddingLeft, itemView.clDesc.paddingTop, itemView.clDesc.paddingRight, itemView.context.resources.getDimensionPixelOffset(R.dimen.dp_16))
        }
        // A null salePrice becomes 0.0, which keeps the refund label hidden below.
        val price = (bean?.salePrice)?.toDouble() ?: 0.0
        // The refund label appears only when orderType is 23 and the price is above zero.
        // refundState 1 shows the plain label; states 2 to 4 color only the bracketed suffix
        // through CommonUtils.colorSuffix; any other state hides it.
        if (orderType == 23 && price > 0) {
            when (refundState) {
                1 -> {
                    itemView.tvApplyRefund.visibility = View.VISIBLE
                    itemView.tvApplyRefund.text = "申请退款"
                }
                2 -> {
                    itemView.tvApplyRefund.visibility = View.VISIBLE
                    itemView.tvApplyRefund.text = CommonUtils.highlight("申请退款 (待处理)", itemView.resources.getColor(R.color.color_ff8c00), "(待处理)")
                }
                3 -> {
                    itemView.tvApplyRefund.visibility = View.VISIBLE
                    itemView.tvApplyRefund.text = CommonUtils.highlight("申请退款 (已同意)", itemView.resources.getColor(R.color.color_08cc15), "(已同意)")
                }
                4 -> {
                    itemView.tvApplyRefund.visibility = View.VISIBLE
                    itemView.tvApplyRefund.text = CommonUtils.highlight("申请退款 (未同意)", itemView.resources.getColor(R.color.color_ff3200), "(未同意)")
                }
                else -> itemView.tvApplyRefund.visibility = View.GONE
            }
        } else {
            itemView.tvApplyRefund.visibility = View.GONE
        }
        // Each click handler ignores repeated clicks within 800 ms
        val refundView = itemView.tvApplyRefund
        // The view's tag holds the time of the last accepted click. On the first click the tag is
        // not a Long, so it reads as 0 and the click passes. Clicks at t, t+500 and t+900 fire at
        // t and t+900 only.
        refundView.setOnClickListener {
            val now = System.currentTimeMillis()
            if (now - (refundView.tag as? Long ?: 0L) > 800L) {
                refundView.tag = now
                // bean and position are the values captured when this row was bound.
                itemFixListener?.onItemFix(refundView, bean, position)
            }
        }
        val invoiceView = itemView.llInvoiceInfo
        invoiceView.setOnClickListener {
            val now = System.currentTimeMillis()
            if (now - (invoiceView.tag as? Long ?: 0L) > 800L) {
                invoiceView.tag = now
                itemFixListener?.onItemFix(invoiceView, bean, position)
            }
        }
        val descView = itemView.clDesc
        descView.setOnClickListener {
            val now = System.currentTimeMillis()
            if (now - (descView.tag as? Long ?: 0L) > 800L) {
                descView.tag = now
                itemFixListener?.onItemFix(descView, bean, position)
            }
        }
    }

    /**
     * attachToRoot is false because RecyclerView attaches the item view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MineBillNoStartCommodityViewHolder =
        MineBillNoStartCommodityViewHolder(inflater.inflate(R.layout.item_mine_bill_on_start_commodity, parent, false))

    /**
     * A single placeholder character is put in front of content, and the badge span covers only
     * index 0 to 1. Content "Java" gives "1Java" with the span on the "1", and the name text
     * follows it unchanged.
     */
    private fun buildTagSpan(context: Context, bgColor: Int, textColor: Int, content: String, tagName: String): SpannableString {
        val tagSpan = SpannableString("1$content")
        tagSpan.setSpan(createBadgeSpan(context, bgColor, textColor, tagName), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return tagSpan
    }

    /**
     * The badge text size comes from the dp_15 dimension and the corner radius is 5. The last
     * constructor argument is passed as given.
     */
    private fun createBadgeSpan(context: Context, bgColor: Int, textColor: Int, content: String): RoundBackgroundSpan {
        val tagSpan = RoundBackgroundSpan(context, bgColor, textColor, content, 2)
        tagSpan.setTextSize(context.resources.getDimension(R.dimen.dp_15))
        tagSpan.setCornerRadius(5)
        return tagSpan
    }

    /**
     * Holds no view references; binding looks up child views through the synthetic accessors on
     * itemView.
     */
    class MineBillNoStartCommodityViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
