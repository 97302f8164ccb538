/*
 * An invoice's detail: its title, tax number, mailbox and amount, then each order it covers with
 * the order's items. The rows come from BillDescViewModel's flat list (type 0 an order, 1 an
 * item); a failed load shows the network-error state, whose retry loads again.
 */
package com.zalvodex.guorentong.myapplication.mine.pay

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.BillDescResponseBean
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.BillDescViewModel
import app.util.UrlConfig

/**
 * Works through CommonBaseActivity's hooks: initData wires the observer, initView sets the title
 * bar, loadData fetches, and onReload repeats the fetch.
 */
class BillDescActivity : CommonBaseActivity() {

    companion object {
        /**
         * Does nothing when context is null; a null id is passed through, and loadData then sends
         * an empty one.
         */
        fun start(context: Context?, id: String?) {
            val intent = Intent(context ?: return, BillDescActivity::class.java)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }

    /**
     * Created on first use and kept for the activity's lifetime through ViewModelProvider.
     */
    private val viewModel: BillDescViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(BillDescViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bill_desc)
    }

    override fun initData() {
        viewModel.getUiState().bind(this, this)
        // A null result, or one without invoiceDetailsVo, leaves the screen as it was, since
        // showBill returns early.
        viewModel.resultData.observe(this) { showBill(it) }
    }

    override fun initView() {
        initTitleBar(getString(R.string.bill_desc_title))
    }

    override fun loadData() {
        viewModel.requestBillDesc(UrlConfig.getInstance().getBillDescUrl(this, intent.getStringExtra("id") ?: ""))
    }

    override fun onReload() {
        loadData()
    }

    private fun showBill(bean: BillDescResponseBean?) {
        val invoice = bean?.data?.invoiceDetailsVo ?: return
        findViewById<TextView>(R.id.tvBillDescTitle).text = getString(R.string.bill_title_key) + (invoice.invoiceTitle ?: "")
        findViewById<TextView>(R.id.tvBillDescTax).text = getString(R.string.bill_tax_key) + (invoice.taxNumber ?: "")
        findViewById<TextView>(R.id.tvBillDescEmail).text = getString(R.string.bill_email_key) + (invoice.email ?: "")
        // The amount shows as "0.00" when absent, after the label and a yen sign.
        findViewById<TextView>(R.id.tvBillDescAmount).text = getString(R.string.bill_amount) + "￥" + (invoice.amount ?: "0.00")
        val rows = findViewById<LinearLayout>(R.id.llBillDescOrders)
        // Cleared first so each reload replaces the rows instead of appending to them.
        rows.removeAllViews()
        bean.data?.billDescOrdersDetailList?.forEach { row ->
            val text = TextView(this)
            // setPadding takes pixels, so this top gap is 12 px whatever the screen density.
            text.setPadding(0, 12, 0, 0)
            // Type 0 makes a heading of the order_num label, order number and seller name; any
            // other type becomes an item line indented four spaces with product name and ￥price,
            // and missing parts show as empty.
            text.text = if (row.type == 0) {
                getString(R.string.order_num) + (row.ordersDetailVo?.orderNo ?: "") + "  " + (row.ordersDetailVo?.sellerName ?: "")
            } else {
                "    " + (row.order?.productName ?: "") + "  ￥" + (row.order?.salePrice ?: "")
            }
            rows.addView(text)
        }
    }
}
