/*
 * Drives the checkout screen for one order. It loads the order detail, shows the goods, the price
 * and a countdown, fetches the tenant's payment options, and starts a WeChat, Alipay or jump-URL
 * payment when the pay button is pressed. Data flows through six view models whose LiveData
 * observers, registered in initData, call the handle* methods: the order detail triggers the
 * countdown and the payment-config request, and the pay button triggers a pay-info or jump-URL
 * request whose response launches the chosen payment. Every payment result and every onResume end
 * in checkOrderStatus, and its response opens the result screen for status 1 or 2. The class is
 * also the WeChat SDK callback activity, so WeChat responses arrive through handleIntent into
 * onResp, and the order id, tenant id, order number, selected pay type and countdown flag are
 * shared across all these steps.
 */
package com.zalvodex.guorentong.parentsnetschool.wxapi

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
import config.CommonUtils
import app.util.DateFormatUtils
import app.util.JsonParser
import app.util.LogUtils2
import app.util.UrlConfig
import pay.PayResult
import spans.SpanUtils

/**
 * 说明：支付-结算页面
 */
class WXPayEntryActivity : CommonBaseActivity(), IWXAPIEventHandler {

    /**
     * Has source retention only, so the annotation does not exist at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class PayProductInfoStyleFlag

    /**
     * Read from the "orderID" intent extra in initData. Every detail, check and pay-info request
     * is keyed by it, and checkOrderStatus sends nothing while it is null.
     */
    private var orderId: String? = null
    /**
     * Filled from the order detail response. The WeChat, Alipay and payment-config requests are
     * skipped while it is null, so none of them can run before the order detail arrives.
     */
    private var tenantId: String? = null
    /**
     * Filled from the order detail and sent with the jump-URL request; an empty string is sent
     * while it is null.
     */
    private var orderNo: String? = null

    /**
     * Assigned only when the bound service connects. It stays null when the order has no time
     * left, because the service is then never bound.
     */
    private var countDownService: CountDownTimerService? = null
    /**
     * Set from the service listener. Once it is true, the pay button shows only the expired toast
     * and sends no payment request.
     */
    private var countdownFinished = false

    // 拉取支付配置页面
    private lateinit var payConfigAdapter: PayConfigAdapter
    /**
     * Layout manager for the rvPay payment-config list, created in initView.
     */
    private lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Holds -1 until a config item is tapped, and then holds that item's payforType. The pay
     * button routes on it: 0 is WeChat, 1 is Alipay, and 2 or more uses the jump URL.
     * handlePayInfoResponse reads it again when the response comes back, so it picks the SDK by
     * the current selection, not by the one at click time.
     */
    private var selectedPayType = -1
    /**
     * Fixed codes that selectedPayType is compared against. They must match the payforType values
     * in the payment config data.
     */
    private val wechatPayType = 0
    private val aliPayType = 1
    /**
     * Set by bindOrderInfo to 1 for the single-goods layout and to 3 for the multi-goods list.
     */
    private var commodityLayoutMode = 1
    /**
     * Created in onCreate. It carries the Alipay result from the worker thread back to the thread
     * that created it. onDestroy clears it.
     */
    private var payHandler: PayResultHandler? = null
    /**
     * Created in initData. onNewIntent calls it, so initData must have run by then, or the
     * lateinit access throws.
     */
    private lateinit var wxApi: IWXAPI

