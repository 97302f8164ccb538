/*
 * Runs the checkout screen for one order: it loads the order detail, shows one or several products
 * with the amount and a countdown, loads the tenant's payment options, and starts WeChat or Alipay
 * payment. Each network step has its own lazily created ViewModel, and initData observes that
 * ViewModel's LiveData; the order detail callback stores the order and tenant id, starts the
 * countdown and then requests the payment configuration. Pressing pay requests pay info, and
 * onPayInfoResult hands it to WeChat through IWXAPI or to Alipay on a worker thread. onResume,
 * WeChat's onResp and the Alipay Handler all call queryOrderStatus, and its result may open the
 * result screen and finish this one. initView must run before initListener, because the listener
 * setup uses the adapter created there, and initData must run before onNewIntent, because
 * onNewIntent uses wxApi.
 */
package com.zalvodex.guorentong.myapplication.wxapi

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
import app.util.CommonUtils
import app.util.DateFormatUtils
import app.util.JsonParser
import app.util.LogUtils2
import app.util.UrlConfig
import alipay.PayResult
import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zalvodex.guorentong.myapplication.R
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
import com.zalvodex.guorentong.myapplication.util.lastClickTime
import com.zalvodex.guorentong.myapplication.widget.LoadingButton

/**
 * The WeChat SDK delivers payment responses to an activity named WXPayEntryActivity in the wxapi
 * package, so this screen is both the checkout page and the receiver of WeChat pay results through
 * IWXAPIEventHandler.
 */
class WXPayEntryActivity : CommonBaseActivity(), IWXAPIEventHandler {

    companion object {
        /**
         * Value of Message.what for Alipay results; PayResultHandler acts only on messages with
         * this value.
         */
        const val MSG_PAY_RESULT: Int = 1
    }

