/*
 * Runs a checkout screen that also receives WeChat Pay results. It loads the order, shows its
 * products and price, lists payment channels, starts a WeChat, Alipay or redirect payment, and
 * then asks the server for the order state to decide what to show next. Data moves from order
 * detail to payment config (keyed by the order's tenantId), then to the user's channel choice in
 * selectedPayType, then to the pay-info or jump-URL request, and finally to the SDK call. WeChat
 * results come back through onResp and Alipay results through PayResultHandler. Both, like
 * onResume, end in checkOrderStatus. A bound CountDownTimerService writes the remaining time into
 * the title and sets countdownFinished, which blocks paying once true.
 */
package com.zalvodex.guorentong.teachcommune.wxapi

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
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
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
import re.PayResult
import app.util.CommonUtils
import app.util.DateFormatUtils
import app.util.JsonParser
import app.util.LogUtils2
import app.util.UrlConfig
import zc.SpanUtils

/**
 * Implements IWXAPIEventHandler so that the WeChat SDK can deliver payment responses to onResp,
 * through api.handleIntent on the launch intent and on every later intent.
 */
class WXPayEntryActivity : CommonBaseActivity(), IWXAPIEventHandler {
    /**
     * Order number from the order detail response. The jump-URL payment request sends it with
     * orderId, and sends an empty string if it is still null.
     */
    private var orderNo: String? = null
    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var mAdapter: PayConfigAdapter
    /**
     * Set only once the countdown service binding connects. It stays null if the service is never
     * bound, for example when the remaining time is zero or less.
     */
    private var countDownService: CountDownTimerService? = null
    /**
     * Latest order from the detail response. The spread view reads its product list to open the
     * commodity sheet, so that click does nothing until the detail has arrived.
     */
    private var order: OrderDetailResponseOrder? = null
    /**
     * Channel code of the selected payment config item, where -1 means nothing is chosen yet. The
     * pay button treats 0 as WeChat, 1 as Alipay and any value from 2 up as a redirect payment.
     */
    private var selectedPayType = -1
    /**
     * Values compared against selectedPayType and against PaymentConfigDataX.payforType, so they
     * must match the codes the payment config service returns.
     */
    private val payTypeWechat = 0
    private val payTypeAlipay = 1
    private var productLayoutType: Int = 1


    /**
     * Order ID taken from the launch intent extra "orderID". Every order detail, order check and
     * pay info request is skipped or built from this value.
     */
    private var orderId: String? = null


    /**
     * Created in onCreate and cleared of pending messages in onDestroy. It carries the Alipay
     * result from the worker thread back to the thread that created it.
     */
    private var payHandler: PayResultHandler? = null

    private lateinit var api: IWXAPI

