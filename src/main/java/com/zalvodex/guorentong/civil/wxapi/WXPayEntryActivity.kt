/*
 * Runs the checkout screen for one order and carries it from loading to a payment result. initData
 * reads the order id from the launching intent, registers with the WeChat SDK and subscribes to
 * six view models; initView then requests the order detail. The detail fills the order fields,
 * draws the products, starts a bound countdown service and requests the tenant's payment options.
 * The pay button then routes by selectedPayType to a WeChat or Alipay pay-info request or to a
 * jump URL, and a successful pay-info reply starts the matching SDK. The WeChat callback, the
 * Alipay handler message and every onResume all call checkOrderStatus, and the server's status
 * decides whether OrderResultActivity opens.
 */
package com.zalvodex.guorentong.civil.wxapi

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
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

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
import com.zalvodex.guorentong.myapplication.widget.LoadingButton
import com.zalvodex.guorentong.buildingedu.R

import alipay.PayResult

import util.CommonUtils
import app.util.DateFormatUtils
import app.util.JsonParser
import app.util.LogUtils2
import app.util.UrlConfig

/**
 * Implements IWXAPIEventHandler, so wxApi.handleIntent delivers the WeChat SDK's requests and
 * responses to onReq and onResp on this activity.
 */
class WXPayEntryActivity : CommonBaseActivity(), IWXAPIEventHandler {
    companion object {
        /**
         * The Message.what tag that startAlipayPay puts on the Alipay result and that
         * PayResultHandler matches; any other what value is ignored.
         */
        const val PAY_RESULT_WHAT = 1
    }

    @Retention(
        AnnotationRetention.SOURCE
    )
    /**
     * Has source-only retention, so it is not visible through reflection at runtime.
     */
    annotation class PayProductInfoStyleFlag

