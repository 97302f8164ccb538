/*
 * Shows an order's checkout screen and takes payment through WeChat Pay, Alipay or a
 * server-supplied link for other methods. initData registers the WeChat API and observes six view
 * models. initView requests the order detail, and its result fills the product panel, binds a
 * countdown service for endTime minus newTime, and requests the payment configs for the order's
 * tenantId. The pay button requests pay info for the selected `model`, and the returned payload
 * starts a WeChat PayReq or an Alipay PayTask on a worker thread. The WeChat onResp callback, the
 * Alipay result posted through PayHandler and every onResume all call checkOrderStatus, whose
 * result opens OrderResultActivity.
 */
package com.zalvodex.guorentong.bbmg.wxapi

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zalvodex.guorentong.buildingedu.R
import com.zalvodex.guorentong.myapplication.R.id as ViewIds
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
import pay.PayResult
import spans.SpanUtils
import utils.CommonUtils
import app.util.DateFormatUtils
import app.util.JsonParser
import app.util.LogUtils2
import app.util.UrlConfig

// 支付页面
class WXPayEntryActivity : CommonBaseActivity(), IWXAPIEventHandler {

    companion object {
        /**
         * `what` code that doAlipayPay puts on the Alipay result message and that
         * PayHandler.handleMessage matches; other codes are ignored.
         */
        const val MSG_PAY_RESULT = 1
    }
    /**
     * Written by the countdown tick listener. While it is true the pay button only shows the
     * expiry toast. It starts false, so payment is allowed before the first tick, and it stays
     * false when no service was bound because the remaining time was zero or less.
     */
    private var isCountDownFinished = false
    /**
     * Copied from the order detail and sent with orderId in the jump-URL request; it falls back to
     * "" if the detail has not arrived.
     */
    private var orderNo:String?=null
    /**
     * Assigned only in onServiceConnected, where the tick listener is attached to it.
     */
    private var countDownService: CountDownTimerService? = null
    /**
     * Last loaded order. The tvSpread click opens the commodity dialog with its orderList, or with
     * an empty list while it is null.
     */
    private var order: OrderDetailResponseOrder? = null
    /**
     * Values of `model` compared by the pay button and by onPayInfoResult; any value from 2 upward
     * takes the jump-URL route instead.
     */
    private val wechatPayType = 0
    private val aliPayType = 1
    /**
     * Set to 1 for a single product and 3 for several in showOrderInfo; the annotation is
     * source-retained only, so nothing checks the value at runtime.
     */
    @PayProductInfoStyleFlag
    private var layoutType = 1

    /**
     * Created empty in initView and filled by onPaymentConfigResult; initListener dereferences it,
     * so initView must have run first or the lateinit access throws.
     */
    private lateinit var mAdapter: PayConfigAdapter
    private lateinit var linearLayoutManager: LinearLayoutManager

    /**
     *  订单id
     */
    private var orderId: String? = null

    /**
     * Taken from the order detail. The payment-config request and both in-app pay-info requests
     * are skipped while it is null, so the WeChat and Alipay choices do nothing until the detail
     * has loaded.
     */
    private var tenantId: String? = null

    /**
     * Built in onCreate; the Alipay worker thread posts its result here so that handling runs on
     * the main thread.
     */
    private var handler: PayHandler? = null
    /**
     * Assigned in initData; onNewIntent and payByWechat both use it, so they rely on initData
     * having run.
     */
    private lateinit var wxApi: IWXAPI

    /**
     * Each view model is created lazily on first access through this activity's ViewModelProvider,
     * so the same instance is kept across configuration changes.
     */
    private val payMethodViewModel: PayMethodViewModel by lazy {
        ViewModelProvider(
            this, ViewModelProvider.NewInstanceFactory()
        )[PayMethodViewModel::class.java]
    }


    // 订单交易状态查询
    private val orderCheckViewModel: OrderCheckViewModel by lazy {
        // Its orderCheck result decides whether to open OrderResultActivity; requests come from
        // onResume, WeChat onResp and the Alipay handler.
        ViewModelProvider(
            this, ViewModelProvider.NewInstanceFactory()
        )[OrderCheckViewModel::class.java]
    }

    //  获取订单详情
    private val orderDetailViewModel: OrderDetailViewModel by lazy {
        ViewModelProvider(
            this, ViewModelProvider.NewInstanceFactory()
        )[OrderDetailViewModel::class.java]
    }

    // 获取支付方式
    private val paymentConfigViewModel: PaymentConfigViewModel by lazy {
        ViewModelProvider(
            this, ViewModelProvider.NewInstanceFactory()
        )[PaymentConfigViewModel::class.java]
    }

