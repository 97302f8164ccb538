/*
 * The checkout's list of an order's items (OrderCommodityAdapter) in a bottom sheet.
 */
package com.zalvodex.guorentong.myapplication.mine.pay

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.OrderDetailResponseOrderX

class OrderCommodityBottomSheetDialogFragment : BottomSheetDialogFragment() {

    /**
     * Starts empty and is replaced from the arguments in onCreateView, so it holds the items only
     * once the view is created.
     */
    private var orderList: List<OrderDetailResponseOrderX> = emptyList()

    companion object {
        fun newInstance(orderList: List<OrderDetailResponseOrderX>): OrderCommodityBottomSheetDialogFragment {
            val fragment = OrderCommodityBottomSheetDialogFragment()
            // Copied into an ArrayList because putSerializable needs a Serializable and List is
            // not one; every item must also be serializable when the arguments are saved.
            fragment.arguments = Bundle().apply { putSerializable("orderList", ArrayList(orderList)) }
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Read on each view creation, so the list comes back after the fragment is recreated from
        // its saved arguments; the cast is unchecked.
        orderList = requireArguments().getSerializable("orderList") as List<OrderDetailResponseOrderX>
        val view = inflater.inflate(R.layout.dialog_order_commodity, container, false)
        // The placeholder of order_commodity_count receives the number of items, for example 3.
        view.findViewById<TextView>(R.id.tvCommodityCount).text =
            getString(R.string.order_commodity_count, orderList.size)
        val rv = view.findViewById<RecyclerView>(R.id.rvOrderCommodity)
        rv.layoutManager = LinearLayoutManager(requireContext())
        rv.adapter = OrderCommodityAdapter(requireContext(), orderList)
        // The close icon only dismisses; nothing is reported back.
        view.findViewById<View>(R.id.ivCommodityClose).setOnClickListener { dismiss() }
        return view
    }
}
