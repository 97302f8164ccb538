/*
 * The cart's rows, one per seller: the seller's name and a tick that selects all its goods on
 * sale, a row per product (tick, name, price, a mark on goods no longer on sale, delete), and the
 * group's buttons: delete the ticked goods, clear the invalid ones, settle the ticked ones. Ticks
 * change the beans in place; every other tap goes to the screen's OnCartClickListener.
 */
package com.zalvodex.guorentong.myapplication.mine.pay

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.ShoppingCartListResponseData
import com.zalvodex.guorentong.myapplication.bean.ShoppingCartListResponseProduct
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

class ShoppingCartListAdapter(context: Context, dataList: MutableList<ShoppingCartListResponseData>) :
    BaseFooterAdapter<ShoppingCartListResponseData>(context, dataList) {

    /**
     * Row taps and the delete icon both reach onProductClick with the same arguments, and the
     * three group buttons all reach onGroupClick, so an implementation tells them apart by the
     * view it receives.
     */
    interface OnCartClickListener {
        fun onProductClick(view: View?, product: ShoppingCartListResponseProduct?, groupPosition: Int, childPosition: Int)
        fun onGroupClick(view: View?, data: ShoppingCartListResponseData?, groupPosition: Int)
    }

    /**
     * Stays null until set, and taps before that do nothing because each call goes through ?.
     */
    private var listener: OnCartClickListener? = null

    fun setOnCartClickListener(listener: OnCartClickListener) {
        this.listener = listener
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        GroupViewHolder(inflater.inflate(R.layout.item_shopping_cart_group, parent, false))

    override fun bindItem(item: ShoppingCartListResponseData, holder: RecyclerView.ViewHolder, position: Int) {
        val itemView = holder.itemView
        itemView.findViewById<TextView>(R.id.tvTenantName).text = item.tenantName ?: ""
        val ivAllSelect = itemView.findViewById<ImageView>(R.id.ivAllSelect)
        ivAllSelect.setImageResource(if (item.allSelect) R.drawable.selected else R.drawable.no_selected)
        ivAllSelect.setOnClickListener {
            // Flipping the group tick gives every on-sale product (productState 0) the new state
            // and unticks all others. For example, a group holding states 0 and 1, when ticked,
            // ends with only the first product selected.
            item.allSelect = !item.allSelect
            item.products?.forEach { it.selectFlag = item.allSelect && it.productState == 0 }
            // Rebinds the whole group, since the group tick and every product tick may have
            // changed; position is the one captured at this bind.
            notifyItemChanged(position)
        }
        val llProducts = itemView.findViewById<LinearLayout>(R.id.llProducts)
        // Holders are reused across groups, so the previous group's product rows must go before
        // this group's rows are added.
        llProducts.removeAllViews()
        item.products?.forEachIndexed { childPosition, product ->
            llProducts.addView(productRow(llProducts, item, product, position, childPosition))
        }
        for (id in intArrayOf(R.id.tvBatchDelete, R.id.tvClearInvalid, R.id.tvSettle)) {
            itemView.findViewById<View>(id).setOnClickListener { listener?.onGroupClick(it, item, position) }
        }
    }

    private fun productRow(
        parent: ViewGroup,
        group: ShoppingCartListResponseData,
        product: ShoppingCartListResponseProduct,
        groupPosition: Int,
        childPosition: Int
    ): View {
        val row = inflater.inflate(R.layout.item_shopping_cart_product, parent, false)
        val onSale = product.productState == 0
        row.findViewById<TextView>(R.id.tvCommodityName).text = product.productName ?: ""
        // A missing price shows as ￥0.00.
        row.findViewById<TextView>(R.id.tvCommodityPrice).text = "￥" + (product.salePrice ?: "0.00")
        row.findViewById<View>(R.id.tvInvalid).visibility = if (onSale) View.GONE else View.VISIBLE
        val ivSelect = row.findViewById<ImageView>(R.id.ivSelect)
        ivSelect.setImageResource(if (product.selectFlag) R.drawable.selected else R.drawable.no_selected)
        // A disabled view does not perform clicks, so goods that are off sale cannot be ticked one
        // by one.
        ivSelect.isEnabled = onSale
        ivSelect.setOnClickListener {
            product.selectFlag = !product.selectFlag
            // The group tick is on when every on-sale product is ticked, with off-sale goods not
            // counted, so a ticked on-sale product plus an unticked off-sale one gives true. An
            // empty product list also gives true, and a null one gives false.
            group.allSelect = group.products?.all { it.selectFlag || it.productState != 0 } ?: false
            notifyItemChanged(groupPosition)
        }
        // The whole row and its delete icon report the same product and positions; only the view
        // differs.
        row.setOnClickListener { listener?.onProductClick(it, product, groupPosition, childPosition) }
        row.findViewById<View>(R.id.tvCommodityDelete).setOnClickListener {
            listener?.onProductClick(it, product, groupPosition, childPosition)
        }
        return row
    }

    class GroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