    //  获取其他支付跳转链接
    private val payJumpUrlViewModel: PayJumpUrlViewModel by lazy {
        ViewModelProvider(
            this, ViewModelProvider.NewInstanceFactory()
        )[PayJumpUrlViewModel::class.java]
    }

    // 获取支付信息
    private val payInfoViewModel: PayInfoViewModel by lazy {
        ViewModelProvider(
            this, ViewModelProvider.NewInstanceFactory()
        )[PayInfoViewModel::class.java]
    }

    /**
     * Marker for layoutType only; it declares no allowed values.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class PayProductInfoStyleFlag

    /**
     * The handler is created on the main thread here, before any Alipay worker can post a result
     * to it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay)
        handler = PayHandler(this)
    }

    /**
     * Receives the bound CountDownTimerService and attaches the tick listener that drives the
     * title countdown and the pay-button background. The listener checks isFinishing and
     * isDestroyed because ticks can still arrive while the activity is being torn down.
     */
    private var countDownBound = false
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            countDownService = (service as CountDownTimerService.LocalBinder).getService()
            countDownService?.setOnTickListener { millisUntilFinished, finished ->
                if (!isFinishing && !isDestroyed) {
                    // Storing `finished` here is what makes the pay button refuse later payments.
                    this@WXPayEntryActivity.isCountDownFinished = finished
                    if (finished) {
                        // At the end the title is fixed at zero time in red and the button gets
                        // the faded background; the click is still handled and answered by the
                        // expiry toast.
                        getTitleTextView().text = SpanUtils.colorSpan(
                            "结算 00:00:00", resources.getColor(R.color.color_ff3200), "00:00:00"
                        )
                        findViewById<LoadingButton>(ViewIds.loadingButtonPay).setmBtnBackground(
                            resources.getDrawable(
                                com.live.genseelib.R.drawable.bg_rect_round_solid_6_663b70ff
                            )
                        )
                        LogUtils2.e("倒计时结束", "-----------")
                    } else {
                        // Each unfinished tick restores the active background and rewrites the
                        // remaining time in the title.
                        findViewById<LoadingButton>(ViewIds.loadingButtonPay).setmBtnBackground(
                            resources.getDrawable(
                                R.drawable.bg_rect_round_solid_6_3e7efe
                            )
                        )
                        updateCountDownDisplay(millisUntilFinished)
                    }
                }
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {
        }
    }


    /**
     * Unbinds only when this activity bound the service, because unbindService on a connection
     * that was never bound throws IllegalArgumentException. Pending handler messages are dropped
     * so that a late Alipay result is not handled after destruction.
     */
    override fun onDestroy() {
        if (countDownBound) {
            countDownBound = false
            unbindService(serviceConnection)
        }
        super.onDestroy()
        handler?.removeCallbacksAndMessages(null)
    }

    override fun clearState() {
        super.clearState()
    }


    /**
     * Called from onOrderDetailResult with endTime minus newTime. Example: 1_000_000 − 400_000 =
     * 600_000 ms, so the service is bound with 1000 ms steps and the title shows the time at once.
     * For zero or less the button gets the faded background and nothing is bound. The button is
     * enabled in both cases.
     */
    private fun startCountDown(totalMillSec: Long) {
        getTitleTextView().text = "结算"
        findViewById<LoadingButton>(ViewIds.loadingButtonPay).setmBtnEnabled(true)
        if (totalMillSec > 0L) {
            findViewById<LoadingButton>(ViewIds.loadingButtonPay).setmBtnBackground(
                resources.getDrawable(
                    R.drawable.bg_rect_round_solid_6_3e7efe
                )
            )
            bindCountDownService(totalMillSec, 1000L)
            updateCountDownDisplay(totalMillSec)
        } else {
            findViewById<LoadingButton>(ViewIds.loadingButtonPay).setmBtnBackground(
                resources.getDrawable(
                    R.drawable.bg_rect_round_solid_6_663e7efe
                )
            )
        }
    }

    /**
     * 绑定CountDownTimerService
     */
    private fun bindCountDownService(totalMillSec: Long, countDownMillStep: Long) {
        // Skips binding when the service is already running, so a second detail load, for example
        // from onReload, does not bind again and its new duration is never passed on.
        if (!CommonUtils.isServiceRunning(
                this@WXPayEntryActivity,
                CountDownTimerService::class.java.name
            )
        ) {
            Intent(this@WXPayEntryActivity, CountDownTimerService::class.java).apply {
                putExtra("totalMillSec", totalMillSec)
                putExtra("countDownMillStep", countDownMillStep)
                // BIND_AUTO_CREATE creates the service if needed; the duration and step travel
                // only as extras on this bind intent.
                countDownBound = bindService(this, serviceConnection, BIND_AUTO_CREATE)
            }

        }
    }