    /**
     * Each view model is created lazily with NewInstanceFactory, so it needs a no-argument
     * constructor and belongs to this activity's ViewModelStore; initData's observer setup is the
     * first access for most of them.
     */
    private val payMethodViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            PayMethodViewModel::class.java
        )
    }
    private val orderCheckViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            OrderCheckViewModel::class.java
        )
    }
    private val orderDetailViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            OrderDetailViewModel::class.java
        )
    }
    private val paymentConfigViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            PaymentConfigViewModel::class.java
        )
    }
    private val payJumpUrlViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            PayJumpUrlViewModel::class.java
        )
    }
    private val payInfoViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            PayInfoViewModel::class.java
        )
    }
    /**
     * Holds the countdown service's "finished" flag from the last tick, not whether a countdown is
     * active. The pay button goes ahead only while it is false: before the service connects, while
     * ticks report unfinished, or when no countdown was started.
     */
    private var countDownRunning: Boolean = false
    /**
     * Set once the service connection is made; it stays set after a disconnect because
     * onServiceDisconnected does nothing.
     */
    private var countDownService: CountDownTimerService? = null
    private lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * order, orderNo and tenantId are all filled in handleOrderDetailResult; tenantId must be
     * non-null before pay-info or payment-config requests go out.
     */
    private var order: OrderDetailResponseOrder? = null
    private var orderNo: String? = null
    /**
     * The value comes from the tapped config's payforType; any value of 2 or more takes the
     * jump-URL branch of the pay button.
     */
    private var selectedPayType = -1 // -1 未选择，0微信，1支付宝
    private var payTypeWechat = 0
    private val payTypeAlipay = 1
    private var tenantId: String? = null
    private lateinit var payConfigAdapter: PayConfigAdapter
    /**
     * Set to 1 for a single product and 3 for several in showOrderCommodities.
     */
    private var commodityLayoutMode = 1
    private var orderId: String? = null
    /**
     * Created in onCreate on the main thread, so Alipay results posted from the worker thread run
     * on the main thread; onDestroy clears its queue.
     */
    private var payHandler: PayResultHandler? = null
    /**
     * Assigned in initData; onNewIntent and startWechatPay read it, and reading it before
     * assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var wxApi: IWXAPI

    /**
     * Called with the order's remaining milliseconds. Both branches reset the title and enable the
     * button. A positive time gives the active background and binds the service at a 1000 ms step;
     * zero or negative time only dims the button, so no ticks arrive and countDownRunning stays
     * false. Example: endTime minus newTime of 900,000 takes the positive branch and shows a
     * fifteen-minute countdown.
     */
    private fun startCountDown(totalTime: Long) {
        titleTextView().text = "结算"
        findViewById<LoadingButton>(R.id.loadingButtonPay).setmBtnEnabled(true)
        if (totalTime > 0) {
            findViewById<LoadingButton>(R.id.loadingButtonPay).setmBtnBackground(
                resources.getDrawable(
                    R.drawable.bg_rect_round_solid_6_3e7efe
                )
            )

            startCountDownService(totalTime, 1000)
            // Writes the title now, so the remaining time shows before the service sends its first
            // tick.
            updateCountDownText(totalTime)
        } else {
            findViewById<LoadingButton>(R.id.loadingButtonPay).setmBtnBackground(
                resources.getDrawable(
                    R.drawable.bg_rect_round_solid_6_663e7efe
                )
            )
        }
    }

    /**
     * When the service binds, it casts the binder to LocalBinder to get the service and installs
     * the tick listener. A finished tick pins the title at zero and swaps the button background,
     * and from then on the pay button only shows the expired toast; an unfinished tick restores
     * the active background and refreshes the title.
     */
    private var countDownBound = false
    private val countDownConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            val binder = service as CountDownTimerService.LocalBinder
            countDownService = binder.getService()
            countDownService?.setOnTickListener { millsSec, isTickFinished ->
                if (isFinishing || isDestroyed) return@setOnTickListener
                countDownRunning = isTickFinished
                if (isTickFinished) {
                    titleTextView().text = spanutils.CommonUtils.highlightText(
                        "结算 00:00:00",
                        resources.getColor(R.color.color_ff3200),
                        "00:00:00",
                    )
                    findViewById<LoadingButton>(R.id.loadingButtonPay).setmBtnBackground(
                        resources.getDrawable(
                            R.drawable.bg_rect_round_solid_6_663b70ff
                        )
                    )
                    LogUtils2.e("倒计时结束", "-----------")
                } else {
                    findViewById<LoadingButton>(R.id.loadingButtonPay).setmBtnBackground(
                        resources.getDrawable(
                            R.drawable.bg_rect_round_solid_6_3e7efe
                        )
                    )
                    updateCountDownText(millsSec)
                }
            }
        }

        // Nothing is reset here, so countDownRunning and countDownService keep their last values
        // if the service dies.
        override fun onServiceDisconnected(name: ComponentName) {
        }
    }

    /**
     * Handler() with no Looper argument takes the Looper of the thread that builds it, which is
     * the main thread because onCreate builds it. It holds a strong reference to the activity for
     * as long as messages are queued.
     */
    private class PayResultHandler constructor(activity: WXPayEntryActivity) : Handler() {
        private val activity: WXPayEntryActivity

        init {
            this.activity = activity
        }

        /**
         * The Alipay outcome is wrapped but not branched on; every PAY_RESULT_WHAT message leads
         * to a server order check, and handleOrderCheckResult acts on the status that check
         * returns.
         */
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                PAY_RESULT_WHAT -> {
                    // msg.obj is the map that PayTask.payV2 returned in startAlipayPay; any other
                    // object here would throw ClassCastException.
                    @Suppress("UNCHECKED_CAST")
                    val result = PayResult(msg.obj as Map<String?, String?>)
                    result.getResult()
                    result.memo
                    activity.checkOrderStatus(activity.orderId)
                }
            }
        }
    }

    override fun initView() {
        initTitleBar("结算", isShowBack = true, isShowLine = false)
        // orderId is assigned only in initData, so the detail request goes out here only if it is
        // already set.
        orderId?.let {
            orderDetailViewModel.requestOrderDetail(UrlConfig.getInstance().getOrderDetailUrl(this, it))
        }
        // The payment area and pay button stay hidden until handlePaymentConfigResult receives a
        // non-empty list, or until handlePayMethodResult gets a code from 1 to 4.
        findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility = View.GONE
        findViewById<LoadingButton>(R.id.loadingButtonPay).visibility = View.GONE
        // The adapter starts empty; handlePaymentConfigResult fills it through setData.
        payConfigAdapter = PayConfigAdapter(this, listOf<PaymentConfigDataX>().toMutableList())
        findViewById<RecyclerView>(R.id.rvPay).run {
            adapter = payConfigAdapter
        }
        linearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvPay).layoutManager = linearLayoutManager
    }

    override fun initListener() {
        payConfigAdapter.setOnItemClickListener(object : PayConfigAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, config: PaymentConfigDataX?, position: Int) {
                LogUtils2.e("WXPayEntryActivity", "mAdapter:onItemClick:${position}被点击")
                // A null config gives -1, and the pay button then shows the choose-a-method toast.
                selectedPayType = config?.payforType ?: -1
                payConfigAdapter.selectItem(config?.id ?: "", position)
            }
        })
        // The route depends on selectedPayType. For example, a payforType of 0 with WeChat
        // installed requests WeChat pay info, 1 requests Alipay pay info, 3 requests a jump URL,
        // and -1 only shows a prompt.
        findViewById<LoadingButton>(R.id.loadingButtonPay).setOnLoadingClickListener {
            // countDownRunning is true only after the service reports a finished tick, so the else
            // branch is the expired-order case.
            if (!countDownRunning) {
                LogUtils2.e("WXPayEntryActivity", "订单已过期自动关闭")
                // 如果是微信支付
                if (selectedPayType == payTypeWechat) {
                    if (CommonUtils.isWechatInstalled(this)) {
                        // With a null tenantId nothing is sent and no message appears; the same
                        // holds for the Alipay branch below.
                        tenantId?.let {
                            payInfoViewModel.requestPayInfoWeChat(
                                UrlConfig.getInstance().getPayInfoUrl(this, orderId),
                                0,
                                it,
                                "YOUR_WECHAT_APP_ID"
                            )
                        }
                    } else {
                        CommonUtils.showToast(this, getString(R.string.no_install_wechat))
                    }
                } else if (selectedPayType == payTypeAlipay) {
                    tenantId?.let {
                        payInfoViewModel.requestPayInfoAliPay(
                            UrlConfig.getInstance().getPayInfoUrl(this, orderId),
                            1, it
                        )
                    }

                } else if (selectedPayType in 2 until Int.MAX_VALUE) {
                    LogUtils2.e("WXPayEntryActivity", "其他支付：$selectedPayType")
                    // The range 2 until Int.MAX_VALUE covers 2 up to Int.MAX_VALUE − 1. orderId
                    // and orderNo fall back to empty strings here, but the pay-info URLs get
                    // orderId as it is.
                    payJumpUrlViewModel.requestPayJumpUrl2(
                        UrlConfig.getInstance().getPayJumpUrlUrl(this), orderId ?: "", orderNo ?: ""
                    )
                } else {
                    CommonUtils.showToast(this, "请选择支付方式")
                }
            } else {
                CommonUtils.showToast(this, "订单已过期自动关闭")
            }
        }
        // 防重复点击：800ms 内只响应一次
        findViewById<TextView>(R.id.tvSpread).setOnClickListener(object : View.OnClickListener {
            // Each listener object keeps its own timestamp starting at 0, so the first click
            // always passes.
            private var lastClickTime = 0L

            override fun onClick(v: View?) {
                val now = System.currentTimeMillis()
                // Example: a click at time t opens the sheet, one at t+500 is ignored, and one at
                // t+900 opens it again.
                if (now - lastClickTime > 800) {
                    lastClickTime = now
                    // Nothing opens until the order detail has loaded with a non-null product
                    // list.
                    order?.orderList?.let { showCommodityDialog(it) }
                }
            }
        })
    }

    /**
     * Repeats the detail request after a network failure; unlike initView, it passes orderId even
     * when it is null.
     */
    override fun onReload() {
        super.onReload()
        orderDetailViewModel.requestOrderDetail(UrlConfig.getInstance().getOrderDetailUrl(this, orderId))
    }

    override fun initData() {
        // Creates the SDK handle and registers the app id on it. handleIntent makes the SDK read
        // the launching intent and call onReq or onResp on this activity when the intent is one of
        // its own.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        wxApi.handleIntent(intent, this)
        wxApi.registerApp("YOUR_WECHAT_APP_ID")
        // The extra key is "orderID"; if it is missing, orderId stays null and no detail, check or
        // pay-info flow can start.
        orderId = intent.getStringExtra("orderID")

        // Every view model is wired the same way: loadingState is bound to this activity, the
        // result LiveData goes to a handle…Result method and the message LiveData goes to a
        // handle…Error method.
        payMethodViewModel.loadingState.bind(this, this)
        payMethodViewModel.payMethod.observe(
            this
        ) { handlePayMethodResult(it) }
        payMethodViewModel.message.observe(
            this
        ) { handlePayMethodError(it) }

        orderDetailViewModel.loadingState.bind(this, this)
        orderDetailViewModel.orderDetail.observe(
            this
        ) { handleOrderDetailResult(it) }
        orderDetailViewModel.message.observe(
            this
        ) { handleOrderDetailError(it) }

        paymentConfigViewModel.loadingState.bind(this, this)
        paymentConfigViewModel.paymentConfig.observe(
            this
        ) { handlePaymentConfigResult(it) }
        paymentConfigViewModel.message.observe(
            this
        ) { handlePaymentConfigError(it) }

        payJumpUrlViewModel.loadingState.bind(this, this)
        payJumpUrlViewModel.payJumpUrl.observe(
            this
        ) { handlePayJumpUrlResult(it) }
        payJumpUrlViewModel.message.observe(
            this
        ) { handlePayJumpUrlError(it) }

        orderCheckViewModel.loadingState.bind(this, this)
        orderCheckViewModel.orderCheck.observe(
            this
        ) { handleOrderCheckResult(it) }
        orderCheckViewModel.message.observe(
            this
        ) { handleOrderCheckError(it) }

        payInfoViewModel.loadingState.bind(this, this)
        payInfoViewModel.payInfo.observe(
            this
        ) { handlePayInfoResult(it) }
        payInfoViewModel.message.observe(
            this
        ) { handlePayInfoError(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set here, after super.onCreate; every later findViewById in this class
        // looks inside activity_pay.
        setContentView(R.layout.activity_pay)
        payHandler = PayResultHandler(this)
    }

    override fun onDestroy() {
        // Unbinds only when this activity bound the service, so an unbind with nothing bound does
        // not happen when no countdown was started here.
        if (countDownBound) {
            countDownBound = false
            unbindService(countDownConnection)
        }
        super.onDestroy()
        // Drops Alipay result messages that are still queued, so they are not handled after the
        // activity is destroyed.
        payHandler?.run {
            removeCallbacksAndMessages(null) // 移除 Handler 中的所有消息和回调
        }
    }

    override fun showNetFailView() {
        super.showNetFailView()
    }

    /**
     * WeChat requests into the app are ignored.
     */
    override fun onReq(baseReq: BaseReq?) {

    }

    override fun onResp(resp: BaseResp?) {
        // The SDK must pass a non-null response because of the non-null assertion. Only type 5
        // leads to an order check, and errCode is not read because the server check decides the
        // outcome.
        if (resp!!.type == 5) { //微信支付返回
            checkOrderStatus(orderId)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        // setIntent makes later intent reads return the new intent; handleIntent then sends a
        // response that arrives through a reused activity on to onResp.
        setIntent(intent)
        wxApi.handleIntent(intent, this)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from WeChat or Alipay, so the order status
        // is refreshed even without an SDK callback.
        checkOrderStatus(orderId)
    }

    /**
     * PayTask.payV2 blocks until Alipay finishes, so it runs on a new thread; passing true lets
     * the SDK show its loading UI. The result map goes back through payHandler to the main thread,
     * and if payHandler is null the result is dropped.
     */
    private fun startAlipayPay(p: String?) {
        val payRunnable = Runnable {
            val alipay = PayTask(this)
            val result = alipay.payV2(p, true)
            val message = Message()
            message.what = PAY_RESULT_WHAT
            message.obj = result
            payHandler?.run {
                this.sendMessage(message)
            }
        }

        val payThread = Thread(payRunnable)
        payThread.start()
    }

    private fun startWechatPay(p: String) {
        // Parses the server's pay body into WxPayDataBean and copies its fields into a PayReq; the
        // JSON field packageX goes into packageValue. sendReq hands the request to WeChat, and the
        // result comes back later through onResp.
        val wxData = JsonParser.fromJson(
            p, WxPayDataBean::class.java
        )
        val req = PayReq()
        req.appId = "YOUR_WECHAT_APP_ID"
        req.partnerId = wxData.partnerid
        req.prepayId = wxData.prepayid
        req.timeStamp = wxData.timestamp
        req.packageValue = wxData.packageX
        req.sign = wxData.sign
        req.extData = "app data"
        req.nonceStr = wxData.noncestr
        wxApi.sendReq(req)
    }

    /**
     * A missing payMethod defaults to 5, which hits the else branch of
     * updatePaymentMethodVisibility and hides the payment area.
     */
    private fun handlePayMethodResult(it: PayMethodResponseBean?) {
        if (it == null) return
        val payMethodCode = it.data?.data?.payMethod ?: 5
        updatePaymentMethodVisibility(payMethodCode)
    }

    /**
     * Any non-null error message hides both the payment area and the pay button.
     */
    private fun handlePayMethodError(it: String?) {
        if (it == null) return
        findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility = View.GONE
        findViewById<LoadingButton>(R.id.loadingButtonPay).visibility = View.GONE
    }

    /**
     * Status 1 or 2 opens OrderResultActivity in this screen's place, status 3 shows the
     * invalid-order toast, and 0 or any other value does nothing.
     */
    private fun handleOrderCheckResult(it: OrderCheckResponseBean?) {
        if (it == null || isFinishing) return
        when (it.data.status) {
            0 -> {
            }

            1 -> {
                startActivity(
                    Intent(this, OrderResultActivity::class.java)
                )
                finish()
            }

            2 -> {
                startActivity(
                    Intent(this, OrderResultActivity::class.java)
                )
                finish()
            }

            3 -> {
                CommonUtils.showToast(this, getString(R.string.order_invalid))
            }
        }
    }

    /**
     * Only msg 0 carries a pay body in p; every other code listed maps to a toast, and codes not
     * listed, such as 6 or 19, show the generic data error.
     */
    private fun handlePayInfoResult(it: PayInfoResponseBean?) {
        if (it == null) return
        when (it.data.msg) {
            0 -> {
                val payInfoBody = it.data.p
                // p is routed by selectedPayType when the reply arrives. The WeChat path needs p
                // to be non-null, while the Alipay path passes p on even when it is null; types of
                // 2 or more do nothing here.
                if (selectedPayType == payTypeWechat) {
                    payInfoBody?.let {
                        startWechatPay(payInfoBody)
                    }
                } else if (selectedPayType == payTypeAlipay) {
                    startAlipayPay(payInfoBody)
                }
            }

            1 -> {
                CommonUtils.showToast(this, getString(R.string.goods_undercarriage_delete))
            }

            2 -> {
                CommonUtils.showToast(this, getString(R.string.enroll_time_end))
            }

            3 -> {
                CommonUtils.showToast(this, getString(R.string.enroll_people_num_max))
            }

            4 -> {
                CommonUtils.showToast(this, getString(R.string.project_joined_in))
            }

            5 -> {
                CommonUtils.showToast(this, getString(R.string.course_joined_in))
            }

            7 -> {
                CommonUtils.showToast(this, "订单已过期自动关闭")
            }

            8 -> {
                CommonUtils.showToast(this, getString(R.string.order_invalid))
            }

            9 -> {
                CommonUtils.showToast(this, getString(R.string.enroll_time_not_start))
            }

            10 -> {
                CommonUtils.showToast(this, getString(R.string.enroll_not_open))
            }

            11 -> {
                CommonUtils.showToast(this, getString(R.string.order_payed_success))
            }

            12 -> {
                CommonUtils.showToast(this, "订单已失效或不存在")
            }

            13 -> {
                CommonUtils.showToast(this, getString(R.string.no_org_student))
            }

            14 -> {
                CommonUtils.showToast(this, getString(R.string.thing_end))
            }

            15 -> {
                CommonUtils.showToast(this, "部分商品已失效")
            }

            16 -> {
                CommonUtils.showToast(this, "全部商品已失效")
            }

            17 -> {
                CommonUtils.showToast(this, "非同一机构商品")
            }

            18 -> {
                CommonUtils.showToast(this, "订单已取消")
            }

            98 -> {
                CommonUtils.showToast(this, "该内容不支持微信支付，请选择其他支付方式或前往PC端支付")
            }

            99 -> {
                CommonUtils.showToast(this, "不支持该支付方式")
            }

            else -> {
                CommonUtils.showToast(this, getString(R.string.data_error))
            }
        }

    }

    /**
     * Stores the order and its number and tenant, draws the products, starts the countdown and
     * then asks for the tenant's payment options; each later step reads fields set at the start.
     */
    private fun handleOrderDetailResult(it: OrderDetailResponseBean?) {
        if (it == null) return
        order = it.data?.order
        orderNo = order?.orderNo
        tenantId = order?.tenantId
        showOrderCommodities(order)
        // 计算倒计时时长
        val countDownDuration = order?.endTime?.minus((order?.newTime) ?: 0L)
        // The value is used only when both times are present, which makes the non-null assertion
        // below hold; a missing newTime would otherwise turn into 0 and give the whole endTime.
        if (order?.endTime != null && order?.newTime != null) {
            startCountDown(countDownDuration!!)
        }
        // 获取支付配置
        tenantId?.let {
            // Without a tenantId no config is requested, and the payment area stays hidden as
            // initView left it.
            paymentConfigViewModel.requestPaymentConfig(
                UrlConfig.getInstance().getPaymentConfigUrl(this), it
            )
        }
    }

    private fun handleOrderCheckError(it: String?) {
    }

    private fun handlePayInfoError(it: String?) {
    }

    private fun handleOrderDetailError(it: String?) {
    }

    /**
     * A null or empty list hides the payment area. A non-empty list shows it, hides the fixed
     * WeChat and Alipay rows so only the adapter's rows appear, and replaces the adapter's data.
     */
    private fun handlePaymentConfigResult(it: PaymentConfigResponseBean?) {
        if (it == null) return
        val curPayConfigList = it.data?.data ?: listOf<PaymentConfigDataX>()
        if (curPayConfigList.isEmpty()) {
            findViewById<LoadingButton>(R.id.loadingButtonPay).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility = View.GONE
        } else {
            findViewById<LoadingButton>(R.id.loadingButtonPay).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility = View.VISIBLE
            findViewById<View>(R.id.viewLineWechat).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rlWechatPay).visibility = View.GONE
            findViewById<View>(R.id.viewLineAliPay).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rlAliPay).visibility = View.GONE
            payConfigAdapter.setData(curPayConfigList.toMutableList())
        }

    }

    private fun handlePaymentConfigError(it: String?) {

    }

    private fun handlePayJumpUrlResult(it: PayJumpUrlResponseBean?) {
        if (it == null) return
        // A null data.data opens nothing and shows no message.
        val curPayConfigList = it.data.data
        curPayConfigList?.run {
            OtherPayActivity.start(this@WXPayEntryActivity, curPayConfigList, "支付")
        }

    }

    private fun handlePayJumpUrlError(it: String?) {
    }

    /**
     * Called from onResume, onResp and PayResultHandler; with a null orderId it does nothing.
     */
    private fun checkOrderStatus(orderId: String?) {
        orderId?.let {
            orderCheckViewModel.requestOrderCheck(UrlConfig.getInstance().getOrderCheckUrl(this), it)
        }
    }

    private fun showMultiCommodities(orderList: List<OrderDetailResponseOrderX>) {
        // Each call sets up a new horizontal layout manager and a new CommodityLogoHAdapter over a
        // copy of the list.
        findViewById<RecyclerView>(R.id.rvCommodity).run {
            layoutManager = LinearLayoutManager(
                this@WXPayEntryActivity, LinearLayoutManager.HORIZONTAL, false
            )
            CommodityLogoHAdapter(this@WXPayEntryActivity, orderList.toMutableList()).also {
                adapter = it
            }
        }
    }

    private fun showCommodityDialog(orderList: List<OrderDetailResponseOrderX>) {
        // Each click that passes the debounce in initListener adds another sheet under the tag
        // "Dialog".
        OrderCommodityBottomSheetDialogFragment.newInstance(orderList).show(
            supportFragmentManager, "Dialog"
        )
    }

    /**
     * Code 1 or 4 shows both methods, 2 shows only WeChat, 3 shows only Alipay, and any other
     * value, such as the default 5, hides the whole payment area.
     */
    private fun updatePaymentMethodVisibility(payMethodCode: Int) {
        when (payMethodCode) {
            1 -> {
                findViewById<LoadingButton>(R.id.loadingButtonPay).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility = View.VISIBLE
                findViewById<View>(R.id.viewLineWechat).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rlWechatPay).visibility = View.VISIBLE
                findViewById<View>(R.id.viewLineAliPay).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rlAliPay).visibility = View.VISIBLE
            }

            2 -> {
                findViewById<LoadingButton>(R.id.loadingButtonPay).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility = View.VISIBLE
                findViewById<View>(R.id.viewLineWechat).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rlWechatPay).visibility = View.VISIBLE
                findViewById<View>(R.id.viewLineAliPay).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rlAliPay).visibility = View.GONE
            }

            3 -> {
                findViewById<LoadingButton>(R.id.loadingButtonPay).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility = View.VISIBLE
                findViewById<View>(R.id.viewLineWechat).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rlWechatPay).visibility = View.GONE
                findViewById<View>(R.id.viewLineAliPay).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rlAliPay).visibility = View.VISIBLE
            }

            4 -> {
                findViewById<LoadingButton>(R.id.loadingButtonPay).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility = View.VISIBLE
                findViewById<View>(R.id.viewLineWechat).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rlWechatPay).visibility = View.VISIBLE
                findViewById<View>(R.id.viewLineAliPay).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rlAliPay).visibility = View.VISIBLE
            }

            else -> {
                findViewById<LoadingButton>(R.id.loadingButtonPay).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility = View.GONE
            }
        }
    }


    private fun showOrderCommodities(orderDetail: OrderDetailResponseOrder?) {
        val orderList = orderDetail?.orderList
        // An empty or missing list shows the network error view and returns before the count,
        // price and order number are written.
        if (orderList.isNullOrEmpty()) {
            showNetErrorView()
            return
        } else if (orderList.size == 1) { // 单个商品
            commodityLayoutMode = 1
            findViewById<ConstraintLayout>(R.id.clSingleHProductsInfo).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.clMultiProductsInfo).visibility = View.GONE
            showSingleCommodity(orderList.get(0))
        } else { // 多个商品
            commodityLayoutMode = 3
            findViewById<ConstraintLayout>(R.id.clSingleHProductsInfo).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.clMultiProductsInfo).visibility = View.VISIBLE
            showMultiCommodities(orderList)
        }
        // The count text comes from the list size, so the multi-product layout shows "2" or more,
        // and the digits are coloured by highlightText.
        val commodityNum = orderList.size
        findViewById<TextView>(R.id.tvCommodityNum).text = spanutils.CommonUtils.highlightText(
            "商品：${commodityNum}件",
            resources.getColor(R.color.color_3e7efe),
            commodityNum.toString(),
        )
        // Price and order number are read from the order field, which handleOrderDetailResult set
        // to the same object just before calling this; a null salePrice shows "0.00".
        findViewById<TextView>(R.id.tvPayableAmount).text = spanutils.CommonUtils.highlightText(
            "支付金额：￥${order?.salePrice ?: "0.00"}",
            resources.getColor(R.color.color_ff3200),
            "￥${order?.salePrice ?: "0.00"}",
        )

        findViewById<TextView>(R.id.tvPayableAmountValue).text =
            "￥${order?.salePrice ?: "0.00"}"
        findViewById<TextView>(R.id.tvOrderId).text =
            "订单号：${order?.orderNo ?: "--"}"
    }

    /**
     * productType picks the image call and the validity line. Types 0, 1, 2 and others pass a
     * different trailing int (0, 1, 6, 0) to displayImage, and type 3 uses a bundled drawable
     * instead of the logo. Only types 0 and 1 show tvValidPeriod. A null logo is passed on as
     * "--".
     */
    @SuppressLint("SetTextI18n")
    private fun showSingleCommodity(item: OrderDetailResponseOrderX) {
        val name = item.productName ?: ""
        val productType = item.productType
        val price = item.salePrice
        val logo = item.logo
        val daysExpires = item.daysExpire
        val studyTimeConfig = item.studyTimeConfig
        when (productType) {
            0 -> {
                ImageLoader.getInstance().displayImage(
                    this@WXPayEntryActivity, logo ?: "--", findViewById(
                        R.id.ivCommodity
                    ), 0
                )
                findViewById<TextView>(R.id.tvCommodityName).text = name
                findViewById<TextView>(R.id.tvValidPeriod).visibility = View.VISIBLE
                // For type 0, studyTimeConfig picks the wording: 0 uses a fixed string, 1 formats
                // daysExpires into a string resource, 2 turns a range "A~B" into "A至B" after a
                // label, and anything else uses study_time_known.
                when (studyTimeConfig) {
                    0 -> {
                        findViewById<TextView>(R.id.tvValidPeriod).setText(R.string.study_time_long_time)
                    }

                    1 -> {
                        findViewById<TextView>(R.id.tvValidPeriod).text = String.format(
                            resources.getString(R.string.study_time_days),
                            daysExpires
                        )
                    }

                    2 -> {
                        findViewById<TextView>(R.id.tvValidPeriod).text = resources.getString(
                            R.string.study_time_colon
                        ) + daysExpires?.replace("~", "至")
                    }

                    else -> {
                        findViewById<TextView>(R.id.tvValidPeriod).setText(R.string.study_time_known)
                    }
                }
            }

            1 -> {
                ImageLoader.getInstance().displayImage(
                    this@WXPayEntryActivity, logo ?: "--", findViewById(
                        R.id.ivCommodity
                    ), 1
                )
                findViewById<TextView>(R.id.tvCommodityName).text = name
                findViewById<TextView>(R.id.tvValidPeriod).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvValidPeriod).text =
                    "项目时间：${daysExpires?.replace("~", "至")}"
            }

            2 -> {
                ImageLoader.getInstance().displayImage(
                    this@WXPayEntryActivity, logo ?: "--", findViewById(
                        R.id.ivCommodity
                    ), 6
                )
                findViewById<TextView>(R.id.tvCommodityName).text = name
                findViewById<TextView>(R.id.tvValidPeriod).visibility = View.GONE
            }

            3 -> {
                ImageLoader.getInstance().displayResImage(
                    this@WXPayEntryActivity, R.drawable.party_fee_default, findViewById(
                        R.id.ivCommodity
                    )
                )
                findViewById<TextView>(R.id.tvCommodityName).text = name
                findViewById<TextView>(R.id.tvValidPeriod).visibility = View.GONE
            }

            else -> {
                ImageLoader.getInstance().displayImage(
                    this@WXPayEntryActivity, logo ?: "--", findViewById(
                        R.id.ivCommodity
                    ), 0
                )
                findViewById<TextView>(R.id.tvCommodityName).text = name
                findViewById<TextView>(R.id.tvValidPeriod).visibility = View.GONE
            }
        }
    }

    private fun updateCountDownText(duration: Long) {
        // Adds 500 ms before formatting, so a formatter that drops the sub-second part rounds to
        // the nearest second; for example, 59,600 ms is formatted as 60,100.
        val timeStr = DateFormatUtils.formatTime(duration + 500)
        titleTextView().text = timeStr
        titleTextView().text = spanutils.CommonUtils.highlightText(
            "结算 $timeStr",
            resources.getColor(R.color.color_ff3200),
            timeStr,
        )
    }

    /**
     * BIND_AUTO_CREATE creates the service and passes it the total time and step as extras. If the
     * service is already running, no bind happens here, so this activity gets no
     * onServiceConnected call, no tick listener and no title updates.
     */
    private fun startCountDownService(totalMillis: Long, interval: Long) {
        val serviceName = CountDownTimerService::class.java.name
        if (!CommonUtils.isServiceRunning(this, serviceName)) {
            val intent = Intent(this, CountDownTimerService::class.java)
            intent.putExtra("totalMillSec", totalMillis)
            intent.putExtra("countDownMillStep", interval)
            countDownBound = bindService(intent, countDownConnection, Context.BIND_AUTO_CREATE)
        }
    }
}
