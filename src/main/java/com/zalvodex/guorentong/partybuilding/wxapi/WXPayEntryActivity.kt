/*
 * Runs the checkout screen for one order and also receives WeChat payment callbacks through
 * IWXAPIEventHandler. The order id from the launching intent drives an order-detail request. Its
 * response fills the product views, starts a bound countdown service from endTime minus newTime,
 * and uses the tenant id to request the list of payment options. Tapping the pay button sends the
 * chosen option to a pay-info request (WeChat or Alipay) or to a jump-URL request (other types).
 * Each payment path ends in requestOrderCheck, which is also called on every onResume, so the
 * server's order status decides whether OrderResultActivity is opened.
 */
package com.zalvodex.guorentong.partybuilding.wxapi

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.OrderCheckResponseBean
import com.zalvodex.guorentong.myapplication.bean.OrderDetailResponseBean
import com.zalvodex.guorentong.myapplication.bean.OrderDetailResponseOrder
import com.zalvodex.guorentong.myapplication.bean.OrderDetailResponseOrderX
import com.zalvodex.guorentong.myapplication.bean.PayInfoResponseBean
import com.zalvodex.guorentong.myapplication.bean.PayJumpUrlResponseBean
import com.zalvodex.guorentong.myapplication.bean.PayMethodResponseBean
import com.zalvodex.guorentong.myapplication.bean.PaymentConfigDataX
import com.zalvodex.guorentong.myapplication.bean.PaymentConfigResponseBean
import com.zalvodex.guorentong.myapplication.bean.WxPayDataBean
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import com.zalvodex.guorentong.myapplication.mine.pay.CommodityLogoHAdapter
import com.zalvodex.guorentong.myapplication.mine.pay.OrderCommodityBottomSheetDialogFragment
import com.zalvodex.guorentong.myapplication.mine.pay.OrderResultActivity
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.OrderCheckViewModel
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.OrderDetailViewModel
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.PayInfoViewModel
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.PayJumpUrlViewModel
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.PayMethodViewModel
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.PaymentConfigViewModel
import com.zalvodex.guorentong.myapplication.project.examination.CountDownTimerService
import config.CommonUtils
import app.util.DateFormatUtils
import app.util.JsonParser
import app.util.LogUtils2
import app.util.UrlConfig
import kotlinx.android.synthetic.main.activity_pay.*
import pay.AliPayResult
import span.SpanUtils

class WXPayEntryActivity : CommonBaseActivity(), IWXAPIEventHandler {
    companion object {
        const val PAY_FLAG = 1

    }

    @Retention(AnnotationRetention.SOURCE)
    annotation class PayProductInfoStyleFlag

    /**
     * Compared with the payforType of the tapped config row; a value of 0 selects the WeChat
     * branch in both the pay button handler and onPayInfo.
     */
    private val wechatPayType = 0

    /**
     * A payforType of 1 selects the Alipay branch; values from 2 up go to the jump-URL branch
     * instead.
     */
    private val aliPayType = 1

    /**
     * 选择的支付方式
     */
    private var selectedPayforType = -1

    /**
     * Created in onCreate on the main thread, so Alipay results posted from the worker thread are
     * handled back on the main thread where views may be touched.
     */
    private var payHandler: PayResultHandler? = null

    /**
     * Set to 1 for a single-product order and 3 for a multi-product order in bindOrderInfo;
     * nothing else in this class reads it.
     */
    private var productLayoutType = 1

    /**
     * Holds the server-supplied payment options; it starts empty in initView and is filled by
     * onPaymentConfig.
     */
    private lateinit var payConfigAdapter: PayConfigAdapter

    /**
     * Set once the bound service connects; it stays null if the order had no positive remaining
     * time and the service was never bound.
     */
    private var countDownService: CountDownTimerService? = null
    /**
     * Becomes true when the service reports the countdown as finished, after which the pay button
     * only shows the expired-order toast.
     */
    private var countDownFinished: Boolean = false

    private var countDownServiceBound: Boolean = false

    /**
     * 订单id
     */
    private var orderId: String? = null

    /**
     * Taken from the order detail and sent with the jump-URL request; an empty string is sent if
     * the detail has not arrived.
     */
    private var orderNo: String? = null


    /**
     * IWXAPI 是第三方app和微信通信的openApi接口
     */
    private lateinit var wxApi: IWXAPI

    /**
     * 租户id
     */
    private var tenantId: String? = null

    /**
     * 订单详情
     */
    private var orderDetail: OrderDetailResponseOrder? = null