    /**
     * payV2 blocks until the Alipay flow finishes, so it runs on a plain thread, and the result
     * returns through handler.
     */
    private fun startAlipayThread(orderInfo: String?) {
        Thread {
            doAlipayPay(orderInfo)
        }.start()
    }


    override fun initListener() {
        // Tapping a config row makes its payforType the current `model`, or -1 when the row data
        // is null, and moves the adapter's selection to that row.
        mAdapter.setOnItemClickListener(object : PayConfigAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, data: PaymentConfigDataX?, position: Int) {
                LogUtils2.e("WXPayEntryActivity", "mAdapter:onItemClick:${position}被点击")
                model = data?.payforType ?: -1
                mAdapter.updateSelection(data?.id ?: "", position)
            }
        })
        // Pay flow: expired orders only get a toast. Otherwise `model` picks WeChat pay info,
        // Alipay pay info or a jump URL, and the response then arrives in onPayInfoResult or
        // onPayJumpUrlResult.
        findViewById<LoadingButton>(ViewIds.loadingButtonPay).setOnLoadingClickListener {
            if (!isCountDownFinished) {
                LogUtils2.e("WXPayEntryActivity", "订单已过期自动关闭")
                if (model == wechatPayType) {
                    // WeChat needs the app installed; without it a toast is shown and no request
                    // is sent.
                    if (CommonUtils.isWeChatInstalled(this@WXPayEntryActivity)) {
                        tenantId?.let { tenantId ->
                            payInfoViewModel.requestWechatPayInfo(
                                UrlConfig.getInstance().getPayInfoUrl(
                                    this@WXPayEntryActivity, orderId
                                ), model, tenantId, "YOUR_WECHAT_APP_ID"
                            )
                        }
                    } else {
                        CommonUtils.showToast(
                            this@WXPayEntryActivity, getString(R.string.no_install_wechat)
                        )
                    }
                } else if (model == aliPayType) {
                    // Same pay-info request as WeChat but without an app id; onPayInfoResult later
                    // picks the Alipay branch because `model` is still aliPayType.
                    tenantId?.let { tenantId ->
                        payInfoViewModel.requestPayInfo(
                            UrlConfig.getInstance().getPayInfoUrl(
                                this@WXPayEntryActivity, orderId
                            ),
                            model,
                            tenantId
                        )
                    }
                } else if (model in 2..<Int.MAX_VALUE) {
                    LogUtils2.e("WXPayEntryActivity", "其他支付：$model")
                    // Other methods are not paid in the app: the server returns a URL that
                    // onPayJumpUrlResult opens in OtherPayActivity.
                    payJumpUrlViewModel.requestPayJumpUrl(
                        UrlConfig.getInstance().getPayJumpUrlUrl(
                            this@WXPayEntryActivity
                        ), orderId ?: "", orderNo ?: ""
                    )
                } else {
                    // Reached for any negative `model`, including the initial -1 before a row is
                    // tapped, and also for Int.MAX_VALUE, which the half-open range
                    // 2..<Int.MAX_VALUE leaves out.
                    CommonUtils.showToast(this@WXPayEntryActivity, "请选择支付方式")
                }
            } else {
                CommonUtils.showToast(this@WXPayEntryActivity, "订单已过期自动关闭")
            }
        }
        findViewById<TextView>(ViewIds.tvSpread).apply {
            setOnClickListener(object : View.OnClickListener {
                // Kept inside this listener object, so the debounce applies only to tvSpread. The
                // first click always passes because 0 is far in the past.
                private var lastClickTime = 0L

                override fun onClick(v: View?) {
                    // Example: clicks at 1000 and 1500 ms, and the second is ignored (500 is not >
                    // 800); a click at 1900 opens the dialog (900 > 800). A gap of exactly 800 ms
                    // is ignored too.
                    val now = System.currentTimeMillis()
                    // 800ms 内的重复点击不处理
                    if (now - lastClickTime > 800L) {
                        lastClickTime = now
                        this@WXPayEntryActivity.showCommodityDialog(order?.orderList ?: emptyList())
                    }
                }
            })
        }
    }

    /**
     * Runs on the worker thread from startAlipayThread. payV2's second argument asks the Alipay
     * SDK to show its loading UI, and the result map is posted to handler as MSG_PAY_RESULT. If
     * handler is null, the result is dropped.
     */
    private fun doAlipayPay(orderInfo: String?) {
        // 构造支付任务
        val alipay = PayTask(this)

        // 调用支付接口，获取支付结果
        val result = alipay.payV2(
            orderInfo,
            true
        )
        // 构造 Message，通知主线程
        val msg = Message().apply {
            what = MSG_PAY_RESULT
            obj = result
        }

        // 发送 Message 到 Handler
        handler?.sendMessage(msg)
    }

    /**
     * Parses the server's JSON payload into WxPayDataBean and copies its fields into a PayReq; the
     * WeChat field names map one to one, with packageX supplying packageValue.
     */
    private fun payByWechat(message: String?) {
        val wxPayInfo =
            JsonParser.fromJson(
                message,
                WxPayDataBean::class.java
            )
        val request = PayReq().apply {
            appId = "YOUR_WECHAT_APP_ID"
            partnerId = wxPayInfo.partnerid
            prepayId = wxPayInfo.prepayid
            timeStamp = wxPayInfo.timestamp
            packageValue = wxPayInfo.packageX
            sign = wxPayInfo.sign
            extData = "app data"
            nonceStr = wxPayInfo.noncestr
        }
        // sendReq hands the request to the WeChat app. The outcome comes back later as a new
        // intent, which onNewIntent passes to handleIntent and so to onResp.
        wxApi.sendReq(request)
    }


    override fun initData() {
        // handleIntent with this activity as handler lets an intent that came from WeChat reach
        // onReq or onResp; the API is registered with the same app id used for the PayReq.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        wxApi.handleIntent(intent, this)
        wxApi.registerApp("YOUR_WECHAT_APP_ID")
        // The extra key is "orderID". If it is missing, orderId stays null: initView and
        // checkOrderStatus then skip their requests, while onReload and the pay-info URL builder
        // pass the null on to UrlConfig.
        orderId = intent.getStringExtra("orderID")
        // Each view model's loading state is bound to this activity, and its results are observed
        // with this activity as lifecycle owner, so callbacks arrive only while it is started.
        payMethodViewModel.loadingState.bind(this, this)
        payMethodViewModel.payMethod.observe(this) {
            onPayMethodResult(it)
        }
        payMethodViewModel.message.observe(this) {
            onPayMethodError(it)
        }
        orderDetailViewModel.loadingState.bind(this, this)
        orderDetailViewModel.orderDetail.observe(this) {
            onOrderDetailResult(it)
        }
        orderDetailViewModel.message.observe(this) {
            onOrderDetailError(it)
        }

        paymentConfigViewModel.loadingState.bind(this, this)
        paymentConfigViewModel.paymentConfig.observe(this) {
            onPaymentConfigResult(it)
        }
        paymentConfigViewModel.message.observe(this) {
            onPaymentConfigError(it)
        }
        payJumpUrlViewModel.loadingState.bind(this, this)
        payJumpUrlViewModel.payJumpUrl.observe(this) {
            onPayJumpUrlResult(it)
        }
        payJumpUrlViewModel.message.observe(this) {
            onPayJumpUrlError(it)
        }
        orderCheckViewModel.loadingState.bind(this, this)
        orderCheckViewModel.orderCheck.observe(this) {
            onOrderCheckResult(it)
        }
        orderCheckViewModel.message.observe(this) {
            onOrderCheckError(it)
        }

        payInfoViewModel.loadingState.bind(this, this)
        payInfoViewModel.payInfo.observe(this) {
            onPayInfoResult(it)
        }
        payInfoViewModel.message.observe(this) {
            onPayInfoError(it)
        }
    }

    /**
     * Pay-info errors are observed but change nothing on screen.
     */
    private fun onPayInfoError(it: String?) {

    }

    /**
     * Order-check errors are observed but change nothing on screen.
     */
    private fun onOrderCheckError(it: String?) {

    }

    /**
     * Sets up the title, starts the detail request, and hides the payment panel and button until a
     * config or pay-method result shows them.
     */
    override fun initView() {
        initTitleBar(
            "结算",
            back = true,
            showDivider = false
        )

        // The detail request is the start of the chain; order info, countdown and payment configs
        // all follow from onOrderDetailResult.
        orderId?.let {
            orderDetailViewModel.requestOrderDetail(
                (UrlConfig.getInstance().getOrderDetailUrl(this, it))
            )
        }

        findViewById<ConstraintLayout>(ViewIds.clPaymentMethod).visibility = View.GONE
        findViewById<LoadingButton>(ViewIds.loadingButtonPay).visibility = View.GONE

        // Starts empty; onPaymentConfigResult later replaces the items.
        mAdapter = PayConfigAdapter(this, emptyList<PaymentConfigDataX>().toMutableList())

        findViewById<RecyclerView>(ViewIds.rvPay).adapter = mAdapter

        linearLayoutManager = LinearLayoutManager(this)

        findViewById<RecyclerView>(ViewIds.rvPay).layoutManager =
            linearLayoutManager
    }

    /**
     * Requests the detail again without initView's null check on orderId.
     */
    override fun onReload() {
        super.onReload()
        orderDetailViewModel.requestOrderDetail(
            UrlConfig.getInstance().getOrderDetailUrl(this, orderId)
        )
    }

    // 获取支付方式
    private fun onPayMethodResult(it: PayMethodResponseBean?) {
        if (it == null) return
        // A missing payMethod defaults to 5, which updatePayMethodVisibility's else branch handles
        // by hiding the panel and the button.
        val payMethodInt = it.data?.data?.payMethod ?: 5
        // 显示支付方式
        updatePayMethodVisibility(payMethodInt)

    }

    private fun onPayMethodError(it: String?) {
        // A null message is ignored; any error text hides the panel and the button.
        if (it == null) return
        findViewById<ConstraintLayout>(ViewIds.clPaymentMethod).visibility = View.GONE
        findViewById<LoadingButton>(ViewIds.loadingButtonPay).visibility = View.GONE
    }

    override fun onReq(req: BaseReq?) {

    }

    /**
     * setIntent makes later getIntent calls return the new intent, and handleIntent sends a WeChat
     * pay response on to onResp.
     */
    override fun onNewIntent(intent: Intent?) {
        setIntent(intent)
        wxApi.handleIntent(intent, this)
    }

    override fun onResp(resp: BaseResp?) {
        // Only pay responses start a status check. The response's error code is not read, so what
        // happens next depends on the server's order status.
        if (resp!!.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            checkOrderStatus(orderId)
        }
    }


    /**
     * Nested, not inner, so it reaches the activity only through the hostActivity reference it was
     * given. The no-argument Handler() constructor uses the looper of the creating thread, which
     * is the main thread from onCreate.
     */
    class PayHandler(activity: WXPayEntryActivity) : Handler() {
        private val hostActivity: WXPayEntryActivity = activity
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_PAY_RESULT -> {
                    // payV2 returns its result as a string map; the cast relies on doAlipayPay
                    // being the only sender of MSG_PAY_RESULT.
                    @Suppress("UNCHECKED_CAST") val payResultMap = msg.obj as Map<String?, String?>
                    // 解析支付宝返回的支付结果
                    val aliPayResult = PayResult(payResultMap)
                    // 获取支付状态码
                    val resultStatus = aliPayResult.resultStatus
                    val resultMsg = aliPayResult.memo
                    // Whatever status Alipay reports, the next step is always the server order
                    // check.
                    hostActivity.checkOrderStatus(hostActivity.orderId)
                }
            }
        }
    }

    // 查询订单状态
    private fun checkOrderStatus(
        orderId: String?
    ) {
        // No request is made while orderId is null.
        orderId?.let {
            orderCheckViewModel.requestOrderCheck(UrlConfig.getInstance().getOrderCheckUrl(this), it)
        }
    }


    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one and each return from the WeChat app, the
        // Alipay app or OtherPayActivity, so the status is checked however payment ended.
        checkOrderStatus(orderId)
    }

    private fun onOrderCheckResult(it: OrderCheckResponseBean?) {
        if (it == null || isFinishing) return
        // Status 0 does nothing. Statuses 1 and 2 both open OrderResultActivity without extras in
        // this activity's place. Status 3 shows the order_invalid toast, and a
        // null or other status does nothing.
        when (it.data?.status) {
            0 -> {
            }

            1 -> {
                val intent = android.content.Intent(
                    this,
                    OrderResultActivity::class.java
                )
                startActivity(intent)
                finish()
            }

            2 -> {
                val intent = android.content.Intent(
                    this,
                    OrderResultActivity::class.java
                )
                startActivity(intent)
                finish()
            }

            3 -> {
                CommonUtils.showToast(this, getString(R.string.order_invalid))
            }
        }
    }

    // 获取支付信息
    private fun onPayInfoResult(it: PayInfoResponseBean?) {
        if (it == null) return
        // data.msg is a result code. Only 0 starts a payment, using payload `p` and whatever
        // `model` is selected when the response arrives. Every other listed code shows a fixed
        // toast, and unlisted codes show data_error.
        when (it.data?.msg) {
            0 -> {
                // 获取到支付信息发起支付
                val payInfoStr = it.data?.p
                when (model) {
                    wechatPayType -> {
                        // The WeChat branch skips a null payload, while the Alipay branch passes
                        // it on to payV2 unchanged. A `model` of 2 or more does nothing here.
                        payInfoStr?.let { it1 -> payByWechat(it1) }
                    }

                    aliPayType -> {
                        startAlipayThread(payInfoStr)
                    }
                }
            }

            1 -> {
                CommonUtils.showToast(
                    this, getString(R.string.goods_undercarriage_delete)
                )
            }

            2 -> {
                CommonUtils.showToast(
                    this, getString(R.string.enroll_time_end)
                )
            }

            3 -> {
                CommonUtils.showToast(
                    this, getString(R.string.enroll_people_num_max)
                )
            }

            5 -> {
                CommonUtils.showToast(
                    this, getString(R.string.course_joined_in)
                )
            }

            4 -> {
                CommonUtils.showToast(
                    this, getString(R.string.project_joined_in)
                )
            }

            14 -> {
                CommonUtils.showToast(
                    this, getString(R.string.thing_end)
                )
            }

            13 -> {
                CommonUtils.showToast(
                    this, getString(R.string.no_org_student)
                )
            }

            17 -> {
                CommonUtils.showToast(
                    this, "非同一机构商品"
                )
            }

            15 -> {
                CommonUtils.showToast(this, "部分商品已失效")
            }

            16 -> {
                CommonUtils.showToast(this, "全部商品已失效")
            }

            11 -> {
                CommonUtils.showToast(this, getString(R.string.order_payed_success))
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

            18 -> {
                CommonUtils.showToast(this, "订单已取消")
            }

            99 -> {
                CommonUtils.showToast(this, "不支持该支付方式")
            }

            98 -> {
                CommonUtils.showToast(this, "该内容不支持微信支付，请选择其他支付方式或前往PC端支付")
            }

            12 -> {
                CommonUtils.showToast(this, "订单已失效或不存在")
            }
            7 -> {
                CommonUtils.showToast(this, "订单已过期自动关闭")
            }

            else -> {
                CommonUtils.showToast(this, getString(R.string.data_error))
            }
        }
    }

    // 获取订单详情
    private fun onOrderDetailResult(it: OrderDetailResponseBean?) {
        if (it == null) return
        // order, orderNo and tenantId are stored first because the pay button, the dialog and the
        // config request read them later.
        order = it.data?.order
        orderNo = order?.orderNo
        tenantId = order?.tenantId

        showOrderInfo(order)

        // 开始倒计时
        val endTime = order?.endTime
        val newTime = order?.newTime

        // The countdown starts only when both times are present. startCountDown treats the
        // difference as milliseconds, so endTime 90_000 with newTime 30_000 gives 60_000 ms.
        if (endTime != null && newTime != null) {
            val totalMsec = endTime - newTime
            startCountDown(totalMsec)
        }
        // 获取支付方式
        tenantId?.let {
            // Payment configs are requested only after the detail supplies a tenantId, so their
            // result always follows the detail's.
            paymentConfigViewModel.requestPaymentConfig(
                UrlConfig.getInstance().getPaymentConfigUrl(this), it
            )
        }
    }

    private fun onOrderDetailError(str: String?) {
    }

    // 获取支付方式
    private fun onPaymentConfigResult(it: PaymentConfigResponseBean?) {
        if (it == null) return
        // A null data or list counts as empty, which hides the button and the panel.
        val paymentConfigList: List<PaymentConfigDataX> = it.data?.data ?: emptyList()
        if (paymentConfigList.isEmpty()) {
            // 没有支付方式
            findViewById<LoadingButton>(ViewIds.loadingButtonPay).visibility = View.GONE
            findViewById<ConstraintLayout>(ViewIds.clPaymentMethod).visibility = View.GONE
        } else {
            findViewById<LoadingButton>(ViewIds.loadingButtonPay).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(ViewIds.clPaymentMethod).visibility = View.VISIBLE
            // The fixed WeChat and Alipay rows are hidden because the options come from the rvPay
            // adapter rows instead. This undoes whatever updatePayMethodVisibility showed if that
            // result arrived earlier.
            findViewById<View>(ViewIds.viewLineWechat).visibility = View.GONE
            findViewById<RelativeLayout>(ViewIds.rlWechatPay).visibility = View.GONE
            findViewById<View>(ViewIds.viewLineAliPay).visibility = View.GONE
            findViewById<RelativeLayout>(ViewIds.rlAliPay).visibility = View.GONE
            // 显示支付方式
            mAdapter.setItems(paymentConfigList.toMutableList())
        }
    }

    private fun onPaymentConfigError(str: String?) {

    }

    // 获取支付跳转链接
    private fun onPayJumpUrlResult(it: PayJumpUrlResponseBean?) {
        if (it == null) return
        // Reads it.data without a null check; only a null URL is skipped.
        val payUrl = it.data.data
        if (payUrl != null) {
            OtherPayActivity.start(this, payUrl, "支付")
        }
    }

    private fun onPayJumpUrlError(str: String?) {

    }

    // 展示多个商品
    private fun showMultiCommodities(orderList: List<OrderDetailResponseOrderX>) {

        // Shows the product logos in a horizontal list.
        findViewById<RecyclerView>(ViewIds.rvCommodity).setLayoutManager(
            androidx.recyclerview.widget.LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        )
        findViewById<RecyclerView>(ViewIds.rvCommodity).adapter =
            CommodityLogoHAdapter(
                this, orderList.toMutableList()
            )
    }

    private fun showCommodityDialog(orderList: List<OrderDetailResponseOrderX>) {
        // Opens the bottom sheet with the full product list under the tag "Dialog".
        OrderCommodityBottomSheetDialogFragment.newInstance(orderList)
            .show(supportFragmentManager, "Dialog")
    }

    private fun updatePayMethodVisibility(payMethod: Int) {
        // Values 1 and 4 show both fixed rows, 2 shows only WeChat, 3 shows only Alipay, and
        // anything else hides the button and the panel. Example: the default 5 from
        // onPayMethodResult hides everything.
        when (payMethod) {
            1 -> {
                findViewById<LoadingButton>(ViewIds.loadingButtonPay).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(ViewIds.clPaymentMethod).visibility = View.VISIBLE
                findViewById<View>(ViewIds.viewLineWechat).visibility = View.VISIBLE
                findViewById<RelativeLayout>(ViewIds.rlWechatPay).visibility = View.VISIBLE
                findViewById<View>(ViewIds.viewLineAliPay).visibility = View.VISIBLE
                findViewById<RelativeLayout>(ViewIds.rlAliPay).visibility = View.VISIBLE
            }

            4 -> {
                findViewById<LoadingButton>(ViewIds.loadingButtonPay).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(ViewIds.clPaymentMethod).visibility = View.VISIBLE
                findViewById<View>(ViewIds.viewLineWechat).visibility = View.VISIBLE
                findViewById<RelativeLayout>(ViewIds.rlWechatPay).visibility = View.VISIBLE
                findViewById<View>(ViewIds.viewLineAliPay).visibility = View.VISIBLE
                findViewById<RelativeLayout>(ViewIds.rlAliPay).visibility = View.VISIBLE
            }

            // 只显示微信支付
            2 -> {
                findViewById<LoadingButton>(ViewIds.loadingButtonPay).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(ViewIds.clPaymentMethod).visibility = View.VISIBLE
                findViewById<View>(ViewIds.viewLineWechat).visibility = View.VISIBLE
                findViewById<RelativeLayout>(ViewIds.rlWechatPay).visibility = View.VISIBLE
                findViewById<View>(ViewIds.viewLineAliPay).visibility = View.GONE
                findViewById<RelativeLayout>(ViewIds.rlAliPay).visibility = View.GONE
            }

            // 只显示支付宝支付
            3 -> {
                findViewById<LoadingButton>(ViewIds.loadingButtonPay).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(ViewIds.clPaymentMethod).visibility = View.VISIBLE
                findViewById<View>(ViewIds.viewLineWechat).visibility = View.GONE
                findViewById<RelativeLayout>(ViewIds.rlWechatPay).visibility = View.GONE
                findViewById<View>(ViewIds.viewLineAliPay).visibility = View.VISIBLE
                findViewById<RelativeLayout>(ViewIds.rlAliPay).visibility = View.VISIBLE
            }

            else -> {
                findViewById<LoadingButton>(ViewIds.loadingButtonPay).visibility = View.GONE
                findViewById<ConstraintLayout>(ViewIds.clPaymentMethod).visibility = View.GONE
            }
        }

    }

    private fun showOrderInfo(order: OrderDetailResponseOrder?) {
        val orderList = order?.orderList
        // A null or empty list shows the empty view and leaves the count, price and order-number
        // fields unchanged.
        if (orderList.isNullOrEmpty()) {
            showEmptyView()
        } else {
            when (orderList.size) {
                1 -> {
                    layoutType = 1
                    findViewById<ConstraintLayout>(ViewIds.clSingleHProductsInfo).visibility =
                        View.VISIBLE
                    findViewById<ConstraintLayout>(ViewIds.clMultiProductsInfo).visibility =
                        View.GONE
                    showSingleProduct(orderList[0])
                }

                else -> {
                    // Two or more products use the multi layout; only exactly one uses the single
                    // layout.
                    layoutType = 3
                    findViewById<ConstraintLayout>(ViewIds.clSingleHProductsInfo).visibility =
                        View.GONE
                    findViewById<ConstraintLayout>(ViewIds.clMultiProductsInfo).visibility =
                        View.VISIBLE
                    showMultiCommodities(orderList)
                }
            }
            val orderCount = orderList.size
            // colorSpan colors only the count substring, so "商品：3件" has just "3" in the accent
            // color.
            findViewById<TextView>(ViewIds.tvCommodityNum).text = SpanUtils.colorSpan(
                "商品：${orderCount}件", resources.getColor(R.color.color_3e7efe), orderCount.toString()
            )

            // The same salePrice string, with "0.00" when it is null, appears in both price fields
            // and must match the colored substring exactly.
            val payableAmount =
                SpanUtils.colorSpan(
                    "支付金额：￥${order?.salePrice ?: "0.00"}",
                    resources.getColor(R.color.color_ff3200), "￥${order?.salePrice ?: "0.00"}"
                )
            findViewById<TextView>(ViewIds.tvPayableAmount).text = payableAmount
            findViewById<TextView>(ViewIds.tvPayableAmountValue).text =
                "￥${order?.salePrice ?: "0.00"}"
            findViewById<TextView>(ViewIds.tvOrderId).text =
                "订单号：${order?.orderNo ?: "--"}"
        }
    }

    private fun updateCountDownDisplay(millisUntilFinished: Long) {
        // Adds 500 ms before formatting. If formatMillis cuts to whole seconds, 59_600 becomes
        // 60_100 and shows one minute instead of 59 seconds.
        val newMill = millisUntilFinished + 500
        val leftTimeStr = DateFormatUtils.formatMillis(newMill)
        getTitleTextView().text = leftTimeStr
        // The final title is "结算" plus the formatted time, with only the time part in red.
        getTitleTextView().text = SpanUtils.colorSpan(
            "结算 $leftTimeStr", resources.getColor(R.color.color_ff3200), leftTimeStr
        )
    }

    @SuppressLint("SetTextI18n")
    private fun showSingleProduct(orderList: OrderDetailResponseOrderX) {
        //商品名称
        val productName = orderList.productName ?: ""
        //商品类型
        val productType = orderList.productType
        // //商品价格
        val salePrice = orderList.salePrice
        //图标地址
        val logo = orderList.logo
        //时长
        val daysExpire = orderList.daysExpire
        //学习时长设置
        val studyTimeConfig = orderList.studyTimeConfig

        // productType picks the image-loader call and whether the validity row shows. Type 1 shows
        // the project period, 0 shows a study time chosen by studyTimeConfig, and 2, 3 and other
        // types hide the row. Only type 3 uses a local drawable instead of the logo URL.
        when (productType) {
            1 -> {
                ImageLoader.getInstance().loadImage(
                    this, logo ?: "--", findViewById<ImageView>(ViewIds.ivCommodity), 1
                )
                findViewById<TextView>(ViewIds.tvCommodityName).text = productName.toString()
                findViewById<TextView>(ViewIds.tvValidPeriod).visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.tvValidPeriod).text =
                    "项目时间：" + daysExpire?.replace("~", "至")
            }

            0 -> {
                ImageLoader.getInstance().loadImage(
                    this, logo ?: "--", findViewById<ImageView>(ViewIds.ivCommodity), 0
                )
                findViewById<TextView>(ViewIds.tvCommodityName).text = productName.toString()
                findViewById<TextView>(ViewIds.tvValidPeriod).visibility = View.VISIBLE
                // Config 0 shows a fixed string, 1 formats daysExpire into study_time_days, 2
                // prefixes the range after the same "~" replacement, and any other value shows
                // study_time_known.
                when (studyTimeConfig) {
                    0 -> {
                        // 长期
                        findViewById<TextView>(ViewIds.tvValidPeriod).text =
                            getString(R.string.study_time_long_time)
                    }

                    1 -> {
                        //天数
                        findViewById<TextView>(ViewIds.tvValidPeriod).text = String.format(
                            getString(R.string.study_time_days), daysExpire
                        )
                    }

                    2 -> {
                        // 显示时间段
                        findViewById<TextView>(ViewIds.tvValidPeriod).text =
                            resources.getString(R.string.study_time_colon) + daysExpire?.replace(
                                    "~", "至"
                                )
                    }

                    else -> {
                        findViewById<TextView>(ViewIds.tvValidPeriod).text = getString(
                            R.string.study_time_known
                        )
                    }
                }
            }

            2 -> {
                ImageLoader.getInstance().loadImage(
                    this, logo ?: "--", findViewById<ImageView>(ViewIds.ivCommodity), 6
                )
                findViewById<TextView>(ViewIds.tvCommodityName).text = productName.toString()
                findViewById<TextView>(ViewIds.tvValidPeriod).visibility = View.GONE
            }

            3 -> {
                ImageLoader.getInstance().loadResource(
                    this, R.drawable.party_fee_default,
                    findViewById<ImageView>(ViewIds.ivCommodity)
                )
                findViewById<TextView>(ViewIds.tvCommodityName).text = productName.toString()
                findViewById<TextView>(ViewIds.tvValidPeriod).visibility = View.GONE
            }

            else -> {
                ImageLoader.getInstance().loadImage(
                    this, logo ?: "--", findViewById<ImageView>(ViewIds.ivCommodity), 0
                )
                findViewById<TextView>(ViewIds.tvCommodityName).text = productName.toString()
                findViewById<TextView>(ViewIds.tvValidPeriod).visibility = View.GONE
            }
        }
    }


    /**
    支付方式 model:
    0-微信支付,1-支付宝支付,2-其他支付
     */
    private var model = -1


    private fun ignoreResult() {
    }

}