    /**
     * Each ViewModel is created on first access through a NewInstanceFactory, so the ViewModel
     * classes need a no-argument constructor. They are scoped to this activity.
     */
    private val payMethodViewModel: PayMethodViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[PayMethodViewModel::class.java]
    }
    private val orderCheckViewModel: OrderCheckViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[OrderCheckViewModel::class.java]
    }
    private val orderDetailViewModel: OrderDetailViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[OrderDetailViewModel::class.java]
    }
    private val paymentConfigViewModel: PaymentConfigViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[PaymentConfigViewModel::class.java]
    }
    private val payJumpUrlViewModel: PayJumpUrlViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[PayJumpUrlViewModel::class.java]
    }
    private val payInfoViewModel: PayInfoViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[PayInfoViewModel::class.java]
    }

    /**
     * Tenant ID of the order. Both the payment config request and the pay info requests are
     * skipped while it is null.
     */
    private var tenantId: String? = null
    /**
     * Set by the countdown listener. Once true, the pay button only shows a toast and sends no
     * request.
     */
    private var countdownFinished = false


    /**
     * When the service connects, it registers a listener that forwards every tick, and the final
     * call with isFinish set, to updateCountdownState.
     */
    private var countDownBound = false
    private var serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            countDownService =
                (service as CountDownTimerService.LocalBinder).getService()
            countDownService?.setOnCountDownListener { millisUntilFinished, isFinish ->
                updateCountdownState(
                    this@WXPayEntryActivity,
                    millisUntilFinished, isFinish
                )
            }
        }
        // Does nothing, so countDownService keeps its last reference after a disconnect.
        override fun onServiceDisconnected(name: ComponentName) {
        }
    }

    override fun initConfig() {
        super.initConfig()
    }

    /**
     * Uses mAdapter, which initView creates, so initView must run before this or the lateinit
     * access throws.
     */
    override fun initListener() {
        mAdapter.setOnItemClickListener(object : PayConfigAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, item: PaymentConfigDataX?, position: Int) {
                LogUtils2.e("WXPayEntryActivity", "mAdapter:onItemClick:" + position + "被点击")
                // A null item resets the choice to -1. The pay button then shows the "choose a
                // payment method" toast.
                selectedPayType = item?.payforType ?: -1
                // Marks the item by its ID so the adapter can highlight it. A null item passes an
                // empty ID.
                mAdapter.setSelectedItem(
                    item?.id ?: "", position
                )
            }

        })
        findViewById<LoadingButton>(ViewIds.loadingButtonPay).setOnLoadingClickListener {
            // Checks countdownFinished first, so an order whose countdown has ended can never
            // start a payment request.
            if (!countdownFinished) {
                LogUtils2.e("WXPayEntryActivity", "订单已过期自动关闭")
                when (selectedPayType) {
                    // WeChat is only attempted when the WeChat app is installed. Otherwise a toast
                    // is shown and nothing is requested. The request carries channel 0 and
                    // WX_APP_ID.
                    payTypeWechat -> if (CommonUtils.isWechatInstalled(this)) {
                        tenantId?.let {
                            payInfoViewModel.requestWechatPayInfo(
                                UrlConfig.getInstance().getPayInfoUrl(
                                    this,
                                    orderId
                                ),
                                0, it, WX_APP_ID
                            )
                        }
                    } else {
                        CommonUtils.showToast(
                            this,
                            getString(R.string.no_install_wechat)
                        )
                    }

                    // The Alipay request carries channel 1. Both branches stay silent when
                    // tenantId has not yet arrived from the order detail.
                    payTypeAlipay -> {
                        tenantId?.let {
                            payInfoViewModel.requestPayInfo(
                                UrlConfig.getInstance().getPayInfoUrl(
                                    this,
                                    orderId
                                ),
                                1,
                                it
                            )
                        }
                    }
                    else -> if (selectedPayType in 2 until Int.MAX_VALUE) {
                        LogUtils2.e("WXPayEntryActivity", "其他支付：" + selectedPayType)
                        // Codes from 2 up to Int.MAX_VALUE - 1 request a redirect URL instead of
                        // SDK payment data. Null order IDs are sent as empty strings. The answer
                        // arrives in onPayJumpUrlResult.
                        payJumpUrlViewModel.requestPayJumpUrl(
                            UrlConfig.getInstance().getPayJumpUrlUrl(this),
                            orderId ?: "",
                            orderNo ?: ""
                        )
                    } else {
                        // Reached when selectedPayType is still -1 or any other negative value.
                        CommonUtils.showToast(this, "请选择支付方式")
                    }
                }
            } else {
                CommonUtils.showToast(this, "订单已过期自动关闭")
            }


        }
        val spreadView = findViewById<TextView>(ViewIds.tvSpread)
        // Ignores repeated clicks within 800 ms
        spreadView.setOnClickListener(object : View.OnClickListener {
            // Per-listener timestamp. It starts at 0, so the first click always passes the 800 ms
            // check.
            private var lastClickTime = 0L

            override fun onClick(v: View) {
                val now = System.currentTimeMillis()
                if (now - lastClickTime > 800L) {
                    lastClickTime = now
                    // Opens the bottom sheet only after onOrderDetailResult has stored an order
                    // with a non-null product list.
                    order?.orderList?.let { showCommodityList(it) }
                }
            }
        })
    }

    /**
     * Wires the WeChat API and all ViewModel observers. Results are delivered on the main thread
     * by LiveData and are only received while this activity is at least started.
     */
    override fun initData() {

        // The same WX_APP_ID must be used here, in registerApp, in PayReq.appId and in the pay
        // info request, for WeChat to route the response back to this activity.
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID)
        // Handles the launch intent in case WeChat started this activity to deliver a payment
        // response, which then reaches onResp.
        api.handleIntent(intent, this)

        api.registerApp(WX_APP_ID)
        // Must be read before checkOrderStatus or any order request can run. Both of those do
        // nothing while it is null.
        orderId = intent.getStringExtra("orderID")
        // Ties this ViewModel's loading state to the activity so that loading UI follows the
        // request. The same pattern repeats for each ViewModel below.
        payMethodViewModel.getLoadingState().attach(this, this)
        // The pay method result sets which fixed WeChat and Alipay rows are visible, through
        // updatePayMethodVisibility.
        payMethodViewModel.getResultLiveData().observe(this,
            Observer { obj: PayMethodResponseBean? ->
                this@WXPayEntryActivity.onPayMethodResult(
                    this@WXPayEntryActivity,
                    obj
                )
            })
        payMethodViewModel.getErrorLiveData()
            .observe(this,
                Observer { err: String? ->
                    onPayMethodError(this@WXPayEntryActivity, err)
                })

        // Order detail is the first request in the chain. Its result stores the order and triggers
        // the payment config request.
        orderDetailViewModel.getLoadingState().attach(this, this)
        orderDetailViewModel.getResultLiveData().observe(this,
            Observer { obj: OrderDetailResponseBean? ->
                this@WXPayEntryActivity.onOrderDetailResult(
                    this@WXPayEntryActivity,
                    obj
                )
            })
        orderDetailViewModel.getErrorLiveData()
            .observe(this,
                Observer { err: String? -> onOrderDetailError(err) })
        paymentConfigViewModel.getLoadingState()
            .attach(
                this,
                this
            )
        // The payment config result fills the channel list that the pay button's selectedPayType
        // comes from.
        paymentConfigViewModel.getResultLiveData()
            .observe(
                this,
                Observer { obj: PaymentConfigResponseBean? ->
                    this.onPaymentConfigResult(this@WXPayEntryActivity, obj)
                })
        paymentConfigViewModel.getErrorLiveData()
            .observe(
                this,
                Observer { err: String? ->
                    onPaymentConfigError(err)
                })

        payJumpUrlViewModel.getLoadingState()
            .attach(
                this,
                this
            )
        payJumpUrlViewModel.getResultLiveData()
            .observe(
                this,
                Observer { obj: PayJumpUrlResponseBean? ->
                    this.onPayJumpUrlResult(
                        this@WXPayEntryActivity,
                        obj
                    )
                })
        payJumpUrlViewModel.getErrorLiveData()
            .observe(
                this,
                Observer { err: String? ->
                    onPayJumpUrlError(err)
                })

        orderCheckViewModel.getLoadingState()
            .attach(
                this,
                this
            )
        // The order check result is what moves the user to the result screen after any payment
        // attempt.
        orderCheckViewModel.getResultLiveData()
            .observe(
                this,
                Observer { obj: OrderCheckResponseBean? ->
                    this.onOrderCheckResult(
                        this@WXPayEntryActivity,
                        obj
                    )
                })
        orderCheckViewModel.getErrorLiveData()
            .observe(
                this,
                Observer { err: String? ->
                    onOrderCheckError(err)
                })


        payInfoViewModel.getLoadingState()
            .attach(
                this,
                this
            )
        // The pay info result holds the SDK payload that is handed to WeChat or Alipay.
        payInfoViewModel.getResultLiveData()
            .observe(
                this,
                Observer { obj: PayInfoResponseBean? ->
                    this.onPayInfoResult(this@WXPayEntryActivity, obj)
                })
        payInfoViewModel.getErrorLiveData().observe(this, Observer { err: String? -> onPayInfoError(err) })
    }

    /**
     * These error callbacks do nothing, so a failed request leaves the current views unchanged.
     */
    private fun onOrderCheckError(err: String?) {}
    private fun onPayInfoError(err: String?) {}
    private fun onPayJumpUrlError(err: String?) {}
    private fun onPaymentConfigError(err: String?) {}
    private fun onOrderDetailError(err: String?) {}
    /**
     * Hides the payment panel and the pay button until a payment config with at least one item
     * arrives. It also installs an empty adapter so initListener and onPaymentConfigResult have
     * one to use.
     */
    override fun initView() {
        setTitleBar(
            "结算",
            false,
            null,
            null,
            null, true, false, null, null
        )
        // The order detail is only requested here if orderId is already set when the view is
        // built. onReload requests it again without this check.
        if (orderId != null) {
            orderDetailViewModel.requestOrderDetail(
                UrlConfig.getInstance().getOrderDetailUrl(this, orderId)
            )
        }
        findViewById<ConstraintLayout>(ViewIds.clPaymentMethod).setVisibility(View.GONE)
        findViewById<LoadingButton>(ViewIds.loadingButtonPay).setVisibility(View.GONE)

        // Starts with an empty mutable list. onPaymentConfigResult later replaces it through
        // setData.
        mAdapter = PayConfigAdapter(this, emptyList<PaymentConfigDataX>().toMutableList())
        findViewById<RecyclerView>(ViewIds.rvPay).adapter = mAdapter
        linearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(ViewIds.rvPay).layoutManager = linearLayoutManager
    }

    /**
     * Re-runs only the order detail request. The payment config follows automatically from its
     * result.
     */
    override fun onReload() {
        super.onReload()
        orderDetailViewModel.requestOrderDetail(
            UrlConfig.getInstance().getOrderDetailUrl(this, orderId)
        )
    }

    /**
     * The content view must be set here, before any findViewById in the init methods runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay)

        // Created on the main thread, so the handler's messages are processed there.
        payHandler = PayResultHandler(this)
    }

    /**
     * Unbinds only when this activity bound the countdown service in startCountDownService. Pending Alipay messages are dropped afterwards, so no order
     * check runs for a destroyed activity.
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
     * Replaces the stored intent so later getIntent calls see the new one. The new intent is then
     * passed to the WeChat SDK, which calls onResp when it holds a payment response.
     */
    override fun onNewIntent(intent: Intent?) {
        setIntent(intent)
        api.handleIntent(intent, this)
    }

    /**
     * Requests that WeChat sends to this app are ignored. Only responses matter here.
     */
    override fun onReq(baseReq: BaseReq?) {}

    /**
     * Only WeChat payment responses trigger an order check. The response's error code is not read,
     * so the server's order status alone decides the outcome.
     */
    override fun onResp(resp: BaseResp?) {
        if (resp!!.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            checkOrderStatus(orderId)
        }
    }

    /**
     * Checks the order on every resume, so returning from WeChat, Alipay or the redirect page
     * picks up a completed payment even without an SDK callback.
     */
    override fun onResume() {
        super.onResume()
        checkOrderStatus(orderId)
    }

    /**
     * Does nothing for a null ID. Otherwise it posts the order check, whose result lands in
     * onOrderCheckResult.
     */
    private fun checkOrderStatus(orderID: String?) {
        if (orderID != null) {
            orderCheckViewModel.requestOrderCheck(
                UrlConfig.getInstance().getOrderCheckUrl(this),
                orderID
            )
        }
    }

    /**
     * Shows several product logos in a horizontal, non-reversed list. The list is copied so the
     * adapter holds its own mutable copy.
     */
    private fun setupMultiProducts(productList: List<OrderDetailResponseOrderX>) {
        findViewById<RecyclerView>(ViewIds.rvCommodity).setLayoutManager(
            LinearLayoutManager(
                this,
                RecyclerView.HORIZONTAL,
                false
            )
        )
        findViewById<RecyclerView>(ViewIds.rvCommodity).adapter =
            CommodityLogoHAdapter(this, productList.toMutableList())
    }

    /**
     * Opens the full product list as a bottom sheet tagged "Dialog".
     */
    private fun showCommodityList(productList: List<OrderDetailResponseOrderX>) {
        OrderCommodityBottomSheetDialogFragment.newInstance(productList)
            .show(supportFragmentManager, "Dialog")
    }

    /**
     * Maps the pay method code to the fixed rows. 1 and 4 show both WeChat and Alipay, 2 shows
     * WeChat only, 3 shows Alipay only, and any other code (such as the 5 used for a null method)
     * hides the panel and the pay button.
     */
    private fun updatePayMethodVisibility(payMethod: Int) {
        when (payMethod) {
            1 -> {
                findViewById<LoadingButton>(ViewIds.loadingButtonPay).setVisibility(View.VISIBLE)
                findViewById<ConstraintLayout>(ViewIds.clPaymentMethod).setVisibility(View.VISIBLE)
                findViewById<View>(ViewIds.viewLineWechat).setVisibility(View.VISIBLE)
                findViewById<RelativeLayout>(ViewIds.rlWechatPay).setVisibility(View.VISIBLE)
                findViewById<View>(ViewIds.viewLineAliPay).setVisibility(View.VISIBLE)
                findViewById<RelativeLayout>(ViewIds.rlAliPay).setVisibility(View.VISIBLE)
            }
            2 -> {
                findViewById<LoadingButton>(ViewIds.loadingButtonPay).setVisibility(View.VISIBLE)
                findViewById<ConstraintLayout>(ViewIds.clPaymentMethod).setVisibility(View.VISIBLE)
                findViewById<View>(ViewIds.viewLineWechat).setVisibility(View.VISIBLE)
                findViewById<RelativeLayout>(ViewIds.rlWechatPay).setVisibility(View.VISIBLE)
                findViewById<View>(ViewIds.viewLineAliPay).setVisibility(View.GONE)
                findViewById<RelativeLayout>(ViewIds.rlAliPay).setVisibility(
                    View.GONE
                )
            }
            3 -> {
                findViewById<LoadingButton>(ViewIds.loadingButtonPay).setVisibility(View.VISIBLE)
                findViewById<ConstraintLayout>(ViewIds.clPaymentMethod).setVisibility(
                    View.VISIBLE
                )
                findViewById<View>(ViewIds.viewLineWechat).setVisibility(View.GONE)
                findViewById<RelativeLayout>(ViewIds.rlWechatPay).setVisibility(
                    View.GONE
                )
                findViewById<View>(ViewIds.viewLineAliPay).setVisibility(View.VISIBLE)
                findViewById<RelativeLayout>(ViewIds.rlAliPay).setVisibility(
                    View.VISIBLE
                )
            }
            4 -> {
                findViewById<LoadingButton>(ViewIds.loadingButtonPay).setVisibility(
                    View.VISIBLE
                )
                findViewById<ConstraintLayout>(ViewIds.clPaymentMethod).setVisibility(
                    View.VISIBLE
                )
                findViewById<View>(ViewIds.viewLineWechat).setVisibility(View.VISIBLE)
                findViewById<RelativeLayout>(ViewIds.rlWechatPay).setVisibility(
                    View.VISIBLE
                )
                findViewById<View>(ViewIds.viewLineAliPay).setVisibility(View.VISIBLE)
                findViewById<RelativeLayout>(ViewIds.rlAliPay).setVisibility(
                    View.VISIBLE
                )
            }
            else -> {
                findViewById<LoadingButton>(ViewIds.loadingButtonPay).setVisibility(View.GONE)
                findViewById<ConstraintLayout>(ViewIds.clPaymentMethod).setVisibility(
                    View.GONE
                )
            }
        }
    }

    /**
     * A null order, a null product list or an empty product list all fall through to the empty
     * view.
     */
    private fun bindOrderInfo(order: OrderDetailResponseOrder?) {
        val productList = order?.orderList
        if (order != null && productList != null && !productList.isEmpty()) {
            val productCount = productList.size
            // Exactly one product uses the single-product card. Two or more switch to the
            // horizontal logo list, and productLayoutType records which layout is active.
            if (productCount == 1) {
                productLayoutType = 1
                findViewById<ConstraintLayout>(ViewIds.clSingleHProductsInfo).setVisibility(
                    View.VISIBLE
                )
                findViewById<ConstraintLayout>(ViewIds.clMultiProductsInfo).setVisibility(
                    View.GONE
                )
                bindSingleProduct(productList[0])
            } else {
                productLayoutType = 3
                findViewById<ConstraintLayout>(ViewIds.clSingleHProductsInfo).setVisibility(
                    View.GONE
                )
                findViewById<ConstraintLayout>(ViewIds.clMultiProductsInfo).setVisibility(
                    View.VISIBLE
                )
                setupMultiProducts(productList)
            }
            // For 3 products the text reads "商品：3件", with the "3" drawn in the accent colour.
            findViewById<TextView>(ViewIds.tvCommodityNum).text =
                SpanUtils.highlight(
                    "商品：" + productCount + "件", resources.getColor(
                        R.color.color_3e7efe
                    ),
                    productCount.toString()
                )
            // A missing sale price shows as 0.00 in both price views. The highlight covers the
            // currency sign and the amount.
            findViewById<TextView>(ViewIds.tvPayableAmount).text =
                SpanUtils.highlight(
                    "支付金额：￥" + (order.salePrice
                        ?: "0.00"), resources
                        .getColor(R.color.color_ff3200), "￥" + (order.salePrice ?: "0.00")
                )
            findViewById<TextView>(ViewIds.tvPayableAmountValue).text =
                "￥" + (order.salePrice ?: "0.00")
            findViewById<TextView>(ViewIds.tvOrderId).text =
                "订单号：" + (order.orderNo ?: "--")
        } else {
            showEmptyView()
        }
    }

    /**
     * Order status 1 or 2 opens OrderResultActivity and finishes this screen. Status 3 shows
     * the invalid-order toast, and any other status changes nothing.
     */
    private fun onOrderCheckResult(obj: WXPayEntryActivity, checkResponseBean: OrderCheckResponseBean?) {

        checkResponseBean?.takeUnless { isFinishing }?.let {
            when (it.data.status) {
                1, 2 -> {
                    this@WXPayEntryActivity.startActivity(
                        Intent(
                            this@WXPayEntryActivity,
                            OrderResultActivity::class.java
                        )
                    )
                    finish()
                }

                3 -> {
                    CommonUtils.showToast(this@WXPayEntryActivity, getString(R.string.order_invalid))
                }
            }
        }

    }

    /**
     * A msg of 0 means the payment payload in data.p is ready. Every other code maps to a toast
     * explaining why payment cannot start, and unknown codes show the generic data error.
     */
    private fun onPayInfoResult(wxPayEntryActivity: WXPayEntryActivity, responseBean: PayInfoResponseBean?) {

        responseBean?.let {
            when (it.data.msg) {
                0 -> {
                    val payData: String? = it.data.p
                    // The payload is routed by the channel chosen at click time. WeChat needs a
                    // non-null payload before parsing. The Alipay call is passed the value as it
                    // is, even null.
                    if (selectedPayType == payTypeWechat) {
                        if (payData != null) {
                            startWechatPay(payData)
                        }
                    } else if (selectedPayType == payTypeAlipay) {
                        startAlipayPay(payData)
                    }
                }
                3 -> {
                    CommonUtils.showToast(this@WXPayEntryActivity, getString(R.string.enroll_people_num_max))
                }
                1 -> {
                    CommonUtils.showToast(this@WXPayEntryActivity, getString(R.string.goods_undercarriage_delete))
                }
                4 -> {
                    CommonUtils.showToast(this@WXPayEntryActivity, getString(R.string.project_joined_in))
                }
                5 -> {
                    CommonUtils.showToast(this@WXPayEntryActivity, getString(R.string.course_joined_in))
                }
                2 -> {
                    CommonUtils.showToast(this@WXPayEntryActivity, getString(R.string.enroll_time_end))
                }
                8 -> {
                    CommonUtils.showToast(this@WXPayEntryActivity, getString(R.string.order_invalid))
                }
                9 -> {
                    CommonUtils.showToast(this@WXPayEntryActivity, getString(R.string.enroll_time_not_start))
                }
                10 -> {
                    CommonUtils.showToast(this@WXPayEntryActivity, getString(R.string.enroll_not_open))
                }
                11 -> {
                    CommonUtils.showToast(this@WXPayEntryActivity, getString(R.string.order_payed_success))
                }
                13 -> {
                    CommonUtils.showToast(this@WXPayEntryActivity, getString(R.string.no_org_student))
                }
                14 -> {
                    CommonUtils.showToast(this@WXPayEntryActivity, getString(R.string.thing_end))
                }
                7 -> {
                    CommonUtils.showToast(this@WXPayEntryActivity, "订单已过期自动关闭")
                }
                12 -> {
                    CommonUtils.showToast(this@WXPayEntryActivity, "订单已失效或不存在")
                }
                15 -> {
                    CommonUtils.showToast(this@WXPayEntryActivity, "部分商品已失效")
                }
                16 -> {
                    CommonUtils.showToast(this@WXPayEntryActivity, "全部商品已失效")
                }
                17 -> {
                    CommonUtils.showToast(this@WXPayEntryActivity, "非同一机构商品")
                }
                18 -> {
                    CommonUtils.showToast(this@WXPayEntryActivity, "订单已取消")
                }
                98 -> {
                    CommonUtils.showToast(this@WXPayEntryActivity, "该内容不支持微信支付，请选择其他支付方式或前往PC端支付")
                }
                99 -> {
                    CommonUtils.showToast(this@WXPayEntryActivity, "不支持该支付方式")
                }
                else -> {
                    CommonUtils.showToast(this@WXPayEntryActivity, getString(R.string.data_error))
                }
            }

        }


    }

    /**
     * Opens OtherPayActivity with the returned value when the response's inner data is non-null. A
     * null value does nothing.
     */
    private fun onPayJumpUrlResult(wxPayEntryActivity: WXPayEntryActivity, responseBean: PayJumpUrlResponseBean?) {
        responseBean?.let {
            responseBean.data.data?.let { OtherPayActivity.start(this@WXPayEntryActivity, it, "支付") }
        }

    }

    /**
     * A null data block counts as an empty list, which hides the panel and the pay button.
     */
    private fun onPaymentConfigResult(wxPayEntryActivity: WXPayEntryActivity, responseBean: PaymentConfigResponseBean?) {
        responseBean?.let {
            val payDataList: List<PaymentConfigDataX> = responseBean.data?.data ?: emptyList()
            if (payDataList.isEmpty()) {
                findViewById<LoadingButton>(ViewIds.loadingButtonPay).setVisibility(View.GONE)
                findViewById<ConstraintLayout>(ViewIds.clPaymentMethod).setVisibility(
                    View.GONE
                )
            } else {
                findViewById<LoadingButton>(ViewIds.loadingButtonPay).setVisibility(View.VISIBLE)
                findViewById<ConstraintLayout>(ViewIds.clPaymentMethod).setVisibility(
                    View.VISIBLE
                )

                // With a non-empty config, the channels come only from the adapter list, so the
                // fixed WeChat and Alipay rows are hidden.
                findViewById<View>(ViewIds.viewLineWechat).setVisibility(View.GONE)
                findViewById<RelativeLayout>(ViewIds.rlWechatPay).setVisibility(
                    View.GONE
                )
                findViewById<View>(ViewIds.viewLineAliPay).setVisibility(View.GONE)
                findViewById<RelativeLayout>(ViewIds.rlAliPay).setVisibility(
                    View.GONE
                )
                mAdapter.setData(payDataList.toMutableList())

            }
        }
    }

    /**
     * Stores the order, its number and tenant, then binds the views and starts the countdown. It
     * requests the payment config last, so that request always sees the new tenantId.
     */
    private fun onOrderDetailResult(wxPayEntryActivity: WXPayEntryActivity, responseBean: OrderDetailResponseBean?) {
        responseBean?.let {
            order = it.data?.order
            orderNo = order?.orderNo
            tenantId = order?.tenantId
            bindOrderInfo(order)
            val endTime = order?.endTime
            val newTime = order?.newTime
            // The countdown length is the server's end time minus the server's current time. For
            // example, endTime 1,000,000 and newTime 400,000 give 600,000 ms, which is ten
            // minutes. The countdown is skipped if either value is missing.
            if (endTime != null && newTime != null) {
                resetCountdown(endTime - newTime)
            }
            tenantId?.let {
                paymentConfigViewModel.requestPaymentConfig(
                    UrlConfig.getInstance().getPaymentConfigUrl(this),
                    it
                )
            }
        }

    }

    /**
     * Only a non-null error message hides the payment panel and the pay button.
     */
    private fun onPayMethodError(wxPayEntryActivity: WXPayEntryActivity, err: String?) {
        err?.let {
            findViewById<ConstraintLayout>(ViewIds.clPaymentMethod).setVisibility(
                View.GONE
            )
            findViewById<LoadingButton>(ViewIds.loadingButtonPay).setVisibility(View.GONE)
        }
    }

    /**
     * A missing pay method becomes 5, which reaches the else branch of updatePayMethodVisibility
     * and hides the panel.
     */
    private fun onPayMethodResult(wxPayEntryActivity: WXPayEntryActivity, responseBean: PayMethodResponseBean?) {
        responseBean?.let {
            var payMethod = responseBean.data?.data?.payMethod
            payMethod = payMethod ?: 5

            updatePayMethodVisibility(payMethod)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindSingleProduct(product: OrderDetailResponseOrderX) {
        val title: String = product.productName ?: ""
        val productType = product.productType
        val productPrice = product.salePrice
        val picStr = product.logo
        val daysExpire = product.daysExpire
        val studyTimeConfig = product.studyTimeConfig // 有效期标识


        if (productType == 0) {
            ImageLoader.getInstance().loadImage(
                this, picStr ?: "--",
                findViewById<ImageView>(ViewIds.ivCommodity),
                0
            )
            findViewById<TextView>(ViewIds.tvCommodityName).text = title
            findViewById<TextView>(ViewIds.tvValidPeriod).visibility = View.VISIBLE
            // For type 0, studyTimeConfig 0 shows a long-term period, 1 formats daysExpire into
            // the days string, 2 shows a date range, and anything else shows the fallback text.
            if (studyTimeConfig == 0) {
                findViewById<TextView>(ViewIds.tvValidPeriod).setText(R.string.study_time_long_time)
            } else if (studyTimeConfig == 1) {
                findViewById<TextView>(ViewIds.tvValidPeriod).text =
                    String.format(
                        resources.getString(R.string.study_time_days),
                        daysExpire
                    )
            } else if (studyTimeConfig == 2) {
                // A range such as "A~B" is shown as "A至B" after the study-time prefix.
                findViewById<TextView>(ViewIds.tvValidPeriod).text = resources.getString(
                    R.string.study_time_colon
                ) + (if (daysExpire != null) daysExpire.replace(
                    "~", "至"
                ) else null)
            } else {
                findViewById<TextView>(ViewIds.tvValidPeriod).setText(R.string.study_time_known)
            }
        } else if (productType == 1) {
            ImageLoader.getInstance().loadImage(
                this, picStr ?: "--",
                findViewById<ImageView>(ViewIds.ivCommodity),
                1
            )
            findViewById<TextView>(ViewIds.tvCommodityName).text = title
            findViewById<TextView>(ViewIds.tvValidPeriod).visibility = View.VISIBLE
            // Project products always show the project-time line, with the same tilde replacement
            // as above.
            findViewById<TextView>(ViewIds.tvValidPeriod).text =
                "项目时间：" + if (daysExpire != null) daysExpire.replace(
                    "~", "至"
                ) else null
        } else if (productType == 2) {
            ImageLoader.getInstance().loadImage(
                this, picStr ?: "--",
                findViewById<ImageView>(ViewIds.ivCommodity),
                6
            )
            findViewById<TextView>(ViewIds.tvCommodityName).text = title
            findViewById<TextView>(ViewIds.tvValidPeriod).visibility = View.GONE
        } else if (productType == 3) {
            // This product type always uses a bundled drawable, whatever the logo field holds.
            ImageLoader.getInstance()
                .loadImageRes(
                    this,
                    R.drawable.party_fee_default,
                    findViewById<ImageView>(ViewIds.ivCommodity)
                )
            findViewById<TextView>(ViewIds.tvCommodityName).text = title
            findViewById<TextView>(ViewIds.tvValidPeriod).visibility = View.GONE
        } else {
            ImageLoader.getInstance().loadImage(
                this, picStr ?: "--",
                findViewById<ImageView>(ViewIds.ivCommodity),
                0
            )
            findViewById<TextView>(ViewIds.tvCommodityName).text = title
            findViewById<TextView>(ViewIds.tvValidPeriod).visibility = View.GONE
        }

    }

    /**
     * Resets the title and enables the pay button first. Only a positive remaining time starts the
     * service, while zero or less leaves the button with the faded background.
     */
    private fun resetCountdown(totalMillSec: Long) {
        getTitleView().text = "结算"
        findViewById<LoadingButton>(ViewIds.loadingButtonPay).setmBtnEnabled(true)

        if (totalMillSec > 0) {

            findViewById<LoadingButton>(ViewIds.loadingButtonPay).setmBtnBackground(
                resources
                    .getDrawable(R.drawable.bg_rect_round_solid_6_3e7efe)
            )
            // Ticks every 1000 ms. The first text is drawn immediately, so the title does not wait
            // for the first tick.
            startCountDownService(
                totalMillSec,
                1000
            )
            updateCountdownText(totalMillSec)
        } else {

            findViewById<LoadingButton>(ViewIds.loadingButtonPay).setmBtnBackground(
                resources
                    .getDrawable(R.drawable.bg_rect_round_solid_6_663e7efe)
            )
        }
    }

    /**
     * Binds only when the service is not already running, so a second order detail response does
     * not restart a running countdown. BIND_AUTO_CREATE creates the service on the first bind.
     */
    private fun startCountDownService(totalMillSec: Long, stepMillSec: Long) {
        if (!CommonUtils.isServiceRunning(
                this,
                CountDownTimerService::class.java.name
            )
        ) {
            val countDownIntent =
                Intent(this, CountDownTimerService::class.java)
            // The service reads these two extras as the total duration and the tick length.
            countDownIntent.putExtra("totalMillSec", totalMillSec)
            countDownIntent.putExtra("countDownMillStep", stepMillSec)
            countDownBound = bindService(countDownIntent, serviceConnection, Context.BIND_AUTO_CREATE)
        }
    }

    /**
     * Half a second is added before formatting. For example, 59,600 ms is passed as 60,100 ms, so
     * any truncation to whole seconds lands on the nearer second.
     */
    private fun updateCountdownText(millisUntilFinished: Long) {
        val timeStr = DateFormatUtils.formatDuration(
            millisUntilFinished + 500
        )
        getTitleView().text = timeStr
        // Replaces the plain text set just above with "结算 " plus the time, with only the time
        // highlighted.
        getTitleView().text = SpanUtils.highlight(
            "结算 $timeStr", resources.getColor(
                R.color.color_ff3200
            ),
            timeStr
        )
    }

    /**
     * Called from the service listener on each tick and once more with isFinish true.
     */
    private fun updateCountdownState(
        activity: WXPayEntryActivity,
        millisUntilFinished: Long,
        isFinish: Boolean
    ) {
        // Ticks can arrive while the activity is closing or already destroyed. In that case the
        // views are not touched.
        if (!activity.isFinishing && !activity.isDestroyed) {
            // Tracks every tick, so the pay button is blocked only after the service reports that
            // the countdown has finished.
            activity.countdownFinished = isFinish
            if (isFinish) {
                activity.getTitleView().setText(
                    SpanUtils.highlight(
                        "结算 00:00:00",
                        activity.resources.getColor(
                            R.color.color_ff3200
                        ),
                        "00:00:00"
                    )
                )
                // Shows 00:00:00 and a faded button background when the countdown ends. The faded
                // drawable comes from another module's resources.
                activity.findViewById<LoadingButton>(ViewIds.loadingButtonPay)
                    .setmBtnBackground(
                        activity.resources.getDrawable(com.live.genseelib.R.drawable.bg_rect_round_solid_6_663b70ff)
                    )
                LogUtils2.e("倒计时结束", "-----------")
            } else {
                activity.findViewById<LoadingButton>(ViewIds.loadingButtonPay)
                    .setmBtnBackground(
                        activity.resources.getDrawable(R.drawable.bg_rect_round_solid_6_3e7efe)
                    )
                activity.updateCountdownText(millisUntilFinished)
            }
        }
    }

    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result map
     * is posted to payHandler for the main thread.
     */
    private fun startAlipayPay(alipayData: String?) {
        val payRunnable = Runnable {
            val alipay = PayTask(this@WXPayEntryActivity)
            val result = alipay.payV2(alipayData, true)
            val msg = Message()
            msg.what = MSG_PAY_RESULT
            msg.obj = result

            // Skipped if payHandler is null. After onDestroy, any queued message is removed.
            payHandler?.sendMessage(msg)
        }
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    /**
     * Parses the server payload into WxPayDataBean and copies its fields into a PayReq. The
     * server's sign must match these fields, so none may be altered.
     */
    private fun startWechatPay(wechatData: String?) {
        val wxPayData: WxPayDataBean = JsonParser.fromJson(
            wechatData,
            WxPayDataBean::class.java
        )
        val req = PayReq()
        req.appId = WX_APP_ID
        req.partnerId = wxPayData.partnerid
        req.prepayId = wxPayData.prepayid
        req.timeStamp = wxPayData.timestamp
        req.packageValue = wxPayData.packageX
        req.sign = wxPayData.sign
        req.extData = "app data"
        req.nonceStr = wxPayData.noncestr
        // Hands the request to WeChat. The outcome comes back through handleIntent and onResp, not
        // from this call.
        api.sendReq(req)
    }


    /**
     * Created on the main thread in onCreate, so handleMessage runs there. It holds a direct
     * reference to the activity.
     */
    class PayResultHandler(val activity: WXPayEntryActivity) : Handler() {

        override fun handleMessage(msg: Message) {
            if (msg.what == MSG_PAY_RESULT) {
                // The message object must be the result map that payV2 returns, because the cast
                // assumes that type.
                val payResult = PayResult(msg.obj as Map<String?, String?>)
                payResult.getResultStatus()
                payResult.getResult()

                // Whatever the Alipay result, the order state is re-queried from the server, and
                // onOrderCheckResult decides where to go.
                activity.checkOrderStatus(activity.orderId)
            }
        }
    }

    /**
     * Source retention means this annotation is not kept in the compiled class.
     */
    @Retention(
        AnnotationRetention.SOURCE
    )
    annotation class PayProductInfoStyleFlag

    companion object {
        /**
         * The what code that links startAlipayPay's message to PayResultHandler. Both sides must
         * use this same value.
         */
        const val MSG_PAY_RESULT = 1

        /**
         * Used for API creation, app registration, the PayReq appId and the WeChat pay info
         * request.
         */
        private const val WX_APP_ID = "YOUR_WECHAT_APP_ID"
    }
}