    /**
     * Vertical layout for the payment option list; the multi-product strip uses its own horizontal
     * manager.
     */
    private lateinit var linearLayoutManager: LinearLayoutManager

    /**
     * Each view model is created lazily on first access, which happens in initData when its
     * LiveData observers are attached.
     */
    private val payMethodViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(PayMethodViewModel::class.java)
    }

    private val orderCheckViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(OrderCheckViewModel::class.java)
    }

    private val orderDetailViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(OrderDetailViewModel::class.java)
    }

    private val paymentConfigViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(PaymentConfigViewModel::class.java)
    }

    private val payJumpUrlViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(PayJumpUrlViewModel::class.java)
    }

    private val payInfoViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(PayInfoViewModel::class.java)
    }

    /**
     * Connects to the countdown service and forwards each tick to the pay button text; ticks
     * arriving after the activity starts finishing are dropped so that views are not touched.
     */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // The cast only works because the service is bound in-process and returns its
            // LocalBinder.
            countDownService = (service as CountDownTimerService.LocalBinder).getService()

            // The listener reports the remaining milliseconds plus a finished flag, so both the
            // expired state and the live timer come from this one callback.
            countDownService?.setOnCountDownListener { millis, finished ->
                if (isFinishing || isDestroyed) return@setOnCountDownListener
                // Stored before the branch so the pay button handler sees the expired state as
                // soon as the last tick arrives.
                countDownFinished = finished
                // On finish the text is fixed at 00:00:00 and the button gets the finished-state
                // background; payment attempts are then refused by the click handler.
                if (finished) {
                    tvPay.text = SpanUtils.highlight("结算 00:00:00", resources.getColor(com.zalvodex.guorentong.buildingedu.R.color.color_ff3200), "00:00:00")
                    val drawable = resources.getDrawable(com.live.genseelib.R.drawable.bg_rect_round_solid_6_663b70ff)
                    loadingButtonPay.setmBtnBackground(drawable)
                    LogUtils2.e("倒计时结束", "-----------")
                } else {
                    // Each running tick sets the background again, then renders the remaining
                    // time.
                    val drawable = resources.getDrawable(com.zalvodex.guorentong.buildingedu.R.drawable.bg_rect_round_solid_6_3e7efe)
                    loadingButtonPay.setmBtnBackground(drawable)
                    updateCountDownText(millis)
                }
            }
        }

        // Left empty, so countDownService keeps its last reference if the service connection
        // drops.
        override fun onServiceDisconnected(name: ComponentName) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.zalvodex.guorentong.buildingedu.R.layout.activity_pay)
        // The handler must exist before any Alipay attempt, since payWithAliPay sends its result
        // through it.
        payHandler = PayResultHandler(this)
    }

    /**
     * Registers all LiveData observers before initView fires the first request, and reads the
     * order id that initView and every order check rely on.
     */
    override fun initData() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        // Passing the launching intent lets a WeChat result that started this activity reach
        // onResp straight away.
        wxApi.handleIntent(intent, this)
        wxApi.registerApp("YOUR_WECHAT_APP_ID")
        // A missing "orderID" extra leaves orderId null, which skips the detail request in
        // initView and every order check.
        orderId = intent.getStringExtra("orderID")

        // Every view model follows the same pattern: its state LiveData is bound to this activity,
        // success goes to an onX handler and errors go to an onXMessage handler.
        payMethodViewModel.run {
            this.getStateLiveData().bind(this@WXPayEntryActivity, this@WXPayEntryActivity)
            this.getSuccessLiveData().observe(this@WXPayEntryActivity) { onPayMethod(it) }
            this.getErrorLiveData().observe(this@WXPayEntryActivity) { onPayMethodError(it) }
        }

        orderDetailViewModel.run {
            this.getStateLiveData().bind(this@WXPayEntryActivity, this@WXPayEntryActivity)
            this.getSuccessLiveData().observe(this@WXPayEntryActivity) { onOrderDetail(it) }
            this.getErrorLiveData().observe(this@WXPayEntryActivity) { onOrderDetailMessage(it) }
        }

        paymentConfigViewModel.run {
            this.getStateLiveData().bind(this@WXPayEntryActivity, this@WXPayEntryActivity)
            this.getSuccessLiveData().observe(this@WXPayEntryActivity) { onPaymentConfig(it) }
            this.getErrorLiveData().observe(this@WXPayEntryActivity) { onPaymentConfigMessage(it) }
        }

        payJumpUrlViewModel.run {
            this.getStateLiveData().bind(this@WXPayEntryActivity, this@WXPayEntryActivity)
            this.getSuccessLiveData().observe(this@WXPayEntryActivity) { onPayJumpUrl(it) }
            this.getErrorLiveData().observe(this@WXPayEntryActivity) { onPayJumpUrlMessage(it) }
        }

        orderCheckViewModel.run {
            this.getStateLiveData().bind(this@WXPayEntryActivity, this@WXPayEntryActivity)
            this.getSuccessLiveData().observe(this@WXPayEntryActivity) { onOrderCheck(it) }
            this.getErrorLiveData().observe(this@WXPayEntryActivity) { onOrderCheckMessage(it) }
        }

        payInfoViewModel.run {
            this.getStateLiveData().bind(this@WXPayEntryActivity, this@WXPayEntryActivity)
            this.getSuccessLiveData().observe(this@WXPayEntryActivity) { onPayInfo(it) }
            this.getErrorLiveData().observe(this@WXPayEntryActivity) { onPayInfoMessage(it) }
        }

    }

    /**
     * The payment section and pay button start hidden; onPaymentConfig shows them only when at
     * least one payment option is returned.
     */
    override fun initView() {
        initTitleBar("结算", false, null, null, null, true, false)
        // The detail request is the first step of the chain: onOrderDetail later triggers the
        // payment-config request.
        orderId?.run {
            orderDetailViewModel.requestOrderDetail(UrlConfig.getInstance().getOrderDetailUrl(this@WXPayEntryActivity, this))
        }
        clPaymentMethod.visibility = View.GONE
        loadingButtonPay.visibility = View.GONE
        // Starts with an empty mutable list so the adapter can be attached before any config
        // arrives.
        payConfigAdapter = PayConfigAdapter(this, emptyList<PaymentConfigDataX>().toMutableList())
        rvPay.adapter = payConfigAdapter
        linearLayoutManager = LinearLayoutManager(this)
        rvPay.layoutManager = linearLayoutManager
    }

    /**
     * Tapping a row records its payforType as the current choice; the pay button reads it when
     * clicked.
     */
    override fun initListener() {
        payConfigAdapter.setOnItemClickListener(object : PayConfigAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, bean: PaymentConfigDataX?, position: Int) {
                LogUtils2.e("WXPayEntryActivity", "mAdapter:onItemClick:$position" + "被点击")
                // A null row or missing payforType resets the choice to -1, which falls through to
                // the "please choose a payment method" toast.
                selectedPayforType = bean?.payforType ?: -1
                payConfigAdapter.setSelectedItem(bean?.id ?: "", position)
            }
        })
        // Dispatches by selectedPayforType: 0 needs WeChat installed and a tenant id, 1 needs a
        // tenant id, and 2 through Int.MAX_VALUE-1 use the jump-URL request; anything else asks
        // the user to choose.
        loadingButtonPay.setOnLoadingClickListener {
            if (!countDownFinished) {
                /**
                 * 支付
                 */
                LogUtils2.e("WXPayEntryActivity", "订单已过期自动关闭")
                if (selectedPayforType == wechatPayType) {
                    //先检查微信是否安装
                    if (CommonUtils.isWeChatInstalled(this@WXPayEntryActivity)) {
                        // With a null tenantId the request is skipped silently and no toast is
                        // shown.
                        tenantId?.run {
                            payInfoViewModel.requestPayInfoWeChat(UrlConfig.getInstance().getPayInfoUrl(this@WXPayEntryActivity, orderId), 0, this, "YOUR_WECHAT_APP_ID")
                        }
                    } else {
                        CommonUtils.showToast(this@WXPayEntryActivity, getString(com.zalvodex.guorentong.buildingedu.R.string.no_install_wechat))
                    }
                } else if (selectedPayforType == aliPayType) {
                    //支付宝支付
                    tenantId?.run {
                        payInfoViewModel.requestPayInfoAliPay(UrlConfig.getInstance().getPayInfoUrl(this@WXPayEntryActivity, orderId), 1, this)
                    }
                } else if (selectedPayforType >= 2 && selectedPayforType < Int.MAX_VALUE) {
                    //其他支付
                    LogUtils2.e("WXPayEntryActivity", "其他支付：$selectedPayforType")

                    // Other payment types do not use pay info; the server returns a URL that
                    // onPayJumpUrl opens in OtherPayActivity.
                    payJumpUrlViewModel.requestPayJumpUrl2(UrlConfig.getInstance().getPayJumpUrlUrl(this), orderId ?: "", orderNo ?: "")

                } else {
                    CommonUtils.showToast(this, "请选择支付方式")
                }

            } else {
                // Reached once the countdown service has reported finished.
                CommonUtils.showToast(this, "订单已过期自动关闭")
            }
        }

        tvSpread.setOnClickListener(object : View.OnClickListener {
            // Each listener instance keeps its own last-accepted click time, starting at 0 so the
            // first tap is always accepted.
            private var lastClickTime = 0L

            override fun onClick(v: View?) {
                //防止重复点击
                val currentTime = System.currentTimeMillis()
                // Taps within 800 ms of the last accepted one are ignored; for example, with taps
                // at 1000, 1500 and 1900 ms, only the ones at 1000 and 1900 open the sheet.
                if (currentTime - lastClickTime > 800L) {
                    lastClickTime = currentTime
                    //展开商品列表
                    orderDetail?.orderList?.let { showCommoditySheet(it) }
                }
            }
        })

    }

    /**
     * Re-runs the whole chain from the order detail, which rebinds the views and requests the
     * payment config again.
     */
    override fun onReload() {
        super.onReload()
        // 重新请求数据
        orderDetailViewModel.requestOrderDetail(UrlConfig.getInstance().getOrderDetailUrl(this, orderId))
    }

    override fun showNetFailView() {
        super.showNetFailView()
    }

    /**
     * setIntent keeps getIntent current, and handleIntent routes a WeChat result delivered to this
     * running instance into onResp.
     */
    override fun onNewIntent(intent: Intent?) {
        setIntent(intent)
        wxApi.handleIntent(intent, this)
    }

    override fun onReq(baseReq: BaseReq?) {
    }

    override fun onResp(baseResp: BaseResp?) {
        // Only responses of type 5 start an order check; the response's own error code is not
        // read, because the order status from the server decides the outcome.
        if (baseResp!!.type == 5) {
            // 请求支付结果接口
            requestOrderCheck(orderId)
        }
    }

    /**
     * Shared end point of all payment paths; with a null id no request is made.
     */
    private fun requestOrderCheck(orderId: String?) {
        orderId?.run {
            orderCheckViewModel.requestOrderCheck(UrlConfig.getInstance().getOrderCheckUrl(this@WXPayEntryActivity), this)
        }
    }

    /**
     * Checking on every resume catches payments finished in another app or in OtherPayActivity, so
     * one payment can trigger this check more than once.
     */
    override fun onResume() {
        super.onResume()
        requestOrderCheck(orderId)
    }

    private fun updateCountDownText(time: Long) {
        // Half a second is added before formatting; for example, 59,600 ms becomes 60,100 ms, so a
        // formatter that drops sub-second parts shows 60 s rather than 59.
        val timeStr = DateFormatUtils.formatDuration(time + 500L)
        tvPay.text = timeStr
        tvPay.text = SpanUtils.highlight("结算 $timeStr", resources.getColor(com.zalvodex.guorentong.buildingedu.R.color.color_ff3200), timeStr)
    }

    /**
     * Chooses the single or multi-product layout, then fills in the count, amount and order
     * number; an order with no items shows the error view instead.
     */
    private fun bindOrderInfo(order: OrderDetailResponseOrder?) {
        val orderList = order?.orderList
        // Covers a null order, a null list and an empty list, so the indexing below always has at
        // least one element.
        if (orderList.isNullOrEmpty()) {
            showNetErrorView()
            return
        }
        val productNum = orderList.size
        // Exactly one item uses the horizontal single-product card; two or more show the logo
        // strip, which tvSpread can expand into the bottom sheet.
        if (productNum == 1) {
            //单个商品:横版
            productLayoutType = 1
            clSingleHProductsInfo.visibility = View.VISIBLE
            clMultiProductsInfo.visibility = View.GONE
            bindSingleProduct(orderList[0])
        } else {
            productLayoutType = 3
            clSingleHProductsInfo.visibility = View.GONE
            clMultiProductsInfo.visibility = View.VISIBLE
            showMultiProducts(orderList)
        }
        // The count is passed separately as the part to highlight, for example "商品：3件" with "3" in
        // the accent color.
        tvCommodityNum.text = SpanUtils.highlight("商品：${productNum}件", resources.getColor(com.zalvodex.guorentong.buildingedu.R.color.color_3e7efe), "$productNum")
        // A missing price falls back to "0.00"; with salePrice 99.00 the label becomes
        // "支付金额：￥99.00" with "￥99.00" highlighted.
        val salePrice = "支付金额：￥${order?.salePrice ?: "0.00"}"
        val productLowestPrice = "￥${order?.salePrice ?: "0.00"}"
        tvPayableAmount.text = SpanUtils.highlight(salePrice, resources.getColor(com.zalvodex.guorentong.buildingedu.R.color.color_ff3200), productLowestPrice)
        tvPayableAmountValue.text = "￥${order?.salePrice ?: "0.00"}"
        tvOrderId.text = "订单号：${order?.orderNo ?: "--"}"
    }

    /**
     * Fills the single-product card from productType; only types 1 and 0 show the validity line,
     * and its wording depends on the product type and studyTimeConfig.
     */
    @SuppressLint("SetTextI18n")
    private fun bindSingleProduct(orderList: OrderDetailResponseOrderX) {
        val productName = orderList.productName ?: ""
        val productType = orderList.productType
        val salePrice = orderList.salePrice
        val logo = orderList.logo
        val daysExpire = orderList.daysExpire
        val studyTimeConfig = orderList.studyTimeConfig
        when (productType) {
            2 -> {
                ImageLoader.getInstance().displayImage(this, logo ?: "--", ivCommodity, 6)
                tvCommodityName.text = productName
                tvValidPeriod.visibility = View.GONE
            }
            1 -> {
                ImageLoader.getInstance().displayImage(this, logo ?: "--", ivCommodity, 1)
                tvCommodityName.text = productName
                tvValidPeriod.visibility = View.VISIBLE
                // A range such as "a~b" is displayed as "a至b"; a null daysExpire makes the text
                // end in "null".
                tvValidPeriod.text = "项目时间：${daysExpire?.replace("~", "至")}"
            }
            0 -> {
                ImageLoader.getInstance().displayImage(this, logo ?: "--", ivCommodity, 0)
                tvCommodityName.text = productName
                tvValidPeriod.visibility = View.VISIBLE
                // studyTimeConfig selects a fixed text (0), a day-count format string filled with
                // daysExpire (1), a label followed by the date range (2), or a fallback string.
                when (studyTimeConfig) {
                    0 -> {
                        tvValidPeriod.setText(com.zalvodex.guorentong.buildingedu.R.string.study_time_long_time)
                    }
                    1 -> {
                        tvValidPeriod.text = String.format(resources.getString(com.zalvodex.guorentong.buildingedu.R.string.study_time_days), daysExpire)
                    }
                    2 -> {
                        tvValidPeriod.text = resources.getString(com.zalvodex.guorentong.buildingedu.R.string.study_time_colon) + daysExpire?.replace("~", "至")
                    }
                    else -> {
                        tvValidPeriod.setText(com.zalvodex.guorentong.buildingedu.R.string.study_time_known)
                    }
                }
            }
            3 -> {
                // Type 3 ignores the server logo and always shows a bundled drawable.
                ImageLoader.getInstance().displayResImage(this, com.zalvodex.guorentong.buildingedu.R.drawable.party_fee_default, ivCommodity)
                tvCommodityName.text = productName
                tvValidPeriod.visibility = View.GONE
            }
            else -> {
                ImageLoader.getInstance().displayImage(this, logo ?: "--", ivCommodity, 0)
                tvCommodityName.text = productName
                tvValidPeriod.visibility = View.GONE
            }
        }
    }

    /**
     * Opens a bottom sheet listing every item, tagged "Dialog" in the support fragment manager.
     */
    private fun showCommoditySheet(orderList: List<OrderDetailResponseOrderX>) {
        OrderCommodityBottomSheetDialogFragment.newInstance(orderList).show(supportFragmentManager, "Dialog")
    }

    /**
     * A new adapter and horizontal layout manager are created on every call, so repeated binds
     * replace the earlier strip.
     */
    private fun showMultiProducts(orderList: List<OrderDetailResponseOrderX>) {
        rvCommodity.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        val mAdapter = CommodityLogoHAdapter(this, orderList.toMutableList())
        rvCommodity.adapter = mAdapter
    }

    /**
     * Maps a pay-method code to the fixed WeChat and Alipay rows: 1 and 4 show both, 2 shows only
     * WeChat, 3 shows only Alipay, and any other value hides the whole section and the button.
     */
    private fun updatePayMethodVisibility(payMethod: Int) {
        when (payMethod) {
            1 -> {
                loadingButtonPay.visibility = View.VISIBLE
                clPaymentMethod.visibility = View.VISIBLE
                viewLineWechat.visibility = View.VISIBLE
                rlWechatPay.visibility = View.VISIBLE
                viewLineAliPay.visibility = View.VISIBLE
                rlAliPay.visibility = View.VISIBLE
            }
            2 -> {
                loadingButtonPay.visibility = View.VISIBLE
                clPaymentMethod.visibility = View.VISIBLE
                viewLineWechat.visibility = View.VISIBLE
                rlWechatPay.visibility = View.VISIBLE
                viewLineAliPay.visibility = View.GONE
                rlAliPay.visibility = View.GONE
            }
            3 -> {
                loadingButtonPay.visibility = View.VISIBLE
                clPaymentMethod.visibility = View.VISIBLE
                viewLineWechat.visibility = View.GONE
                rlWechatPay.visibility = View.GONE
                viewLineAliPay.visibility = View.VISIBLE
                rlAliPay.visibility = View.VISIBLE
            }
            4 -> {
                loadingButtonPay.visibility = View.VISIBLE
                clPaymentMethod.visibility = View.VISIBLE
                viewLineWechat.visibility = View.VISIBLE
                rlWechatPay.visibility = View.VISIBLE
                viewLineAliPay.visibility = View.VISIBLE
                rlAliPay.visibility = View.VISIBLE
            }
            else -> {
                loadingButtonPay.visibility = View.GONE
                clPaymentMethod.visibility = View.GONE
            }
        }
    }

    /**
     * Always re-enables the button and resets its text; a positive remainder starts the countdown
     * and writes the first value at once instead of waiting for the first tick.
     */
    private fun updatePayButton(remainTime: Long) {
        tvPay.text = "结算"
        loadingButtonPay.setmBtnEnabled(true)
        // For example, endTime 1,000,900,000 and newTime 1,000,000,000 give 900,000 ms, a
        // 15-minute countdown with 1,000 ms steps.
        if (remainTime > 0L) {
            val drawable = resources.getDrawable(com.zalvodex.guorentong.buildingedu.R.drawable.bg_rect_round_solid_6_3e7efe)
            loadingButtonPay.setmBtnBackground(drawable)
            startCountDownService(remainTime, 1000L)
            updateCountDownText(remainTime)
        } else {
            // A zero or negative remainder only swaps in the other background; no service is
            // bound, so countDownFinished stays false.
            val drawable = resources.getDrawable(com.zalvodex.guorentong.buildingedu.R.drawable.bg_rect_round_solid_6_663e7efe)
            loadingButtonPay.setmBtnBackground(drawable)
        }
    }

    /**
     * 初始化并启动倒计时服务
     */
    private fun startCountDownService(totalMillSec: Long, countDownMillStep: Long) {
        // Binding is skipped if the service is already running, so a second detail response such
        // as one from reloadData does not bind again or restart the timer.
        if (!CommonUtils.isServiceRunning(this, CountDownTimerService::class.java.name)) {
            val serviceIntent = Intent(this, CountDownTimerService::class.java).apply {
                putExtra("totalMillSec", totalMillSec)
                putExtra("countDownMillStep", countDownMillStep)
            }
            // BIND_AUTO_CREATE makes the bind itself create the service, which reads its duration
            // and step from these extras.
            bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE)
            countDownServiceBound = true
        }
    }


    /**
     * A missing pay method defaults to 5, which falls into the hide-everything branch of
     * updatePayMethodVisibility.
     */
    private fun onPayMethod(bean: PayMethodResponseBean?) {
        if (bean == null) return
        val payMethod = bean.data?.data?.payMethod ?: 5
        updatePayMethodVisibility(payMethod)
    }

    /**
     * On error the payment section and button are hidden so that no payment can start without a
     * method.
     */
    private fun onPayMethodError(msg: String?) {
        if (msg == null) return
        clPaymentMethod.visibility = View.GONE
        loadingButtonPay.visibility = View.GONE
    }


    /**
     * Status 1 or 2 opens the result screen and status 3 shows the invalid-order toast; null, 0
     * and any other value leave the screen unchanged.
     */
    private fun onOrderCheck(bean: OrderCheckResponseBean?) {
        if (bean == null || isFinishing) return
        val status = bean.data.status
        if (status == null || status == 0) {
        } else if (status == 1) {
            startActivity(Intent(this, OrderResultActivity::class.java))
            finish()
        } else if (status == 2) {
            startActivity(Intent(this, OrderResultActivity::class.java))
            finish()
        } else if (status == 3) {
            //订单失效
            CommonUtils.showToast(this, getString(com.zalvodex.guorentong.buildingedu.R.string.order_invalid))
        }
    }

    /**
     * 发起支付结果回调
     */
    private fun onPayInfo(bean: PayInfoResponseBean?) {
        // msg 0 carries the payment payload in p; every other known code maps to a toast, and
        // unknown codes show a generic data error.
        if (bean == null) return
        val data = bean.data
        when (data.msg) {
            0 -> {
                val payInfo = data.p
                // The branch is chosen by the option selected when the response arrives, not when
                // the request was sent.
                if (selectedPayforType == wechatPayType) {
                    payInfo?.let { payWithWeChat(it) }
                } else if (selectedPayforType == aliPayType) {
                    // Unlike the WeChat branch, a null payload is still passed on to the Alipay
                    // task.
                    startAliPay(payInfo)
                }
            }
            1 -> {
                //1:商品已下架或已删除
                CommonUtils.showToast(this, getString(com.zalvodex.guorentong.buildingedu.R.string.goods_undercarriage_delete))
            }
            2 -> {
                //2:商品报名时间已结束
                CommonUtils.showToast(this, getString(com.zalvodex.guorentong.buildingedu.R.string.enroll_time_end))
            }
            3 -> {
                //3:商品报名人数已满
                CommonUtils.showToast(this, getString(com.zalvodex.guorentong.buildingedu.R.string.enroll_people_num_max))
            }
            4 -> {
                //4.您已参个该项目
                CommonUtils.showToast(this, getString(com.zalvodex.guorentong.buildingedu.R.string.project_joined_in))
            }
            5 -> {
                //5.您已参加该课程
                CommonUtils.showToast(this, getString(com.zalvodex.guorentong.buildingedu.R.string.course_joined_in))
            }
            7 -> {
                //7.订单已过期自动关闭
                CommonUtils.showToast(this, "订单已过期自动关闭")
            }
            8 -> {
                CommonUtils.showToast(this, getString(com.zalvodex.guorentong.buildingedu.R.string.order_invalid))
            }
            9 -> {
                CommonUtils.showToast(this, getString(com.zalvodex.guorentong.buildingedu.R.string.enroll_time_not_start))
            }
            10 -> {
                CommonUtils.showToast(this, getString(com.zalvodex.guorentong.buildingedu.R.string.enroll_not_open))
            }
            11 -> {
                //11. 您已购买，无需重复
                CommonUtils.showToast(this, getString(com.zalvodex.guorentong.buildingedu.R.string.order_payed_success))
            }
            12 -> {
                CommonUtils.showToast(this, "订单已失效或不存在")
            }
            13 -> {
                CommonUtils.showToast(this, getString(com.zalvodex.guorentong.buildingedu.R.string.no_org_student))
            }
            14 -> {
                CommonUtils.showToast(this, getString(com.zalvodex.guorentong.buildingedu.R.string.thing_end))
            }
            15 -> {
                //购部分商品已失效
                CommonUtils.showToast(this, "部分商品已失效")
            }
            16 -> {
                //全部商品已失效
                CommonUtils.showToast(this, "全部商品已失效")
            }
            17 -> {
                //非同一机构商品
                CommonUtils.showToast(this, "非同一机构商品")
            }
            18 -> {
                //订单已取消
                CommonUtils.showToast(this, "订单已取消")
            }
            99 -> {
                //不支持该支付方式
                CommonUtils.showToast(this, "不支持该支付方式")
            }
            98 -> {
                //该内容不支持微信支付，请选择其他支付方式或前往PC端支付
                CommonUtils.showToast(this, "该内容不支持微信支付，请选择其他支付方式或前往PC端支付")
            }
            else -> {
                CommonUtils.showToast(this, getString(com.zalvodex.guorentong.buildingedu.R.string.data_error))
            }
        }
    }

    /**
     * PayTask.payV2 blocks until Alipay returns, so it runs on a new worker thread and never on
     * the main thread.
     */
    private fun startAliPay(payInfo: String?) {
        val payRunnable = Runnable {
            payWithAliPay(payInfo)
        }
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    /**
     * Stores order number and tenant id for later requests, binds the views, starts the countdown
     * if both timestamps exist, then requests the payment config for the tenant.
     */
    private fun onOrderDetail(bean: OrderDetailResponseBean?) {
        if (bean == null) return
        orderDetail = bean.data?.order
        orderNo = orderDetail?.orderNo
        tenantId = orderDetail?.tenantId
        bindOrderInfo(orderDetail)
        //订单倒计时计算
        val endTime = orderDetail?.endTime
        val newTime = orderDetail?.newTime
        // If either timestamp is missing the button is never reset or enabled by updatePayButton,
        // and no countdown runs.
        if (endTime != null && newTime != null) {
            updatePayButton(endTime - newTime)
        }
        // Without a tenant id the config is never requested, so the payment section stays hidden.
        tenantId?.run {
            paymentConfigViewModel.requestPaymentConfig(UrlConfig.getInstance().getPaymentConfigUrl(this@WXPayEntryActivity), this)
        }
    }

    /**
     * An empty or missing list hides the button and section; otherwise the adapter list replaces
     * the fixed WeChat and Alipay rows.
     */
    private fun onPaymentConfig(bean: PaymentConfigResponseBean?) {
        if (bean == null) return
        val data = bean.data
        val paymentConfigDataList = data?.data ?: emptyList()
        if (paymentConfigDataList.isNullOrEmpty()) {
            loadingButtonPay.visibility = View.GONE
            clPaymentMethod.visibility = View.GONE
        } else {
            // The fixed rows are hidden explicitly because they share clPaymentMethod with the
            // adapter-driven list.
            loadingButtonPay.visibility = View.VISIBLE
            clPaymentMethod.visibility = View.VISIBLE
            //隐藏微信支付
            viewLineWechat.visibility = View.GONE
            rlWechatPay.visibility = View.GONE
            //隐藏支付宝支付
            viewLineAliPay.visibility = View.GONE
            rlAliPay.visibility = View.GONE
            payConfigAdapter.setDataList(paymentConfigDataList.toMutableList())
        }
    }

    private fun onPayJumpUrlMessage(msg: String?) {
        if (msg == null) return
    }

    /**
     * Opens the returned URL in OtherPayActivity; a null URL does nothing, and the result is
     * picked up later by the onResume order check.
     */
    private fun onPayJumpUrl(bean: PayJumpUrlResponseBean?) {
        if (bean == null) return
        val payResultUrl = bean.data.data
        payResultUrl?.run {
            OtherPayActivity.start(this@WXPayEntryActivity, payResultUrl, "支付")
        }


    }

    private fun onOrderDetailMessage(msg: String?) {
        if (msg == null) return
    }

    private fun onOrderCheckMessage(msg: String?) {
        if (msg == null) return
    }

    private fun onPaymentConfigMessage(s: String?) {
        if (s == null) return
    }

    private fun onPayInfoMessage(msg: String?) {
        if (msg == null) return
    }

    /**
     * Builds the WeChat PayReq from the server's JSON payload; the signature and prepay id come
     * from the server and are copied without change.
     */
    private fun payWithWeChat(payInfo: String) {
        //将json串解析成对象
        val request = JsonParser.fromJson(payInfo, WxPayDataBean::class.java)
        //请求和响应都是使用体一样的BaseReq和BaseResp，通过type类型来区分
        val req = PayReq()
        //不同的请求对应不同的实现,微信的标记
        req.appId = "YOUR_WECHAT_APP_ID"
        req.partnerId = request.partnerid
        req.prepayId = request.prepayid
        req.timeStamp = request.timestamp
        // The payload field packageX fills PayReq's packageValue.
        req.packageValue = request.packageX
        req.sign = request.sign
        req.extData = "app data"
        req.nonceStr = request.noncestr
        // The WeChat result comes back later through handleIntent in onCreate's initData or
        // onNewIntent, then through onResp.
        wxApi.sendReq(req)
    }

    /**
     * Runs on the worker thread started by startAliPay; the raw result map is posted to payHandler
     * with what set to PAY_FLAG.
     */
    private fun payWithAliPay(payInfo: String?) {
        val alipay = PayTask(this)
        // The second argument asks the SDK to show its own loading UI while the call blocks.
        val result: Map<String, String> = alipay.payV2(payInfo, true)
        val msg = Message()
        msg.what = PAY_FLAG
        msg.obj = result
        // If the activity has already cleared its handler in onDestroy, the message is still
        // queued but its callbacks were removed before, so only messages sent before then are
        // dropped.
        payHandler?.sendMessage(msg)
    }

    override fun onDestroy() {
        // Unbinding only when this activity bound the service avoids calling unbindService for a
        // connection that was never bound.
        if (serviceConnection != null && countDownServiceBound) {
            countDownServiceBound = false
            unbindService(serviceConnection)
        }
        super.onDestroy()
        // Clears pending Alipay result messages so that none reach the handler after the activity
        // is destroyed.
        payHandler?.removeCallbacksAndMessages(null)
    }

    /**
     * Receives the Alipay result on the main thread and starts an order check instead of trusting
     * the client-side status.
     */
    private class PayResultHandler(val activity: WXPayEntryActivity) : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                PAY_FLAG -> {
                    val result = msg.obj as Map<String?, String?>
                    // The parsed status and result are read but not used; the order check below
                    // decides what the user sees.
                    val alipayResult = AliPayResult(result)
                    alipayResult.resultStatus
                    alipayResult.result
                    // 支付结果以订单状态为准，重新查询订单
                    activity.requestOrderCheck(activity.orderId)
                }
            }
        }
    }
}
