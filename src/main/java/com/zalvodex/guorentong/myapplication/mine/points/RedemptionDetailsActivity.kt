/*
 * Shows a pending credit redemption and lets the user confirm it. start passes a path string and a
 * merchant manager list through the Intent, and initData reads them back. initView then parses the
 * credit amount from the path's "num" query parameter and subscribes to the accept view model. A
 * throttled click on the redemption button sends the order id, the first manager's id and the
 * remark text. The returned state picks which outcome screen replaces this one. initView depends
 * on merchantPath having already been read by initData.
 */
package com.zalvodex.guorentong.myapplication.mine.points

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Checkable
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.MerchantManagerData
import com.zalvodex.guorentong.myapplication.bean.MerchantorderAcceptBean
import com.zalvodex.guorentong.myapplication.util.lastClickTime

import app.util.CommonUtils
import app.util.UrlConfig

class RedemptionDetailsActivity : CommonBaseActivity() {

    /**
     * Filled from the Intent in initData; only its first entry is used when accepting.
     */
    private var merchantManagerList: List<MerchantManagerData>? = null
    var tag: String = "RedemptionDetailsActivity"
    private var merchantPath: String? = null

    /**
     * Shown in tvCredit and forwarded to the success screen.
     */
    private var credit: String = "0"

    /**
     * Created on first access and scoped to this activity; NewInstanceFactory needs a no-argument
     * constructor.
     */
    private val acceptModel: MerchantorderAcceptModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(MerchantorderAcceptModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_redemption_details)

    }

    override fun initView() {
        val uri = Uri.parse(merchantPath)
        // A path ending in "?num=200" gives a credit of "200".
        val num = uri.getQueryParameter("num")
        credit = num.toString()
        findViewById<TextView>(R.id.tvCredit).setText(credit)

        // Both observers follow this activity's lifecycle, so a result that arrives while it is
        // inactive is delivered once it becomes active again.
        acceptModel.orderAcceptState.observe(
            this
        ) { this.onAcceptResult(it) }
        acceptModel.messageLiveData.observe(
            this
        ) { message: String? -> this.onMessage(message) }
    }

    override fun initData() {
        initTitleBar(
            "兑换详情",
            false,
            null,
            null,
            null,
            false,
            true,
            null)

        // These keys must match the ones written by start.
        merchantPath = intent.getStringExtra("merchantPath")
        merchantManagerList = intent.getParcelableArrayListExtra("MerchantManagerData")
    }

    override fun initListener() {
        val tvRedemption = findViewById<TextView>(R.id.tvRedemption)
        tvRedemption.setOnClickListener(
            ThrottledClickListener(
                tvRedemption,
                800L,
                this
            )
        )
    }

    /**
     * State 1 leaves the screen as it is. State 3 opens the success screen with the credit amount.
     * States 2 and 4, and any other value, open the failure screen. In every case except 1, this
     * activity finishes before the next screen starts.
     */
    private fun onAcceptResult(bean: MerchantorderAcceptBean?) {
        if (bean == null) return
        val data = bean.data ?: return
        when (data.state) {
            1 -> {}
            2 -> {
                this.finish()
                CreditDeductionFailedActivity.start(this)
            }

            3 -> {
                this.finish()
                CreditDeductionSuccessActivity.start(
                    this,
                    credit
                )
            }

            4 -> {
                this.finish()
                CreditDeductionFailedActivity.start(
                    this
                )
            }

            else -> {
                this.finish()
                CreditDeductionFailedActivity.start(
                    this
                )
            }
        }
    }

    /**
     * Null is ignored; any other text, including an empty one, is shown.
     */
    private fun onMessage(msg: String?) {
        if (msg == null) return
        CommonUtils.showToast(this, msg)
    }

    /**
     * Nested inside the activity so it can read the activity's private list, path and view model.
     * The last click time is stored per view.
     */
    private class ThrottledClickListener(
        private val target: View,
        private val interval: Long,
        private val activity: RedemptionDetailsActivity
    ) :
        View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(v: View?) {
            val now = System.currentTimeMillis()
            val last = target.lastClickTime
            // With an 800 ms interval, clicks at 1000 and 1500 ms send one request, because 500 is
            // not greater than 800. Checkable views skip the throttle.
            if (now - last > interval || target is Checkable) {
                target.lastClickTime = now
                val list = activity.merchantManagerList
                // Nothing is sent when the list is null or empty.
                if (list != null && !list.isEmpty()) {
                    val etRemarks = activity.findViewById<EditText>(R.id.etRemarks)
                    val text = etRemarks.getText()
                    val managerData = list[0]
                    val id = managerData?.id
                    val uri = Uri.parse(activity.merchantPath)
                    // The order id comes from the same path that supplied the credit amount.
                    val orderId = uri.getQueryParameter("merchantOrderId")
                    val url =
                        UrlConfig.getInstance().getMerchantOrderAcceptUrl(activity)
                    val acceptModel = activity.acceptModel
                    acceptModel.requestMerchantorderAccept(url, orderId, id, text.toString())
                }
            }
            // The analytics click tracking runs on every click, including clicks the throttle
            // ignores.
            SensorsDataAutoTrackHelper.trackViewOnClick(v)

        }
    }

    companion object {
        /**
         * The cast requires list to be a non-null ArrayList at runtime.
         */
        fun start(context: Context, list: List<MerchantManagerData>?, path: String) {
            val intent = Intent(context, RedemptionDetailsActivity::class.java)
            intent.putExtra("merchantPath", path)
            intent.putParcelableArrayListExtra(
                "MerchantManagerData",
                list as ArrayList<MerchantManagerData>
            )
            context.startActivity(intent)
        }
    }
}