    /**
     * Each view model is created on first access with NewInstanceFactory and kept in this
     * activity's ViewModelStore, so later calls return the same instance.
     */
    private val payMethodVmLazy: Lazy<PayMethodViewModel> = lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            PayMethodViewModel::class.java
        )
    }

    private val orderCheckVmLazy: Lazy<OrderCheckViewModel> = lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            OrderCheckViewModel::class.java
        )
    }

    private val orderDetailVmLazy: Lazy<OrderDetailViewModel> = lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            OrderDetailViewModel::class.java
        )
    }

    private val paymentConfigVmLazy: Lazy<PaymentConfigViewModel> = lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            PaymentConfigViewModel::class.java
        )
    }

    private val payJumpUrlVmLazy: Lazy<PayJumpUrlViewModel> = lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            PayJumpUrlViewModel::class.java
        )
    }

    private val payInfoVmLazy: Lazy<PayInfoViewModel> = lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(PayInfoViewModel::class.java)
    }

    /**
     * Connection to the countdown service. On connect it keeps the service and registers a tick
     * listener that drives the title text and the pay button background.
     */
    private var countDownBound = false
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            countDownService = (service as CountDownTimerService.LocalBinder).getService()
            // The listener receives the time left and a finished flag. It does nothing once the
            // activity is finishing or destroyed, so it never touches views of a dead screen.
            countDownService?.setOnCountDownListener { millisLeft, countdownFinished1 ->
                if (!isFinishing && !isDestroyed) {
                    this@WXPayEntryActivity.countdownFinished = countdownFinished1
                    if (countdownFinished1) {
                        // When the countdown ends, the title shows a zeroed time in the highlight
                        // colour and the button gets the dimmed background. The button stays
                        // enabled, and the click handler checks countdownFinished instead.
                        getTitleTextView()
                            .text = SpanUtils.highlight(
                            "结算 00:00:00",
                            resources.getColor(R.color.color_ff3200),
                            "00:00:00"
                        )
                        val loadingButton = findViewById<LoadingButton>(ViewIds.loadingButtonPay)
                        loadingButton
                            .setmBtnBackground(
                                resources.getDrawable(
                                    com.live.genseelib.R.drawable.bg_rect_round_solid_6_663b70ff
                                )
                            )
                        LogUtils2.e("倒计时结束", "-----------")
                    } else {
                        // On each running tick the active background is applied again and the
                        // remaining time is redrawn.
                        val loadingButton = findViewById<LoadingButton>(ViewIds.loadingButtonPay)
                        loadingButton
                            .setmBtnBackground(
                                resources.getDrawable(
                                    R.drawable.bg_rect_round_solid_6_3e7efe
                                )
                            )
                        updateCountdownText(millisLeft)
                    }
                }
            }
        }

        // Nothing is reset here, so countDownService keeps its last reference.
        override fun onServiceDisconnected(name: ComponentName) {
        }
    }

    /**
     * The latest order from the detail response. The expand click reads it to fill the goods
     * dialog, and passes an empty list while it is null.
     */
    private var orderDetailResponseOrder: OrderDetailResponseOrder? = null

    /**
     * Called from handleOrderDetailResponse with endTime minus newTime, both sent by the server,
     * so the device clock does not affect it. It always resets the title and enables the button. A
     * positive value, for example 5000 − 2000 = 3000, binds the countdown service with a step of
     * 1000. A value of zero or less only sets the dimmed background, binds no service and leaves
     * countdownFinished as it is.
     */
    private fun setupCountdown(leftInSeconds: Long) {
        // 设置结算中文字
        getTitleTextView()
                .text = "结算"

        // 启用按钮
        findViewById<LoadingButton>(ViewIds.loadingButtonPay).setmBtnEnabled(true)

        if (leftInSeconds > 0) {
            // 设置倒计时背景
            val loadingButton = findViewById<LoadingButton>(ViewIds.loadingButtonPay)
            loadingButton
                    .setmBtnBackground(
                            resources.getDrawable(
                                    R.drawable.bg_rect_round_solid_6_3e7efe
                            )
                    )

            // The service is bound only if no instance is running yet. The same value is then
            // drawn at once, so the title does not wait for the first tick.
            startCountDownService(leftInSeconds, 1000L)
            updateCountdownText(leftInSeconds)

        } else {
            // 设置默认背景
            val loadingButton = findViewById<LoadingButton>(ViewIds.loadingButtonPay)
            loadingButton
                    .setmBtnBackground(
                            resources.getDrawable(
                                    R.drawable.bg_rect_round_solid_6_663e7efe
                            )
                    )
        }
    }

    /**
     * Each getter returns the lazily created view model. The first call creates it.
     */
    private fun getOrderCheckViewModel(): OrderCheckViewModel {
        return orderCheckVmLazy.value
    }


    private fun getOrderDetailViewModel(): OrderDetailViewModel {
        return orderDetailVmLazy.value
    }

    private fun getPayInfoViewModel(): PayInfoViewModel {
        return payInfoVmLazy.value
    }

    private fun getPayJumpUrlViewModel(): PayJumpUrlViewModel {
        return payJumpUrlVmLazy.value
    }

    private fun getPayMethodViewModel(): PayMethodViewModel {
        return payMethodVmLazy.value
    }

    private fun getPaymentConfigViewModel(): PaymentConfigViewModel {
        return paymentConfigVmLazy.value
    }

    /**
     * Does nothing beyond the base hook.
     */
    override fun onBaseHook() {
        super.onBaseHook()
    }

    /**
     * Wires the payment-list selection, the pay button and the goods-expand text. It reads
     * payConfigAdapter, so initView must have assigned it first.
     */
    override fun initListener() {

        // mAdapter的监听设置
        payConfigAdapter
            .setOnItemClickListener(object : PayConfigAdapter.OnItemClickListener {
                override fun onItemClick(
                    itemView: View?,
                    data: PaymentConfigDataX?,
                    position: Int
                ) {
                    LogUtils2.e(
                        "WXPayEntryActivity",
                        "mAdapter:onItemClick:$position被点击"
                    )
                    // A null item gives -1, and the pay button then shows the "choose a payment
                    // method" toast.
                    selectedPayType = data?.payforType ?: -1
                    // Marks the tapped row. A null item passes an empty id.
                    payConfigAdapter
                        .setSelected(data?.id ?: "", position)
                }
            })

        // 结算按钮的监听设置
        findViewById<LoadingButton>(ViewIds.loadingButtonPay).setOnLoadingClickListener {
            // The pay button acts only while the countdown has not finished. The branch is chosen
            // from selectedPayType.
            if (!countdownFinished) {

                LogUtils2.e("WXPayEntryActivity", "订单已过期自动关闭")
                // For WeChat, the install check runs before any request. Then pay info is
                // requested with type 0, and handlePayInfoResponse launches WeChat with the
                // returned payload.
                if (selectedPayType == wechatPayType) {

                    // 微信支付
                    // 确认微信已经安装
                    if (CommonUtils.isWeChatInstalled(this)) {
                        val tenantId1 = tenantId
                        if (tenantId1 != null) {
                            // Nothing happens while tenantId is null, because the order detail has
                            // not arrived yet.
                            payInfoVmLazy.value.requestPayInfoWeChat(
                                UrlConfig.getInstance()
                                    .getPayInfoUrl(this, orderId),
                                0,
                                tenantId1,
                                "YOUR_WECHAT_APP_ID"
                            )
                        }
                    } else {
                        CommonUtils.showToast(this, getString(R.string.no_install_wechat))
                    }
                } else if (selectedPayType == aliPayType) {

                    // 支付宝支付
                    val tenantId1 = tenantId
                    if (tenantId1 != null) {
                        // For Alipay, pay info is requested with type 1. The response goes to
                        // payByAlipay through handlePayInfoResponse.
                        payInfoVmLazy.value
                            .requestPayInfoAliPay(
                                UrlConfig.getInstance()
                                    .getPayInfoUrl(this, orderId),
                                1,
                                tenantId1
                            )
                    }
                } else if (selectedPayType >= 2 && selectedPayType < Integer.MAX_VALUE) {
                    // 其他支付，跳转第三方支付口
                    LogUtils2.e(
                        "WXPayEntryActivity",
                        "其他支付：$selectedPayType"
                    )
                    // Any type from 2 up to Integer.MAX_VALUE − 1 asks the server for a jump URL.
                    // handlePayJumpUrlResponse then opens it. Null ids are sent as empty strings.
                    payJumpUrlVmLazy.value
                        .requestPayJumpUrl2(
                            UrlConfig.getInstance().getPayJumpUrlUrl(this),
                            orderId ?: "",
                            orderNo ?: ""
                        )
                } else {
                    // Reached for -1, which means nothing is selected, and for any other negative
                    // type.
                    CommonUtils.showToast(this, "请选择支付方式")
                }
            } else {
                CommonUtils.showToast(this, "订单已过期自动关闭")
            }
        }

        // 商品信息展开（800毫秒内的重复点击被忽略）
        val tvSpread = findViewById<TextView>(ViewIds.tvSpread)
        // Ignores repeat clicks. lastClickTime belongs to this listener and starts at 0, so the
        // first click always passes. With a click at t, a click at t+500 is ignored and one at
        // t+900 opens the dialog; a click exactly 800 ms later is also ignored, because the test
        // is strictly greater.
        tvSpread.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L

            override fun onClick(v: View?) {
                val now = System.currentTimeMillis()
                if (now - lastClickTime > 800L) {
                    lastClickTime = now
                    showCommodityDialog(orderDetailResponseOrder?.orderList ?: emptyList())
                }
            }
        })
    }

    /**
     * Sets up the WeChat API, reads the order id and attaches all view-model observers with this
     * activity as lifecycle owner. Each view model contributes a load state bound to this screen,
     * a data stream that goes to a handle* method and a message stream that goes to a failure
     * method.
     */
    override fun initData() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        // Passes the launching intent to the WeChat SDK. When WeChat opens this activity with a
        // pay result, the result reaches onResp.
        wxApi.handleIntent(intent, this)
        wxApi.registerApp("YOUR_WECHAT_APP_ID")
        // 获取上个页面传递过来的订单id
        orderId = intent.getStringExtra("orderID")
        // Binds the pay-method load state to this activity. The observer below maps payMethod onto
        // the visibility of the fixed WeChat and Alipay rows.
        getPayMethodViewModel()
            .getLoadState()
            .bind(this, this)
        getPayMethodViewModel()
            .getPayMethod()
            .observe(this) { data: PayMethodResponseBean? ->
                handlePayMethodResponse(
                    data
                )
            }
        getPayMethodViewModel()
            .getMessage()
            .observe(this) { msg: String? ->
                handlePaymentMethodError(
                    msg
                )
            }

        // The order detail observers start the whole chain: order info, countdown, and then the
        // payment-config request.
        getOrderDetailViewModel()
            .getLoadState()
            .bind(this, this)
        getOrderDetailViewModel()
            .getOrderDetail()
            .observe(this) { data: OrderDetailResponseBean? ->
                handleOrderDetailResponse(
                    data
                )
            }
        getOrderDetailViewModel()
            .getMessage()
            .observe(this) { msg: String? -> onOrderDetailFailure(msg) }

        // The payment-config observer fills the selectable list and hides the fixed rows.
        getPaymentConfigViewModel()
            .getLoadState()
            .bind(this, this)
        getPaymentConfigViewModel()
            .getPaymentConfig()
            .observe(this) { data: PaymentConfigResponseBean? ->
                handlePaymentConfigResponse(
                    data
                )
            }
        getPaymentConfigViewModel()
            .getMessage()
            .observe(this) { msg: String? ->
                onPaymentConfigFailure(
                    msg
                )
            }

        // The jump-URL observer opens the third-party pay page.
        getPayJumpUrlViewModel()
            .getLoadState()
            .bind(this, this)
        getPayJumpUrlViewModel()
            .getPayJumpUrl()
            .observe(this) { data: PayJumpUrlResponseBean? ->
                handlePayJumpUrlResponse(
                    data
                )
            }
        getPayJumpUrlViewModel()
            .getMessage()
            .observe(this) { msg: String? -> onPayJumpUrlFailure(msg) }

        // The order-check observer decides whether to open the result screen.
        getOrderCheckViewModel()
            .getLoadState()
            .bind(this, this)
        getOrderCheckViewModel()
            .getOrderCheck()
            .observe(this) { data: OrderCheckResponseBean? ->
                handleOrderCheckResponse(
                    data
                )
            }
        getOrderCheckViewModel()
            .getMessage()
            .observe(this) { msg: String? -> onOrderCheckFailure(msg) }

        // The pay-info observer turns the server's msg code into an SDK launch or a toast.
        getPayInfoViewModel()
            .getLoadState()
            .bind(this, this)
        getPayInfoViewModel()
            .getPayInfo()
            .observe(this) { data: PayInfoResponseBean? ->
                handlePayInfoResponse(
                    data
                )
            }
        getPayInfoViewModel()
            .getMessage()
            .observe(this) { msg: String? -> onPayInfoFailure(msg) }
    }

    /**
     * Sets the title, requests the order detail when an id exists, hides the payment section and
     * pay button until a config response shows them, and installs an empty config adapter that
     * handlePaymentConfigResponse fills later.
     */
    override fun initView() {
        initTitleBar("结算", isShowTitle = true, isShowBottomLine = false)
        if (orderId != null) {
            getOrderDetailViewModel()
                .requestOrderDetail(UrlConfig.getInstance().getOrderDetailUrl(this, orderId))
        }
        // Both stay hidden if no payment config or pay method ever arrives.
        findViewById<ConstraintLayout>(ViewIds.clPaymentMethod).visibility = View.GONE
        findViewById<LoadingButton>(ViewIds.loadingButtonPay).visibility = View.GONE
        payConfigAdapter =
            PayConfigAdapter(this, emptyList<PaymentConfigDataX>().toMutableList())
        findViewById<RecyclerView>(ViewIds.rvPay).adapter = payConfigAdapter
        linearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(ViewIds.rvPay).layoutManager = linearLayoutManager
    }

    /**
     * Requests the order detail again. The response goes through the same handler, so the order is
     * rebound, the countdown is set up again and the config is fetched again.
     */
    override fun reloadOrderDetail() {
        super.reloadOrderDetail()
        getOrderDetailViewModel()
                .requestOrderDetail(UrlConfig.getInstance().getOrderDetailUrl(this, orderId))
    }

    /**
     * Sets the layout and creates payHandler on the main thread, so the Alipay result is handled
     * on the UI thread.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay)
        payHandler = PayResultHandler(this)
    }

    /**
     * Unbinds only when this screen bound the countdown service. Pending Alipay messages are dropped afterwards, so no result is handled
     * for a destroyed screen.
     */
    override fun onDestroy() {
        if (countDownBound) {
            countDownBound = false
            unbindService(serviceConnection)
        }
        super.onDestroy()
        payHandler?.removeCallbacksAndMessages(null)
    }

    /**
     * Replaces the stored intent and passes the new one to the WeChat SDK. A WeChat pay result
     * that arrives while this activity is alive comes in this way and reaches onResp.
     */
    override fun onNewIntent(intent: Intent?) {
        setIntent(intent)
        wxApi.handleIntent(intent, this)
    }

    /**
     * WeChat requests need no handling here.
     */
    override fun onReq(baseReq: BaseReq?) {

    }

    /**
     * Only pay responses act, and errCode is not read: the order status from the server decides
     * the outcome. A null response throws on the non-null assertion.
     */
    override fun onResp(baseResp: BaseResp?) {
        // 微信支付完成通知结果
        if (baseResp!!.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            checkOrderStatus(orderId)
        }
    }

    /**
     * Checks the order again every time the screen comes to the foreground, including the first
     * showing and each return from a payment app.
     */
    override fun onResume() {
        super.onResume()
        checkOrderStatus(orderId)
    }

    /**
     * Reads the nested payMethod. When it is missing, it defaults to 5, which falls into the else
     * branch of updatePayMethodVisibility and hides the button and the payment section.
     */
    private fun handlePayMethodResponse(data: PayMethodResponseBean?) {
        if (data == null) {
            return
        }
        // 获取接口数据
        val payMethodByTpl = data.data?.data?.payMethod ?: 5

        // 更改必要的 UI 代码
        updatePayMethodVisibility(payMethodByTpl)
    }

    /**
     * Any error message hides the payment section and the pay button. A null message changes
     * nothing.
     */
    private fun handlePaymentMethodError(msg: String?) {
        if (msg == null) {
            return
        }
        findViewById<ConstraintLayout>(ViewIds.clPaymentMethod).visibility = View.GONE
        findViewById<LoadingButton>(ViewIds.loadingButtonPay).visibility = View.GONE
    }

    /**
     * Status 0 does nothing. Status 1 or 2 opens OrderResultActivity in this screen's place, and
     * status 3 shows the invalid-order toast; other values are ignored.
     */
    private fun handleOrderCheckResponse(data: OrderCheckResponseBean?) {
        if (data == null || isFinishing) {
            return
        }
        val status = data.data.status
        if (status != null && status == 0) {
        } else if (status != null && status == 1) {
            // 启动订单结果页面
            startActivity(Intent(this, OrderResultActivity::class.java))
            finish()
        } else if (status != null && status == 2) {
            // 启动订单结果页面
            startActivity(Intent(this, OrderResultActivity::class.java))
            finish()
        } else if (status != null && status == 3) {
            // 订单无效
            CommonUtils.showToast(this, getString(R.string.order_invalid))
        }
    }

    /**
     * msg 0 means the order can be paid, and p holds the SDK payload. Every other known code shows
     * its own toast. A null msg, 6, or any code not listed fails every test and shows the
     * data-error toast.
     */
    private fun handlePayInfoResponse(data: PayInfoResponseBean?) {
        if (data == null) {
            return
        }
        val payInfoData = data.data
        val msg = payInfoData.msg
        if (msg != null && msg == 0) {
            val p1 = payInfoData.p
            // WeChat needs a non-null payload, or nothing happens. Alipay is given p as it is,
            // even null.
            if (selectedPayType == wechatPayType) {
                if (p1 != null) {
                    payByWechat(p1)
                }
            } else if (selectedPayType == aliPayType) {
                payByAlipay(p1)
            }
        } else if (msg == 1) {
            // 商品已下架或已删除
            CommonUtils.showToast(
                this@WXPayEntryActivity,
                getString(R.string.goods_undercarriage_delete)
            )
        } else if (msg == 2) {
            // 报名已过截止时间
            CommonUtils.showToast(
                this@WXPayEntryActivity,
                getString(R.string.enroll_time_end)
            )
        } else if (msg == 3) {
            // 您已达到该商品的最高报名人数
            CommonUtils.showToast(
                this@WXPayEntryActivity,
                getString(R.string.enroll_people_num_max)
            )
        } else if (msg == 4) {
            // 您已参加该项目
            CommonUtils.showToast(
                this@WXPayEntryActivity,
                getString(R.string.project_joined_in)
            )
        } else if (msg == 5) {
            // 您已参加该课程
            CommonUtils.showToast(
                this@WXPayEntryActivity,
                getString(R.string.course_joined_in)
            )
        } else if (msg == 7) {
            // 订单已过期自动关闭
            CommonUtils.showToast(this@WXPayEntryActivity, "订单已过期自动关闭")
        } else if (msg == 8) {
            // 订单已失效
            CommonUtils.showToast(
                this@WXPayEntryActivity,
                getString(R.string.order_invalid)
            )
        } else if (msg == 9) {
            // "还未到报名时间"
            CommonUtils.showToast(
                this@WXPayEntryActivity,
                getString(R.string.enroll_time_not_start)
            )
        } else if (msg == 10) {
            // "未开启报名"
            CommonUtils.showToast(
                this@WXPayEntryActivity,
                getString(R.string.enroll_not_open)
            )
        } else if (msg == 11) {
            // "订单已支付成功"
            CommonUtils.showToast(
                this@WXPayEntryActivity,
                getString(R.string.order_payed_success)
            )
        } else if (msg == 12) {
            // "订单已失效或不存在"
            CommonUtils.showToast(this@WXPayEntryActivity, "订单已失效或不存在")
        } else if (msg == 13) {
            // "您不是该机构学员，不能报名"
            CommonUtils.showToast(
                this@WXPayEntryActivity,
                getString(R.string.no_org_student)
            )
        } else if (msg == 14) {
            // "报名事项已结束"
            CommonUtils.showToast(
                this@WXPayEntryActivity,
                getString(R.string.thing_end)
            )
        } else if (msg == 15) {
            // "部分商品已失效"
            CommonUtils.showToast(this@WXPayEntryActivity, "部分商品已失效")
        } else if (msg == 16) {
            // "全部商品已失效"
            CommonUtils.showToast(this@WXPayEntryActivity, "全部商品已失效")
        } else if (msg == 17) {
            // Codes 17 and 18 use fixed text instead of string resources.
            CommonUtils.showToast(this@WXPayEntryActivity, "非同一机构商品")
        } else if (msg == 18) {
            CommonUtils.showToast(this@WXPayEntryActivity, "订单已取消")
        } else if (msg == 98) {
            // "该内容不支持微信支付，请选择其他支付方式或前往PC端支付"
            CommonUtils.showToast(
                this@WXPayEntryActivity,
                "该内容不支持微信支付，请选择其他支付方式或前往PC端支付"
            )
        } else if (msg == 99) {
            // "不支持该支付方式"
            CommonUtils.showToast(this@WXPayEntryActivity, "不支持该支付方式")
        } else {
            // The fallback for null and unlisted codes, for example msg 6.
            CommonUtils.showToast(
                this@WXPayEntryActivity,
                getString(R.string.data_error)
            )
        }
    }

    /**
     * Stores the order, order number and tenant id before anything else, because the countdown,
     * the config request and the pay button all read them. bindOrderInfo runs first. If the order
     * is missing, it shows the error view, but the steps below still run as far as their null
     * checks allow.
     */
    private fun handleOrderDetailResponse(data: OrderDetailResponseBean?) {
        if (data == null) {
            return
        }
        orderDetailResponseOrder = data.data?.order
        orderNo = orderDetailResponseOrder?.orderNo
        tenantId = orderDetailResponseOrder?.tenantId
        bindOrderInfo(orderDetailResponseOrder)

        // 启动倒计时(从服务器同步下来的时间差)
        val endTime = orderDetailResponseOrder?.endTime
        val newTime = orderDetailResponseOrder?.newTime

        if (endTime != null && newTime != null) {
            // For example, endTime 5000 and newTime 2000 give 3000, a positive value, so the
            // countdown starts. When either value is null, setupCountdown is never called and the
            // button keeps the state set in initView.
            val leftInSeconds = endTime - newTime
            setupCountdown(leftInSeconds)
        }


        // 拉取支付配置
        val tenantId1 = tenantId
        // Without a tenant id no config is requested, so the payment section stays hidden.
        if (tenantId1 != null) {
            paymentConfigVmLazy.value
                .requestPaymentConfig(
                    UrlConfig.getInstance().getPaymentConfigUrl(this),
                    tenantId1
                )
        }
    }

    /**
     * An empty or missing list hides the button and the payment section. A non-empty list shows
     * them, hides the fixed WeChat and Alipay rows and shows the configured items instead, so the
     * selection comes only from the adapter. This overrides the rows set by
     * updatePayMethodVisibility, so whichever response arrives last decides what is shown.
     */
    private fun handlePaymentConfigResponse(data: PaymentConfigResponseBean?) {
        if (data == null) {
            return
        }
        val paymentConfigDataList = data.data?.data ?: emptyList()
        if (paymentConfigDataList.isEmpty()) {
            findViewById<LoadingButton>(ViewIds.loadingButtonPay).visibility = View.GONE
            findViewById<ConstraintLayout>(ViewIds.clPaymentMethod).visibility = View.GONE
        } else {
            findViewById<LoadingButton>(ViewIds.loadingButtonPay).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(ViewIds.clPaymentMethod).visibility =
                View.VISIBLE

            // 隐藏布局中固定的微信、支付宝选项，改用配置列表
            findViewById<View>(ViewIds.viewLineWechat).visibility = View.GONE
            findViewById<RelativeLayout>(ViewIds.rlWechatPay).visibility =
                View.GONE
            findViewById<View>(ViewIds.viewLineAliPay).visibility = View.GONE
            findViewById<RelativeLayout>(ViewIds.rlAliPay).visibility = View.GONE
            payConfigAdapter.setData(paymentConfigDataList.toMutableList())
        }
    }

    /**
     * A null URL does nothing. Otherwise the third-party pay page opens with the title "支付".
     */
    private fun handlePayJumpUrlResponse(data: PayJumpUrlResponseBean?) {
        if (data == null) {
            return
        }
        val jumpUrl = data.data.data
        jumpUrl?.let { OtherPayActivity.start(this, it, "支付") }
    }

    /**
     * 函数：支付宝支付
     */
    private fun payByAlipay(orderData: String?) {
        // payV2 blocks until the user finishes in Alipay, so it runs on a new thread, and the
        // result comes back through payHandler.
        val payRunnable = Runnable { doAlipayPay(orderData) }

        val payThread = Thread(payRunnable)
        payThread.start()
    }

    private fun doAlipayPay(orderData: String?) {
        // The SDK task is given this activity to show its pay screen from. The second payV2
        // argument asks it to show its loading view.
        val alipay = PayTask(this)
        val result = alipay.payV2(orderData, true)
        // Tags the result map with MSG_PAY_RESULT, so PayResultHandler can recognise it on the
        // main thread.
        val msg = Message()
        msg.what = MSG_PAY_RESULT
        msg.obj = result
        if (payHandler != null) {
            payHandler!!.sendMessage(msg)
        }
    }

    /**
     * 函数：微信支付
     */
    private fun payByWechat(payData: String?) {
        //1.把后台返回的json数据解析成代码实体类对象
        val bean = JsonParser.fromJson(payData, WxPayDataBean::class.java)
        //2.把获取到的数据放入微信支付方法
        val req = PayReq()
        // Copies the server-signed fields into the WeChat request unchanged. The sign covers these
        // values, so changing any of them makes WeChat reject the payment; packageX carries the
        // package value.
        req.appId = "YOUR_WECHAT_APP_ID"
        req.partnerId = bean.partnerid
        req.prepayId = bean.prepayid
        req.timeStamp = bean.timestamp
        req.packageValue = bean.packageX
        req.sign = bean.sign
        req.extData = "app data"
        req.nonceStr = bean.noncestr
        // Opens WeChat. The outcome returns to this activity through initData or onNewIntent and
        // then to onResp.
        wxApi.sendReq(req)
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates it, which is the main
     * thread in onCreate. It keeps a strong reference to the activity, and onDestroy clears its
     * queue.
     */
    class PayResultHandler(activity: WXPayEntryActivity) : Handler() {
        private val activity: WXPayEntryActivity

        init {
            this.activity = activity
        }

        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_PAY_RESULT -> {

                    // 支付宝异步返回支付结果
                    val resultInfo = msg.obj as Map<String?, String?>
                    // Wraps the raw result map from Alipay.
                    val payResult = PayResult(resultInfo)
                    payResult.getResult()
                    payResult.getResultStatus()
                    // Whatever Alipay reports, the server order check decides the outcome.
                    activity.checkOrderStatus(activity.orderId)
                }
            }
        }
    }

    // 订单状态检查
    private fun checkOrderStatus(orderId: String?) {
        // Sends nothing while the id is null. Otherwise the response goes to
        // handleOrderCheckResponse.
        if (orderId != null) {
            getOrderCheckViewModel()
                .requestOrderCheck(UrlConfig.getInstance().getOrderCheckUrl(this), orderId)
        }
    }

    /**
     * Sets up a horizontal strip of goods logos. Each call installs a new layout manager and a new
     * adapter on the list.
     */
    private fun showCommodityList(orderList: List<OrderDetailResponseOrderX>) {
        findViewById<RecyclerView>(ViewIds.rvCommodity)
            .layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        val commodityLogoHAdapter = CommodityLogoHAdapter(this, orderList.toMutableList())
        findViewById<RecyclerView>(ViewIds.rvCommodity).adapter = commodityLogoHAdapter
    }

    /**
     * Shows the goods bottom sheet under the tag "Dialog". The debounce in bindListeners keeps
     * rapid taps from opening it twice.
     */
    private fun showCommodityDialog(orderList: List<OrderDetailResponseOrderX>) {
        val orderCommodityBottomSheetDialogFragment =
            OrderCommodityBottomSheetDialogFragment.newInstance(orderList)
        orderCommodityBottomSheetDialogFragment.show(supportFragmentManager, "Dialog")
    }

    /**
     * Maps the template pay method to row visibility. 1 and 4 show both rows, 2 shows only WeChat,
     * 3 shows only Alipay, and anything else, such as the default 5, hides the button and the
     * whole section.
     */
    private fun updatePayMethodVisibility(payMethod: Int) {
        when (payMethod) {
            1 -> {

                // 配置表，支付宝和微信都显示
                findViewById<LoadingButton>(ViewIds.loadingButtonPay).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(ViewIds.clPaymentMethod).visibility =
                    View.VISIBLE
                findViewById<View>(ViewIds.viewLineWechat).visibility = View.VISIBLE
                findViewById<RelativeLayout>(ViewIds.rlWechatPay).visibility =
                    View.VISIBLE
                findViewById<View>(ViewIds.viewLineAliPay).visibility = View.VISIBLE
                findViewById<RelativeLayout>(ViewIds.rlAliPay).visibility = View.VISIBLE
            }

            2 -> {

                // 只显示微信根据
                findViewById<LoadingButton>(ViewIds.loadingButtonPay).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(ViewIds.clPaymentMethod).visibility =
                    View.VISIBLE
                findViewById<View>(ViewIds.viewLineWechat).visibility = View.VISIBLE
                findViewById<RelativeLayout>(ViewIds.rlWechatPay).visibility =
                    View.VISIBLE
                findViewById<View>(ViewIds.viewLineAliPay).visibility = View.GONE
                findViewById<RelativeLayout>(ViewIds.rlAliPay).visibility = View.GONE
            }

            3 -> {

                // 只显示支付宝
                findViewById<LoadingButton>(ViewIds.loadingButtonPay).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(ViewIds.clPaymentMethod).visibility =
                    View.VISIBLE
                findViewById<View>(ViewIds.viewLineWechat).visibility = View.GONE
                findViewById<RelativeLayout>(ViewIds.rlWechatPay).visibility =
                    View.GONE
                findViewById<View>(ViewIds.viewLineAliPay).visibility = View.VISIBLE
                findViewById<RelativeLayout>(ViewIds.rlAliPay).visibility = View.VISIBLE
            }

            4 -> {

                findViewById<LoadingButton>(ViewIds.loadingButtonPay).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(ViewIds.clPaymentMethod).visibility =
                    View.VISIBLE
                findViewById<View>(ViewIds.viewLineWechat).visibility = View.VISIBLE
                findViewById<RelativeLayout>(ViewIds.rlWechatPay).visibility =
                    View.VISIBLE
                findViewById<View>(ViewIds.viewLineAliPay).visibility = View.VISIBLE
                findViewById<RelativeLayout>(ViewIds.rlAliPay).visibility = View.VISIBLE
            }

            else -> {
                findViewById<LoadingButton>(ViewIds.loadingButtonPay).visibility = View.GONE
                findViewById<ConstraintLayout>(ViewIds.clPaymentMethod).visibility =
                    View.GONE
            }
        }
    }

    /**
     * A null order or an empty goods list shows the network-error view and returns, so no price or
     * order number is set. One item uses the single-goods layout; two or more use the horizontal
     * list.
     */
    private fun bindOrderInfo(order: OrderDetailResponseOrder?) {
        val orderList = order?.orderList
        if (order == null || orderList == null || orderList.isEmpty()) {
            showNetErrorView()
            return
        }
        val commodityCount = orderList.size
        if (commodityCount == 1) {

            // 设置单个商品布局
            commodityLayoutMode = 1
            findViewById<ConstraintLayout>(ViewIds.clSingleHProductsInfo).visibility =
                View.VISIBLE
            findViewById<ConstraintLayout>(ViewIds.clMultiProductsInfo).visibility =
                View.GONE
            bindProductInfo(orderList[0])
            //设置多个商品布局
        } else {

            commodityLayoutMode = 3
            findViewById<ConstraintLayout>(ViewIds.clSingleHProductsInfo).visibility =
                View.GONE
            findViewById<ConstraintLayout>(ViewIds.clMultiProductsInfo).visibility =
                View.VISIBLE
            showCommodityList(orderList)
        }

        //布局，前部分通用
        val commodityStr = "商品：" + commodityCount + "件"
        // Passes the count as the part of the text to colour. For example, 3 items give "商品：3件"
        // with "3" in blue.
        val commodityNumStrGreen = commodityCount.toString() + ""
        val content2 = SpanUtils.highlight(
            commodityStr,
            resources.getColor(R.color.color_3e7efe),
            commodityNumStrGreen
        )
        findViewById<TextView>(ViewIds.tvCommodityNum).text = content2
        // A null salePrice shows "0.00". The same amount is set in both price views, and only the
        // currency part is coloured in the first one.
        val rmbAmount = "支付金额：￥" + (order.salePrice ?: "0.00")
        val rmbAmountStrRed = "￥" + (order.salePrice ?: "0.00")
        val content3 = SpanUtils.highlight(
            rmbAmount,
            resources.getColor(R.color.color_ff3200),
            rmbAmountStrRed
        )
        findViewById<TextView>(ViewIds.tvPayableAmount).text = content3
        findViewById<TextView>(ViewIds.tvPayableAmountValue).text = "￥" + (order.salePrice ?: "0.00")
        findViewById<TextView>(ViewIds.tvOrderId).text =
            "订单号：" + (order.orderNo ?: "--")
    }

    /**
     * 函数：设置倒计时文本，参考：  - 结算 00:00:00
     * 递送的参数为剩余的毫秒数
     */
    private fun updateCountdownText(millisecondsToEnd: Long) {
        // Adds 500 to the value before formatting it into the countdown string.
        val timeLeftStrWhite = DateFormatUtils.formatCountdown(millisecondsToEnd + 500)
        // This plain text is replaced at once by the spanned version below, where the time part is
        // coloured.
        getTitleTextView()
            .text = timeLeftStrWhite
        val timeLeftStrBothWhiteAndOrange =
            "结算 $timeLeftStrWhite"
        getTitleTextView()
            .text = SpanUtils.highlight(
            timeLeftStrBothWhiteAndOrange,
            resources.getColor(R.color.color_ff3200),
            timeLeftStrWhite
        )
    }

    // 绑定显示商品信息
    @SuppressLint("SetTextI18n")
    private fun bindProductInfo(orderInfo: OrderDetailResponseOrderX) {
        // Chooses the image source, the placeholder argument and the validity line by productType:
        // 0 and unknown types load the logo with 0, 1 uses 1, 2 uses 6, and 3 uses a bundled
        // drawable. A null logo passes "--".
        val productName = orderInfo.productName ?: ""
        val productType = orderInfo.productType
        val salePrice = orderInfo.salePrice
        val logo = orderInfo.logo
        val daysExpire = orderInfo.daysExpire
        val studyTimeConfig = orderInfo.studyTimeConfig

        // 1 项目，3 党费
        if (productType == 0) {
            ImageLoader.getInstance()
                .loadImage(
                    this,
                    logo ?: "--",
                    findViewById<ImageView>(ViewIds.ivCommodity),
                    0
                )
            findViewById<TextView>(ViewIds.tvCommodityName).text = productName
            findViewById<TextView>(ViewIds.tvValidPeriod).visibility = View.VISIBLE

            // 有效期：0 长期有效，1 限时-天，2 限时-开始和截止时间
            if (studyTimeConfig != null && studyTimeConfig == 0) {
                findViewById<TextView>(ViewIds.tvValidPeriod)
                    .setText(R.string.study_time_long_time)
            } else if (studyTimeConfig != null && studyTimeConfig == 1) {
                findViewById<TextView>(ViewIds.tvValidPeriod)
                    .text =
                    String.format(
                        resources.getString(R.string.study_time_days),
                        daysExpire
                    )
            } else if (studyTimeConfig != null && studyTimeConfig == 2) {
                findViewById<TextView>(ViewIds.tvValidPeriod).text =
                    resources.getString(R.string.study_time_colon) +
                    if (daysExpire != null) daysExpire.replace(
                            "~",
                            "至"
                        ) else null
            } else {
                findViewById<TextView>(ViewIds.tvValidPeriod)
                    .setText(R.string.study_time_known)
            }
        } else if (productType == 1) {
            ImageLoader.getInstance()
                .loadImage(
                    this,
                    logo ?: "--",
                    findViewById<ImageView>(ViewIds.ivCommodity),
                    1
                )
            findViewById<TextView>(ViewIds.tvCommodityName).text = productName
            findViewById<TextView>(ViewIds.tvValidPeriod).visibility = View.VISIBLE
            // Project goods always show the time line, with "~" turned into "至" in the same way.
            findViewById<TextView>(ViewIds.tvValidPeriod).text =
                "项目时间：" + if (daysExpire != null) daysExpire.replace(
                    "~",
                    "至"
                ) else null
        } else if (productType == 2) {
            ImageLoader.getInstance()
                .loadImage(
                    this,
                    logo ?: "--",
                    findViewById<ImageView>(ViewIds.ivCommodity),
                    6
                )
            findViewById<TextView>(ViewIds.tvCommodityName).text = productName
            findViewById<TextView>(ViewIds.tvValidPeriod).visibility = View.GONE
        } else if (productType == 3) {
            // Party-fee goods ignore the logo and show the bundled default image.
            ImageLoader.getInstance()
                .loadResImage(
                    this,
                    R.drawable.party_fee_default,
                    findViewById<ImageView>(ViewIds.ivCommodity)
                )
            findViewById<TextView>(ViewIds.tvCommodityName).text = productName
            findViewById<TextView>(ViewIds.tvValidPeriod).visibility = View.GONE
        } else {
            ImageLoader.getInstance()
                .loadImage(
                    this,
                    logo ?: "--",
                    findViewById<ImageView>(ViewIds.ivCommodity),
                    0
                )
            findViewById<TextView>(ViewIds.tvCommodityName).text = productName
            findViewById<TextView>(ViewIds.tvValidPeriod).visibility = View.GONE
        }
    }

    /**
     * 函数：开启倒计时服务
     * @param totalMillSec  总时间(毫秒单位)
     * @param countDownMillStep   步进时间(毫秒单位)
     */
    private fun startCountDownService(totalMillSec: Long, countDownMillStep: Long) {
        // Binds only when no instance is running, so a second order detail response does not start
        // a second countdown. The extras carry the total and the step, and BIND_AUTO_CREATE
        // creates the service if needed. Because it is only bound, the service lives as long as
        // this binding.
        if (!CommonUtils.isServiceRunning(
                this,
                CountDownTimerService::class.java.name
            )
        ) {
            val intent = Intent(this, CountDownTimerService::class.java)
            intent.putExtra("totalMillSec", totalMillSec)
            intent.putExtra("countDownMillStep", countDownMillStep)
            countDownBound = bindService(intent, serviceConnection, BIND_AUTO_CREATE) //自动创建
        }
    }

    // <editor-fold defaultstate="collapsed" desc="支付详情获取失败处理">
    fun onPayInfoFailure(msg: String?) {
    }

    /**
     * These failure handlers are empty, so request errors leave the screen as it is, apart from
     * what the load-state bindings do.
     */
    private fun onOrderCheckFailure(msg: String?) {
    }

    private fun onOrderDetailFailure(msg: String?) {
    }

    private fun onPaymentConfigFailure(msg: String?) {
    }

    private fun onPayJumpUrlFailure(msg: String?) {
    }
    // </editor-fold>

    companion object {
        /**
         * The message code shared by doAlipayPay and PayResultHandler. Both must use the same
         * value for the Alipay result to be handled.
         */
        const val MSG_PAY_RESULT = 1

        // 空方法
        @JvmStatic
        fun doNothing() {
        }
    }
}