    /**
     * Each ViewModel is created on first access and held by this activity's ViewModelStore, so the
     * instance that initData observes is the same one later calls use to send requests.
     */
    private val payMethodViewModel: PayMethodViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
            .get(PayMethodViewModel::class.java)
    }
    private val orderCheckViewModel: OrderCheckViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
            .get(OrderCheckViewModel::class.java)
    }
    private val orderDetailViewModel: OrderDetailViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
            .get(OrderDetailViewModel::class.java)
    }
    private val paymentConfigViewModel: PaymentConfigViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
            .get(PaymentConfigViewModel::class.java)
    }
    private val payJumpUrlViewModel: PayJumpUrlViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
            .get(PayJumpUrlViewModel::class.java)
    }
    private val payInfoViewModel: PayInfoViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
            .get(PayInfoViewModel::class.java)
    }

    fun noOp() {}

    // ---- AliPay Handler ----

    private var handler: PayResultHandler? = null

    // ---- 微信支付 ----
    private lateinit var wxApi: IWXAPI

    /**
     * Order id from the launching Intent; the detail, pay-info and status-check requests all use
     * it.
     */
    private var orderId: String? = null
    private var pendingOrderId = ""
    /**
     * Set only after the countdown service binds; it stays null if the service was already running
     * when startCountDownService ran.
     */
    private var countDownService: CountDownTimerService? = null

    @Retention(AnnotationRetention.SOURCE)
    annotation class PayProductInfoStyleFlag

    private lateinit var mAdapter: PayConfigAdapter
    private lateinit var linearLayoutManager: LinearLayoutManager

    private var order: OrderDetailResponseOrder? = null

    /**
     * Taken from the order detail; the payment-config and pay-info requests are skipped while it
     * is null.
     */
    private var tenantId: String? = null //租户id
    private var orderNo: String? = null
    /**
     * Set by the countdown listener; once true, the pay button shows a toast instead of requesting
     * pay info.
     */
    private var countdownFinished: Boolean = false //倒计时是否结束
    /**
     * -1 means nothing is chosen yet. A list tap copies the item's payforType here, and the pay
     * button compares it with wechatPayType (0) and aliPayType (1).
     */
    private var selectedPayType = -1
    private var wechatPayType = 0
    private val aliPayType = 1
    /**
     * 1 for one product and 3 for several, set in bindOrderInfo; onOrderCheckResult uses it to
     * pick the arguments for the result screen.
     */
    private var payLayoutMode = 1 //定义模式：单商品模式，多商品模式
    private var payforName = ""
    private var immediatePaymentState = false//是否是去支付
    /**
     * Records whether bindService succeeded, so onDestroy unbinds only a connection that this
     * screen actually bound.
     */
    private var countDownBound = false

    // 倒计时服务连接
    private val countDownConnection: ServiceConnection = object : ServiceConnection {
        // Runs on the main thread once bindService connects. It keeps the service reference and
        // installs the per-tick listener that drives the title and button look.
        override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
            val binder = iBinder as CountDownTimerService.CountDownBinder
            countDownService = binder.getService()
            countDownService?.setCountDownListener { millisUntilFinished, isFinish ->
                if (isFinishing || isDestroyed) {
                    return@setCountDownListener
                }
                countdownFinished = isFinish
                // On the final tick the title is fixed at zero and the button gets the dimmed
                // background. countdownFinished now blocks payment from the click listener.
                if (isFinish) {
                    //修改文字
                    getTitleView().setText(
                        CommonUtils.highlight(
                            "结算 00:00:00", resources.getColor(R.color.color_ff3200), "00:00:00"
                        )
                    )
                    //修改背景为不可点击
                    val loadingButtonPay = findViewById<LoadingButton>(R.id.loadingButtonPay)
                    val bg = resources.getDrawable(
                        R.drawable.bg_rect_round_solid_6_663b70ff
                    )
                    loadingButtonPay.setmBtnBackground(bg)
                    LogUtils2.e("倒计时结束", "-----------")
                } else {
                    val loadingButtonPay = findViewById<LoadingButton>(R.id.loadingButtonPay)
                    val bg = resources.getDrawable(
                        R.drawable.bg_rect_round_solid_6_3e7efe
                    )
                    loadingButtonPay.setmBtnBackground(bg)
                    showCountdown(millisUntilFinished)
                }
            }
        }

        override fun onServiceDisconnected(componentName: ComponentName) {}
    }

    override fun onBaseSetup() {
        super.onBaseSetup()
    }


    /**
     * Passing the launch Intent to handleIntent lets onResp run when WeChat itself starts this
     * screen with a pay response. registerApp registers the app id with the SDK before any PayReq
     * is sent.
     */
    override fun initData() {
        // 注册到微信
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        wxApi.handleIntent(intent, this)
        wxApi.registerApp("YOUR_WECHAT_APP_ID")
        //订单id
        orderId = intent.getStringExtra("orderID")
        immediatePaymentState = intent.getBooleanExtra("immediatePaymentState", false)

        // netO: 获取支付方式配置
        payMethodViewModel.getUiState().bind(this, this)
        payMethodViewModel.payMethod.observe(this) { onPayMethodLoaded(it) }
        payMethodViewModel.message.observe(this) { hidePaymentSection(it) }

        // netO: 订单详情
        orderDetailViewModel.getUiState().bind(this, this)
        orderDetailViewModel.getSuccessData().observe(this) { onOrderDetailResult(it) }
        orderDetailViewModel.getErrorMessage().observe(this) { onOrderDetailError(it) }


        // netO: 支付配置
        paymentConfigViewModel.getUiState().bind(this, this)
        paymentConfigViewModel.paymentConfig.observe(this) { onPaymentConfigResult(it) }
        paymentConfigViewModel.message.observe(this) { onPaymentConfigError(it) }

        // netO: 支付跳转URL
        payJumpUrlViewModel.getUiState().bind(this, this)
        payJumpUrlViewModel.payJumpUrl.observe(this) { onPayJumpUrlResult(it) }
        payJumpUrlViewModel.message.observe(this) { onPayJumpUrlError(it) }

        // netO: 订单状态查询
        orderCheckViewModel.getUiState().bind(this, this)
        orderCheckViewModel.getSuccessData().observe(this) { onOrderCheckResult(it) }
        orderCheckViewModel.getErrorMessage().observe(this) { onOrderCheckError(it) }

        // netO: 解析获取支付信息后拉起支付
        payInfoViewModel.getUiState().bind(this, this)
        payInfoViewModel.payInfo.observe(this) { onPayInfoResult(it) }
        payInfoViewModel.message.observe(this) { onPayInfoError(it) }
    }

    /**
     * The order detail request goes out only when an order id was passed. The pay button and
     * method section start hidden and appear only after a payment configuration or method result
     * arrives.
     */
    override fun initView() {
        // 头布局
        initTitleBar("结算", showBackButton = true, showRightView = false)

        if (orderId != null) {
            orderDetailViewModel.getOrderDetail(
                UrlConfig.getInstance().getOrderDetail1Url(this, orderId)
            )
        }
        findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility = View.GONE
        findViewById<LoadingButton>(R.id.loadingButtonPay).visibility = View.GONE

        // The adapter starts with an empty list and is filled later by onPaymentConfigResult; it
        // must exist before initListener attaches its click listener.
        mAdapter =
            PayConfigAdapter(this, emptyList<PaymentConfigDataX>().toList())
        findViewById<RecyclerView>(R.id.rvPay).setAdapter(mAdapter)
        linearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvPay).setLayoutManager(linearLayoutManager)
    }

    override fun initListener() {
        // A tap stores the item's pay type and display name for the pay button and marks the row
        // as selected. A null item resets the type to -1, so the button asks the user to choose
        // again.
        mAdapter.setOnItemClickListener(object : PayConfigAdapter.OnItemClickListener {
            override fun onItemClick(v: View?, item: PaymentConfigDataX?, position: Int) {
                LogUtils2.e("WXPayEntryActivity", "mAdapter:onItemClick:" + position + "被点击")
                selectedPayType = item?.payforType ?: -1
                payforName = item?.payforName ?: ""
                val id = item?.id ?: ""
                mAdapter.setSelectedItem(id, position)
            }
        })
        // Pay flow: while the countdown is still running, the selected type picks the request.
        // WeChat also needs the WeChat app to be installed, and both WeChat and Alipay need a
        // tenant id. The result comes back in onPayInfoResult.
        findViewById<LoadingButton>(R.id.loadingButtonPay).setOnLoadingClickListener {
            if (!countdownFinished) {
                LogUtils2.e("WXPayEntryActivity", "订单已过期自动关闭")
                when (selectedPayType) {
                    wechatPayType -> if (CommonUtils.isWeChatInstalled(this)) {
                        tenantId?.let {
                            payInfoViewModel.requestPayInfoWeChat(
                                UrlConfig.getInstance()
                                    .getPayInfo1Url(this, orderId), 0, it, "YOUR_WECHAT_APP_ID"
                            )
                        }
                    } else {
                        CommonUtils.showToast(this, getString(R.string.no_install_wechat))
                    }

                    aliPayType ->
                        tenantId?.let {
                            payInfoViewModel.requestPayInfoAliPay(
                                UrlConfig.getInstance().getPayInfo1Url(this, orderId), 1, it
                            )
                        }

                    // 其他已配置的支付方式，本端不支持
                    else -> if (selectedPayType in 2 until Int.MAX_VALUE) {
                        LogUtils2.e("WXPayEntryActivity", "其他支付：$selectedPayType")
                        CommonUtils.showToast(
                            this,
                            "该内容不支持${payforName}支付，请选择其他支付方式或前往PC端支付"
                        )
                    } else {
                        CommonUtils.showToast(this, "请选择支付方式")
                    }
                }
            } else {
                CommonUtils.showToast(this, "订单已过期自动关闭")
            }
        }
        // Opens the full product list sheet, with taps on this view throttled to one per 800 ms.
        findViewById<TextView>(R.id.tvSpread).setOnClickListener(
            ThrottleClickListener(
                findViewById<TextView>(
                    R.id.tvSpread
                ), 800, this
            )
        )
    }

    /**
     * Reload sends the order detail request again, which runs the whole chain of binding,
     * countdown and payment config once more.
     */
    override fun onReload() {
        super.onReload()
        orderDetailViewModel.getOrderDetail(
            UrlConfig.getInstance().getOrderDetail1Url(this, orderId)
        )
    }


    // ==================== 多商品模式 ====================

    private fun showMultiCommodities(orderList: List<OrderDetailResponseOrderX>) {
        findViewById<RecyclerView>(R.id.rvCommodity).setLayoutManager(
            LinearLayoutManager(
                this, LinearLayoutManager.HORIZONTAL, false
            )
        )
        val mAdapter = CommodityLogoHAdapter(this, orderList.toList())
        findViewById<RecyclerView>(R.id.rvCommodity).setAdapter(mAdapter)
    }

    private fun showCommodityDialog(orderList: List<OrderDetailResponseOrderX>) {
        val bottomSheetDialogFragment =
            OrderCommodityBottomSheetDialogFragment.newInstance(orderList)
        bottomSheetDialogFragment.show(supportFragmentManager, "Dialog")
    }

    /**
     * Throttles clicks using the lastClickTime extension stored on the clicked view. Example: with
     * a gap of 800, clicks at 1000 ms and 1500 ms give a difference of 500, so the second is
     * ignored; a click at 1900 ms gives 900 and passes. Views that implement Checkable are never
     * throttled.
     */
    private inner class ThrottleClickListener(
        private val clickedView: View,
        private val TIME_INTERVAL: Long,
        private val activity: WXPayEntryActivity
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - clickedView.lastClickTime > TIME_INTERVAL || clickedView is android.widget.Checkable) {
                clickedView.lastClickTime = currentTime

                val tvSpread = clickedView as TextView

                // Reads the order that onOrderDetailResult stored; before the detail has loaded it
                // is null and the click does nothing.
                val orderList = activity.order?.orderList
                if (orderList != null) {
                    showCommodityDialog(orderList)
                }
            }
        }
    }

    /**
     * Chooses the layout by product count. One item shows the single-product card and sets mode 1,
     * and two or more show the logo strip and set mode 3. A null or empty list shows the empty
     * view and leaves the mode unchanged.
     */
    private fun bindOrderInfo(order: OrderDetailResponseOrder?) {
        var orderList = order?.orderList
        if (orderList != null && orderList.isNotEmpty()) {
            when (orderList.size) {
                1 -> {//单商品
                    payLayoutMode = 1//定义模式：单商品模式
                    findViewById<ConstraintLayout>(R.id.clSingleHProductsInfo).visibility =
                        View.VISIBLE
                    findViewById<ConstraintLayout>(R.id.clMultiProductsInfo).visibility =
                        View.GONE
                    bindSingleProduct(orderList[0])
                }

                else -> {//多商品
                    payLayoutMode = 3//定义模式：多商品模式
                    findViewById<ConstraintLayout>(R.id.clSingleHProductsInfo).visibility =
                        View.GONE
                    findViewById<ConstraintLayout>(R.id.clMultiProductsInfo).visibility =
                        View.VISIBLE
                    showMultiCommodities(orderList)
                }
            }

            // The count and the price are drawn with only the number or the "￥" amount
            // highlighted. A missing price shows "0.00" and a missing order number shows "--".
            val num = orderList.size
            findViewById<TextView>(R.id.tvCommodityNum).setText(
                CommonUtils.highlight(
                    "商品：" + "" + num + "件", resources.getColor(R.color.color_3e7efe), "" + num
                )
            )
            findViewById<TextView>(R.id.tvPayableAmount).setText(
                CommonUtils.highlight(
                    "支付金额：￥" + (order?.salePrice ?: "0.00"),
                    resources.getColor(R.color.color_ff3200),
                    "￥" + (order?.salePrice ?: "0.00")
                )
            )
            findViewById<TextView>(R.id.tvPayableAmountValue).setText("￥" + (order?.salePrice
                ?: "0.00"))
            findViewById<TextView>(R.id.tvOrderId).setText("订单号：" + (order?.orderNo ?: "--"))
        } else {
            showEmptyView()
        }
    }

    /**
     * Always re-enables the pay button and resets the title. A positive remainder starts the
     * ticking service with a 1000 ms step and shows the start value; zero or less only dims the
     * button and starts no countdown.
     */
    private fun initCountdown(seconds: Long) {
        getTitleView().text = "结算"
        findViewById<LoadingButton>(R.id.loadingButtonPay).setmBtnEnabled(true)
        if (seconds > 0) {
            val loadingButtonPay = findViewById<LoadingButton>(R.id.loadingButtonPay)
            val bg = resources.getDrawable(
                R.drawable.bg_rect_round_solid_6_3e7efe
            )
            loadingButtonPay.setmBtnBackground(bg)
            startCountDownService(seconds, 1000L)
            showCountdown(seconds)
        } else {
            val loadingButtonPay = findViewById<LoadingButton>(R.id.loadingButtonPay)
            val bg = resources.getDrawable(
                R.drawable.bg_rect_round_solid_6_663e7efe
            )
            loadingButtonPay.setmBtnBackground(bg)
        }
    }

    private fun showCountdown(millisUntilFinished: Long) {
        // Half a second is added before formatting, and the result is written to the title with
        // only the time part highlighted in red.
        val time = DateFormatUtils.formatCountDown(millisUntilFinished + 500)
        getTitleView().text = time
        getTitleView().setText(
            CommonUtils.highlight(
                "结算 $time", resources.getColor(R.color.color_ff3200), time
            )
        )
    }

    @SuppressLint("SetTextI18n")
    private fun bindSingleProduct(order: OrderDetailResponseOrderX) {
        val orderListLogo = order.logo
        val orderListProductName = order.productName ?: ""
        val orderListSalePrice = order.salePrice
        val orderListProductType = order.productType ?: -1
        val orderListStudyTimeConfig = order.studyTimeConfig
        val orderListDaysExpire = order.daysExpire
        when (orderListProductType) {
            0 -> {//课程
                ImageLoader.getInstance().loadImage(
                    this, orderListLogo ?: "--", findViewById<ImageView>(R.id.ivCommodity), 0
                )
                findViewById<TextView>(R.id.tvCommodityName).setText(orderListProductName)
                findViewById<TextView>(R.id.tvValidPeriod).visibility = View.VISIBLE
                // For type 0: config 0 shows the long-term text, 1 fills the day-count format with
                // daysExpire, 2 shows the date range with "~" replaced by "至", and any other value
                // shows the fallback text.
                when (orderListStudyTimeConfig) {
                    0 -> findViewById<TextView>(R.id.tvValidPeriod).setText(
                        R.string.study_time_long_time
                    )

                    1 -> findViewById<TextView>(R.id.tvValidPeriod).setText(
                        String.format(
                            resources.getString(R.string.study_time_days), orderListDaysExpire
                        )
                    )

                    2 -> findViewById<TextView>(R.id.tvValidPeriod).setText(
                        (resources.getString(R.string.study_time_colon)) + (if (orderListDaysExpire != null) orderListDaysExpire.replace(
                            "~", "至"
                        ) else null)
                    )

                    else -> findViewById<TextView>(R.id.tvValidPeriod).setText(R.string.study_time_known)
                }
            }

            1 -> {//项目
                ImageLoader.getInstance().loadImage(
                    this, orderListLogo ?: "--", findViewById<ImageView>(R.id.ivCommodity), 1
                )
                findViewById<TextView>(R.id.tvCommodityName).setText(orderListProductName)
                findViewById<TextView>(R.id.tvValidPeriod).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvValidPeriod).setText("项目时间：" + (if (orderListDaysExpire != null) orderListDaysExpire.replace(
                    "~", "至"
                ) else null))
            }

            2 -> {
                ImageLoader.getInstance().loadImage(
                    this, orderListLogo ?: "--", findViewById<ImageView>(R.id.ivCommodity), 6
                )
                findViewById<TextView>(R.id.tvCommodityName).setText(orderListProductName)
                findViewById<TextView>(R.id.tvValidPeriod).visibility = View.GONE
            }

            // Type 3 ignores the server logo and always loads a bundled drawable.
            3 -> {
                ImageLoader.getInstance().loadDrawable(
                    this, R.drawable.party_fee_default, findViewById<ImageView>(R.id.ivCommodity)
                )
                findViewById<TextView>(R.id.tvCommodityName).setText(orderListProductName)
                findViewById<TextView>(R.id.tvValidPeriod).visibility = View.GONE
            }

            else -> {
                ImageLoader.getInstance().loadImage(
                    this, orderListLogo ?: "--", findViewById<ImageView>(R.id.ivCommodity), 0
                )
                findViewById<TextView>(R.id.tvCommodityName).setText(orderListProductName)
                findViewById<TextView>(R.id.tvValidPeriod).visibility = View.GONE
            }
        }
    }

    /**
     * Created in onCreate on the main thread, so the no-argument Handler uses the main Looper.
     * Alipay results posted from the worker thread are therefore handled on the UI thread.
     */
    class PayResultHandler internal constructor(private val activity: WXPayEntryActivity) :
        Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == MSG_PAY_RESULT) {
                // The payment result map is parsed, but the outcome is not used here. The order
                // status is always asked of the server, and that answer alone decides navigation.
                val map = msg.obj as Map<String?, String?>
                val payResult = PayResult(map)
                payResult.resultStatus
                payResult.result
                activity.queryOrderStatus(activity.orderId)
            }
        }
    }

    /**
     * Binds only when no CountDownTimerService is already running, matched by class name. The
     * total and the step go in as Intent extras, and BIND_AUTO_CREATE creates the service if
     * needed.
     */
    private fun startCountDownService(millsSec: Long, millsSecStep: Long) {
        if (!CommonUtils.isServiceRunning(this, CountDownTimerService::class.java.name)) {
            val intent = Intent(this, CountDownTimerService::class.java)
            intent.putExtra("totalMillSec", millsSec)
            intent.putExtra("countDownMillStep", millsSecStep)
            countDownBound = this.bindService(intent, countDownConnection, BIND_AUTO_CREATE)
        }
    }

    /**
     * Maps the pay-method status to the fixed payment rows. 1 and 4 show both WeChat and Alipay, 2
     * shows WeChat only, 3 shows Alipay only, and any other value hides the button and the whole
     * section.
     */
    private fun updatePayMethodVisibility(i: Int) {
        when (i) {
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

    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread and hands its
     * result back through the Handler.
     */
    private fun startAliPay(orderStr: String?) {
        val payRunnable = Runnable { runAliPayTask(orderStr) }
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    private fun runAliPayTask(orderStr: String?) {
        val alipay = PayTask(this)
        // The second argument asks the Alipay SDK to show its loading UI; the call returns the
        // result map that PayResultHandler later reads.
        val result = alipay.payV2(orderStr, true)
        val msg = Message()
        msg.what = MSG_PAY_RESULT
        msg.obj = result
        // If the handler is null (before onCreate), the result is dropped and no status check
        // follows.
        handler?.sendMessage(msg)
    }

    /**
     * Builds the WeChat PayReq from the signed fields in the pay-info JSON. sendReq opens WeChat,
     * and the outcome returns to this activity through onNewIntent and onResp.
     */
    private fun startWechatPay(payInfoJson: String?) {
        val wxResponse = JsonParser.fromJson(payInfoJson, WxPayDataBean::class.java)

        val req = PayReq()
        req.appId = "YOUR_WECHAT_APP_ID"
        req.partnerId = wxResponse.partnerid
        req.prepayId = wxResponse.prepayid
        req.timeStamp = wxResponse.timestamp
        req.packageValue = wxResponse.packageX
        req.sign = wxResponse.sign
        req.extData = "app data"
        req.nonceStr = wxResponse.noncestr
        wxApi.sendReq(req)
    }

    private fun onPayMethodLoaded(data: PayMethodResponseBean?) {
        data ?: return
        // A missing status defaults to 5, which updatePayMethodVisibility treats as "hide
        // everything".
        val payMethodStatus = data.data?.data?.payMethod ?: 5
        updatePayMethodVisibility(payMethodStatus)
    }

    private fun hidePaymentSection(errorMsg: String?) {
        errorMsg ?: return
        findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility = View.GONE
        findViewById<LoadingButton>(R.id.loadingButtonPay).visibility = View.GONE
    }

    /**
     * The isFinishing check stops a second status result from opening the result screen again
     * after finish has been called.
     */
    private fun onOrderCheckResult(data: OrderCheckResponseBean?) {
        if (data == null || isFinishing) return
        val status = data.data.status
        val orderListA = order?.orderList
        // The result screen needs the first item's dataId and productType; with no items they
        // become "" and -1.
        val mDataId = if (!orderListA.isNullOrEmpty()) orderListA[0].dataId ?: "" else ""
        val orderDetailStyle = if (!orderListA.isNullOrEmpty()) {
            orderListA[0].productType ?: -1
        } else {
            -1
        }
        // Status 0 or null means not yet paid and nothing happens. Statuses 1 and 2 open the
        // result page in this screen's place, and status 3 only shows a toast.
        when (status) {
            0, null -> Unit
            // In single mode the result screen opens only when the order has items; otherwise
            // nothing happens.
            1 -> if (payLayoutMode != 3) {
                if (!orderListA.isNullOrEmpty()) {
                    OrderResultActivity.start(
                        this,
                        mDataId,
                        1,
                        orderDetailStyle
                    )
                    // Finishing after opening the result screen means Back does not return to a
                    // checkout that was already paid.
                    finish()
                }
            } else {
                OrderResultActivity.start(this, pendingOrderId, 2, -1)
                finish()
            }
            2 -> {
                if (payLayoutMode != 3) {
                    OrderResultActivity.start(this, mDataId, 1, orderDetailStyle)
                } else {
                    OrderResultActivity.start(this, pendingOrderId, 2, -1)
                }
                finish()
            }

            3 -> CommonUtils.showToast(this, getString(R.string.order_invalid))
        }
    }

    override fun onReq(baseReq: BaseReq?) {}

    private fun onOrderCheckError(errMsg: String?) {
        errMsg ?: return
    }

    /**
     * Only msg 0 launches payment, using the type that was selected when the pay button was
     * pressed. Every other code shows a toast and launches nothing, and unknown codes show the
     * generic data error.
     */
    private fun onPayInfoResult(data: PayInfoResponseBean?) {
        data ?: return
        val msg = data.data.msg
        val p = data.data.p
        when (msg) {
            0 -> {
                // WeChat needs the JSON payload, so a null p is skipped; the Alipay order string
                // is passed on even when null.
                if (selectedPayType == wechatPayType) {
                    if (p != null) {
                        startWechatPay(p)
                    }
                } else if (selectedPayType == aliPayType) {
                    startAliPay(p)
                }
            }

            1 -> CommonUtils.showToast(this, getString(R.string.goods_undercarriage_delete))
            18 -> CommonUtils.showToast(this, "订单已取消")
            2 -> CommonUtils.showToast(this, getString(R.string.enroll_time_end))
            3 -> CommonUtils.showToast(this, getString(R.string.enroll_people_num_max))
            4 -> CommonUtils.showToast(this, getString(R.string.project_joined_in))
            5 -> CommonUtils.showToast(this, getString(R.string.course_joined_in))
            7 -> CommonUtils.showToast(this, "订单已过期自动关闭")
            8 -> CommonUtils.showToast(this, getString(R.string.order_invalid))
            9 -> CommonUtils.showToast(this, getString(R.string.enroll_time_not_start))
            10 -> CommonUtils.showToast(this, getString(R.string.enroll_not_open))
            11 -> CommonUtils.showToast(this, getString(R.string.order_payed_success))
            12 -> CommonUtils.showToast(this, "订单已失效或不存在")
            13 -> CommonUtils.showToast(this, getString(R.string.no_org_student))
            14 -> CommonUtils.showToast(this, getString(R.string.thing_end))
            15 -> CommonUtils.showToast(this, "部分商品已失效")
            16 -> CommonUtils.showToast(this, "全部商品已失效")
            17 -> CommonUtils.showToast(this, "非同一机构商品")
            98 ->
                CommonUtils.showToast(this, "该内容不支持微信支付，请选择其他支付方式或前往PC端支付")

            99 -> CommonUtils.showToast(this, "不支持该支付方式")
            else -> CommonUtils.showToast(this, getString(R.string.data_error))
        }
    }

    // ==================== 网络回调 ====================

    private fun onOrderDetailResult(data: OrderDetailResponseBean?) {
        // The order is stored for the commodity sheet and the status check, and the tenant id
        // gates all payment requests. Binding runs before the countdown and the config request.
        data ?: return
        order = data.data?.order
        orderNo = order?.orderNo
        tenantId = order?.tenantId
        bindOrderInfo(order)

        // 订单倒计时
        val endTime = order?.endTime
        val newTime = order?.newTime
        // The countdown starts only when both times are present; the remainder is endTime minus
        // newTime, so for example 900 minus 300 gives 600.
        if (endTime != null && newTime != null) {
            initCountdown(endTime - newTime)
        }
        //获取支付方式配置
        tenantId?.let { tid ->
            paymentConfigViewModel.requestPaymentConfig(UrlConfig.getInstance().getPaymentConfigUrl(this), tid)
        }
    }

    /**
     * An empty or missing list hides the button and the section. Otherwise the section is shown
     * with the fixed WeChat and Alipay rows hidden, and the server list drives the choices
     * instead.
     */
    private fun onPaymentConfigResult(data: PaymentConfigResponseBean?) {
        data ?: return
        val paymentList =
            data.data?.data ?: emptyList<PaymentConfigDataX>()
        if (paymentList.isEmpty()) {
            // 未配置支付方式，隐藏提交按钮和支付方式列表
            findViewById<LoadingButton>(R.id.loadingButtonPay).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility = View.GONE
        } else {
            // 配置了支付方式，显示提交按钮和支付方式列表
            findViewById<LoadingButton>(R.id.loadingButtonPay).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility = View.VISIBLE
            findViewById<View>(R.id.viewLineWechat).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rlWechatPay).visibility = View.GONE
            findViewById<View>(R.id.viewLineAliPay).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rlAliPay).visibility = View.GONE
            mAdapter.setDataList(paymentList.toList())
        }
    }

    /**
     * A non-null URL opens a separate payment page titled "支付"; when that page closes, onResume
     * runs the status check.
     */
    private fun onPayJumpUrlResult(data: PayJumpUrlResponseBean?) {
        data ?: return
        val url = data.data.data
        if (url != null) {
            OtherPayActivity.start(this, url, "支付")
        }
    }

    /**
     * No request is sent without an order id; otherwise the result goes to onOrderCheckResult.
     */
    private fun queryOrderStatus(orderId: String?) {
        orderId?.let {
            orderCheckViewModel.checkOrder(UrlConfig.getInstance().getOrderCheckUrl(this), it)
        }
    }

    private fun onOrderDetailError(errMsg: String?) {
        errMsg ?: return
    }

    private fun onPaymentConfigError(errMsg: String?) {
        errMsg ?: return
    }

    private fun onPayJumpUrlError(errMsg: String?) {
        errMsg ?: return
    }

    private fun onPayInfoError(errMsg: String?) {
        errMsg ?: return
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay)
        // The Handler is created here, after the content view is set, and is needed before any
        // Alipay result is posted.
        handler = PayResultHandler(this)
    }

    override fun onDestroy() {
        // The service is unbound only when this screen bound it. Calling unbindService for a
        // connection that was never bound throws IllegalArgumentException.
        if (countDownBound) {
            countDownBound = false
            this.unbindService(countDownConnection)
        }
        super.onDestroy()
        // Removing pending messages after destruction stops a late Alipay result from starting a
        // status query.
        handler?.removeCallbacksAndMessages(null)
    }

    /**
     * Runs after returning from WeChat, Alipay or the external pay page, so the server status is
     * checked each time the screen becomes visible again.
     */
    override fun onResume() {
        super.onResume()
        queryOrderStatus(orderId)
    }

    /**
     * WeChat returns to this already running activity with a new Intent; handleIntent parses it
     * and calls onResp.
     */
    override fun onNewIntent(intent: Intent?) {
        setIntent(intent)
        wxApi.handleIntent(intent, this)
    }

    override fun onResp(baseResp: BaseResp?) {
        // Only pay responses are handled. Their error code is not read here, and the status check
        // decides what happens next.
        if (baseResp!!.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            queryOrderStatus(orderId)
        }
    }

}
