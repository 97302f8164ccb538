/*
 * Runs the checkout screen for one order, whose id arrives in the "orderID" intent extra. Order
 * details load first and fill in the products, the amount and a countdown; the tenant id from them
 * then drives a request for payment configurations, which fill a selectable list. The pay button
 * asks the server for payment parameters and then opens WeChat through its SDK, Alipay on a worker
 * thread, or another activity with a jump URL. Every completion path (the Alipay Handler message,
 * the WeChat onResp callback and onResume) ends in an order-check request whose status decides
 * whether the result screen opens. The code needs initData to set orderId before initView, and
 * initView to create mAdapter before initListener or the payment-config observer run.
 */
package com.zalvodex.guorentong.studyhome.wxapi

import alipay.PayResult

import android.annotation.SuppressLint
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zalvodex.guorentong.buildingedu.R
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

import kotlinx.android.synthetic.main.activity_pay.*

import spans.highlight

import util.CommonUtils
import app.util.DateFormatUtils
import app.util.JsonParser
import app.util.LogUtils2
import app.util.UrlConfig

class WXPayEntryActivity : CommonBaseActivity(), IWXAPIEventHandler {
    /**
     * Filled from each order-details response and sent with the jump-URL request, as an empty
     * string while null.
     */
    private var orderNo: String? = null
    /**
     * Created empty in initView; initListener and paymentConfigObserver both call into it, so they
     * need initView to have run first.
     */
    private lateinit var mAdapter: PayConfigAdapter
    private lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Taken from the order details; the pay-info and payment-config requests are skipped while it
     * is null.
     */
    private var tenantId: String? = null
    /**
     * Written by the countdown callback; once true, the pay button only shows the expiry toast. It
     * starts false and changes only when the service reports completion, so payment proceeds
     * whenever no countdown is running.
     */
    private var countDownFinished: Boolean = false
    /**
     * Obtained from the binder in onServiceConnected and used only to register the tick listener.
     */
    private var countDownService: CountDownTimerService? = null
    /**
     * Last order received; the tvSpread click reads its orderList for the bottom-sheet dialog.
     */
    private var order: OrderDetailResponseOrder? = null
    /**
     * payforType of the clicked configuration, or -1 when nothing is selected. The pay button
     * compares it with wechatPayType (0) and aliPayType (1), and sends any value of 2 or more to
     * the jump-URL flow.
     */
    private var selectedPayType = -1
    private val aliPayType = 1
    private var wechatPayType = 0
    /**
     * Read from the intent in initData; while it is null, the detail request in initView and every
     * order check are skipped.
     */
    private var orderId: String? = null
    /**
     * Created in onCreate on the main thread, so messages posted from the Alipay worker thread are
     * handled on the main thread.
     */
    private var payHandler: PayHandler? = null

    /**
     * Each view model is created lazily on first access with NewInstanceFactory, scoped to this
     * activity, so repeated accesses return the same instance.
     */
    private val payMethodViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
            .get(PayMethodViewModel::class.java)
    }
    private val orderCheckViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(OrderCheckViewModel::class.java)
    }
    private val orderDetailViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(OrderDetailViewModel::class.java)
    }
    private val paymentConfigViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(PaymentConfigViewModel::class.java)
    }
    private val payJumpUrlViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(PayJumpUrlViewModel::class.java)
    }
    private val payInfoViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(PayInfoViewModel::class.java)
    }

    companion object {
        /**
         * Message.what code that the Alipay worker thread uses and PayHandler matches.
         */
        const val PAY_RESULT = 1

        /**
         * Blocks the calling thread until PayTask.payV2 returns the Alipay result map, so it must
         * not run on the main thread; startAliPayTask gives it a fresh thread. The map is wrapped
         * in a PAY_RESULT message and posted to payHandler; if payHandler is null the result is
         * dropped.
         */
        private fun run(activity: WXPayEntryActivity, payInfo: String?) {
            val aliPay = PayTask(activity)
            val result = aliPay.payV2(payInfo, true)
            val msg = Message()
            msg.what = PAY_RESULT
            msg.obj = result
            activity.payHandler?.sendMessage(msg)
        }
    }

    @Retention(AnnotationRetention.SOURCE)
    annotation class PayProductInfoStyleFlag

    /**
     * Receives the Alipay result on the main thread. Whatever the result status, it always starts
     * an order check, so the server's order status, not the SDK result, decides what the user sees
     * next.
     */
    class PayHandler(val activity: WXPayEntryActivity) : Handler() {

        override fun handleMessage(msg: Message) {
            when (msg.what) {
                PAY_RESULT -> {
                    // The object is the Map that payV2 returned, placed in the message by run.
                    val result = msg.obj as Map<String?, String?>
                    val payResult = PayResult(result)
                    payResult.result
                    payResult.resultStatus
                    activity.queryOrderCheck(activity.orderId)
                }

                else -> {}
            }
        }
    }

    /**
     * Bound in startCountDownService and unbound in onDestroy; on connection it wires the
     * service's per-tick callback to onCountDownUpdate.
     */
    private var countDownBound = false
    private var serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            val binder = service as CountDownTimerService.LocalBinder
            countDownService = binder.getService()
            countDownService?.setOnCountDownListener { timeLeft, isFinished ->
                onCountDownUpdate(this@WXPayEntryActivity, timeLeft, isFinished)
            }
        }

        override fun onServiceDisconnected(arg0: ComponentName) {}

        // Tick handler; the service can keep calling back after the activity starts finishing, so
        // it returns early before touching any views.
        private fun onCountDownUpdate(
            activity: WXPayEntryActivity,
            timeLeft: Long,
            isFinished: Boolean
        ) {
            if (activity.isFinishing || activity.isDestroyed) {
                return
            }

            // Stored on every tick so the pay button's click handler can refuse payment once time
            // runs out.
            countDownFinished = isFinished

            // On expiry, the title shows a zero time highlighted in red and the button gets a
            // different background; the button is not disabled, and the click handler relies on
            // countDownFinished instead.
            if (isFinished) {
                activity.titleView.text = highlight(
                    "结算 00:00:00",
                    activity.resources.getColor(R.color.color_ff3200),
                    "00:00:00"
                )
                activity.loadingButtonPay.setmBtnBackground(
                    activity.resources.getDrawable(R.drawable.bg_rect_round_solid_6_663b70ff)
                )
                LogUtils2.e("倒计时结束", "-----------")
            } else {
                activity.loadingButtonPay.setmBtnBackground(
                    activity.resources.getDrawable(R.drawable.bg_rect_round_solid_6_3e7efe)
                )
                activity.updateCountDownText(timeLeft)
            }
        }
    }

    private lateinit var api: IWXAPI

    private var productDisplayMode = 1  // 当前显示模式

    /**
     * leftTime is endTime minus newTime from the order details, in milliseconds. For example,
     * endTime 1,000,000 and newTime 940,000 give 60,000, which binds the service with a 1,000 ms
     * step and shows the formatted 60,000 right away. At zero or below, no service starts and the
     * title stays plain. The button is enabled in both cases.
     */
    private fun initCountDown(leftTime: Long) {
        titleView.text = "结算"
        loadingButtonPay.setmBtnEnabled(true)
        if (leftTime > 0) {
            loadingButtonPay.setmBtnBackground(
                resources.getDrawable(R.drawable.bg_rect_round_solid_6_3e7efe)
            )
            startCountDownService(leftTime, 1000L)
            // Sets the text immediately so the title does not wait for the first service tick.
            updateCountDownText(leftTime)
        } else {
            loadingButtonPay.setmBtnBackground(
                resources.getDrawable(R.drawable.bg_rect_round_solid_6_663e7efe)
            )
        }
    }

    /**
     * Starts a new thread on each call, because run blocks until the Alipay flow returns.
     */
    private fun startAliPayTask(payInfo: String?) {
        val thread = Thread {
            run(this@WXPayEntryActivity, payInfo)
        }
        thread.start()
    }

    /**
     * Parses the server's JSON string into WxPayDataBean and copies its partner id, prepay id,
     * timestamp, package, sign and nonce into a PayReq. sendReq hands the request to the WeChat
     * app; the outcome comes back later through handleIntent and onResp.
     */
    private fun startWechatPay(result: String?) {
        val wxPayDataBean = JsonParser.fromJson(result, WxPayDataBean::class.java)
        val request = PayReq()
        //获取到实际调起微信支付的参数后，在app端调起支付
        request.appId = "YOUR_WECHAT_APP_ID"
        request.partnerId = wxPayDataBean.partnerid
        request.prepayId = wxPayDataBean.prepayid
        request.timeStamp = wxPayDataBean.timestamp
        request.packageValue = wxPayDataBean.packageX
        request.sign = wxPayDataBean.sign
        request.extData = "app data" // optional
        request.nonceStr = wxPayDataBean.noncestr
        api.sendReq(request)
    }

    /**
     * 获取支付方式，未返回时按 5 处理
     */
    private val payMethodObserver = Observer<PayMethodResponseBean?> { payMethodResponseBean ->
        if (payMethodResponseBean == null) return@Observer
        // When the response carries no payMethod, 5 is used, which falls into the default branch
        // of updatePayMethodVisibility and hides the pay button and the payment panel.
        val payMethod = payMethodResponseBean.data?.data?.payMethod
        if (payMethod == null) {
            updatePayMethodVisibility(5)
        } else {
            updatePayMethodVisibility(payMethod)
        }
    }

    /**
     * Any non-null error message from the pay-method request hides the payment panel and the pay
     * button.
     */
    private val message = Observer<String?> { msg ->
        if (msg == null) return@Observer
        clPaymentMethod.visibility = View.GONE
        loadingButtonPay.visibility = View.GONE
    }

    /**
     * 订单检查
     */
    private val orderCheckObserver =
        Observer<OrderCheckResponseBean?> { responseBean ->
            if (responseBean == null || isFinishing) return@Observer

            val orderCheckData = responseBean.data

            // Status 1 or 2 opens OrderResultActivity in this screen's place and status 3 shows the
            // order_invalid toast; any other status leaves the screen unchanged. This observer
            // receives the checks made from onResume, the Alipay handler and onResp.
            when (orderCheckData.status) {
                1, 2 -> {
                    startActivity(Intent(this, OrderResultActivity::class.java))
                    finish()
                }

                3 -> {
                    CommonUtils.showToast(this, getString(R.string.order_invalid))
                }
            }
        }

    private val orderCheckMessage = Observer<String?> {
    }

    /**
     * 线上支付
     */
    private val payInfoObserver =
        Observer<PayInfoResponseBean?> { payInfoResponseBean ->
            if (payInfoResponseBean == null) return@Observer

            val payInfoData = payInfoResponseBean.data

            // Only msg 0 proceeds to payment, using the string in p. Every other listed code shows
            // its own toast, and unlisted codes show data_error.
            when (payInfoData.msg) {
                0 -> {
                    val payInfo = payInfoData.p

                    // The WeChat path needs a non-null p because it is parsed as JSON; the Alipay
                    // path passes p through even when it is null.
                    if (selectedPayType == wechatPayType) {   // 微信支付
                        if (payInfo != null) {
                            startWechatPay(payInfo)
                        }
                    } else if (selectedPayType == aliPayType) {  // 支付宝支付
                        startAliPayTask(payInfo)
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

    private val message2 = Observer<String?> {
    }

    /**
     * 订单详情
     */
    private val orderDetailObserver =
        Observer<OrderDetailResponseBean?> { orderDetailResponseBean ->
            if (orderDetailResponseBean == null) return@Observer

            val orderDetailData = orderDetailResponseBean.data

            // Overwrites order, orderNo and tenantId each time details arrive, including after
            // refreshData.
            order = orderDetailData?.order
            orderNo = order?.orderNo
            tenantId = order?.tenantId

            updateOrderInfo(order)

            val endTime = order?.endTime
            val newTime = order?.newTime
            // The countdown starts only when both times are present.
            if (endTime != null && newTime != null) {
                initCountDown(endTime - newTime)
            }

            // Copies the mutable property into a local val so the null check smart-casts.
            val tenantId = this.tenantId
            if (tenantId != null) {
                paymentConfigViewModel.requestPaymentConfig(
                    UrlConfig.getInstance().getPaymentConfigUrl(this),
                    tenantId
                )
            }
        }
    private val message3 = Observer<String?> {
    }

    /**
     * 支付配置
     */
    private val paymentConfigObserver =
        Observer<PaymentConfigResponseBean?> { paymentConfigResponseBean ->
            if (paymentConfigResponseBean == null) return@Observer

            // A null response body or a null list counts as empty. Both this observer and
            // updatePayMethodVisibility change the same views, so whichever runs last decides what
            // is visible.
            val list = paymentConfigResponseBean.data?.data ?: emptyList()

            if (list.isEmpty()) {
                loadingButtonPay.visibility = View.GONE
                clPaymentMethod.visibility = View.GONE
            } else {
                loadingButtonPay.visibility = View.VISIBLE
                clPaymentMethod.visibility = View.VISIBLE

                // The fixed WeChat and Alipay rows are hidden because the configurations are shown
                // as adapter rows instead.
                viewLineWechat.visibility = View.GONE
                rlWechatPay.visibility = View.GONE

                viewLineAliPay.visibility = View.GONE
                rlAliPay.visibility = View.GONE

                mAdapter.setData(list.toMutableList())
            }
        }
    private val message4 = Observer<String?> {
    }

    /**
     * 获取支付跳转url 支付宝、微信以外的支付
     */
    private val payJumpUrlObserver =
        Observer<PayJumpUrlResponseBean?> { payJumpUrlResponseBean ->
            if (payJumpUrlResponseBean == null) return@Observer

            // Opens OtherPayActivity only when the response carries a non-null URL; otherwise
            // nothing happens.
            payJumpUrlResponseBean.data.data?.let { payJumpUrl ->
                OtherPayActivity.start(this, payJumpUrl, "支付")
            }
        }
    private val message5 = Observer<String?> {
    }

    /**
     * Sends nothing for a null id; the result goes to orderCheckObserver.
     */
    private fun queryOrderCheck(orderId: String?) {
        if (orderId == null) return
        orderCheckViewModel.requestOrderCheck(
            UrlConfig.getInstance().getOrderCheckUrl(this),
            orderId
        )
    }

    /**
     * Shows the product logos in a horizontal list, used when the order has more than one product.
     */
    private fun initCommodityList(orderList: List<OrderDetailResponseOrderX>) {
        rvCommodity.layoutManager = LinearLayoutManager(
            this, LinearLayoutManager.HORIZONTAL, false
        )
        rvCommodity.adapter = CommodityLogoHAdapter(
            this, orderList.toMutableList()
        )
    }

    /**
     * Shows the full product list in a bottom sheet under the tag "Dialog".
     */
    private fun showCommodityDialog(orderList: List<OrderDetailResponseOrderX>) {
        val dialog = OrderCommodityBottomSheetDialogFragment.newInstance(orderList)
        dialog.show(supportFragmentManager, "Dialog")
    }

    override fun onPrepare() {
        super.onPrepare()
    }

    override fun initListener() {
        mAdapter.setOnItemClickListener(object : PayConfigAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, config: PaymentConfigDataX?, position: Int) {
                LogUtils2.e("WXPayEntryActivity", "mAdapter:onItemClick:${position}被点击")
                // A null config gives -1 (no selection) and an empty id for selectItem.
                selectedPayType = config?.payforType ?: -1
                val configId = config?.id ?: ""
                mAdapter.selectItem(configId, position)
            }
        })

        // Runs only while countDownFinished is false, then branches on selectedPayType. The
        // server's reply goes to payInfoObserver, or to payJumpUrlObserver for other methods.
        loadingButtonPay.setOnLoadingClickListener {
            if (!countDownFinished) {
                LogUtils2.e("WXPayEntryActivity", "订单已过期自动关闭")
                if (selectedPayType == wechatPayType) {
                    if (CommonUtils.isWeChatInstalled(this)) {
                        val tenantId = this.tenantId
                        if (tenantId != null) {
                            // The 0 sent as the pay type matches wechatPayType; the request is
                            // sent only when WeChat is installed and tenantId is known.
                            payInfoViewModel.requestPayInfoWeChat(
                                UrlConfig.getInstance().getPayInfoUrl(this, orderId),
                                0,
                                tenantId,
                                "YOUR_WECHAT_APP_ID"
                            )
                        }
                    } else {
                        CommonUtils.showToast(this, getString(R.string.no_install_wechat))
                    }
                } else if (selectedPayType == aliPayType) {
                    val tenantId = this.tenantId
                    if (tenantId != null) {
                        // The 1 sent here matches aliPayType; nothing is sent while tenantId is
                        // null.
                        payInfoViewModel.requestPayInfoAliPay(
                            UrlConfig.getInstance().getPayInfoUrl(this, orderId),
                            1,
                            tenantId,
                        )
                    }
                } else if (selectedPayType in (2 until Int.MAX_VALUE)) {
                    LogUtils2.e(
                        "WXPayEntryActivity",
                        "其他支付：$selectedPayType"
                    )
                    // Null ids are sent as empty strings.
                    payJumpUrlViewModel.requestPayJumpUrl2(
                        UrlConfig.getInstance().getPayJumpUrlUrl(this),
                        orderId ?: "",
                        orderNo ?: ""
                    )
                } else {
                    CommonUtils.showToast(this, "请选择支付方式")
                }
            } else {
                CommonUtils.showToast(this, "订单已过期自动关闭")
            }
        }

        // 防止重复点击，800ms 内只响应一次
        tvSpread.setOnClickListener(object : View.OnClickListener {
            // Kept per listener instance. For example, clicks at 1,000 and 1,500 ms open the
            // dialog once, because 500 is not over 800; a click at 1,900 opens it again, because
            // 900 is.
            private var lastClickTime = 0L

            override fun onClick(v: View?) {
                val now = System.currentTimeMillis()
                if (now - lastClickTime > 800L) {
                    lastClickTime = now
                    order?.orderList?.let { showCommodityDialog(it) }
                }
            }
        })
    }

    /**
     * Creates the WeChat API and passes the launch intent to handleIntent, so a start caused by
     * WeChat delivers its response to onResp. It also reads orderId before initView uses it.
     */
    override fun initData() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        api.handleIntent(intent, this)
        // 将该app注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID")

        orderId = intent.getStringExtra("orderID")

        // Each view model pairs a data LiveData with a message LiveData; all observers are tied to
        // this activity's lifecycle, so they stop after it is destroyed.
        payMethodViewModel.payMethodLiveData.bindLoading(this, this)
        payMethodViewModel.payMethod.observe(this, payMethodObserver)
        payMethodViewModel.message.observe(this, message)

        orderDetailViewModel.orderDetailLiveData.bindLoading(this, this)
        orderDetailViewModel.orderDetail.observe(this, orderDetailObserver)
        orderDetailViewModel.message.observe(this, message3)

        paymentConfigViewModel.paymentConfigLiveData.bindLoading(this, this)
        paymentConfigViewModel.paymentConfig.observe(this, paymentConfigObserver)
        paymentConfigViewModel.message.observe(this, message4)

        payJumpUrlViewModel.payJumpUrlLiveData.bindLoading(this, this)
        payJumpUrlViewModel.payJumpUrl.observe(this, payJumpUrlObserver)
        payJumpUrlViewModel.message.observe(this, message5)

        orderCheckViewModel.orderCheckLiveData.bindLoading(this, this)
        orderCheckViewModel.orderCheck.observe(this, orderCheckObserver)
        orderCheckViewModel.message.observe(this, orderCheckMessage)

        payInfoViewModel.payInfoLiveData.bindLoading(this, this)
        payInfoViewModel.payInfo.observe(this, payInfoObserver)
        payInfoViewModel.message.observe(this, message2)
    }

    override fun initView() {
        initTitleBar(
            "结算",
            showBottomLine = true,
            isLightStatusBar = false,
            rightClickListener = null
        )
        // Order details start the whole loading chain: details, then payment configuration.
        if (orderId != null) {
            orderDetailViewModel.requestOrderDetail(
                UrlConfig.getInstance().getOrderDetailUrl(this, orderId)
            )
        }

        // Hidden until a non-empty payment configuration arrives.
        clPaymentMethod.visibility = View.GONE
        loadingButtonPay.visibility = View.GONE

        // Starts with an empty list; paymentConfigObserver fills it later through setData.
        mAdapter = PayConfigAdapter(this, emptyList<PaymentConfigDataX>().toMutableList())
        rvPay.adapter = mAdapter
        linearLayoutManager = LinearLayoutManager(this)
        rvPay.layoutManager = linearLayoutManager
    }

    /**
     * Requests order details again, which reruns updateOrderInfo, the countdown setup and the
     * payment-config request.
     */
    override fun refreshData() {
        super.refreshData()
        orderDetailViewModel.requestOrderDetail(
            UrlConfig.getInstance().getOrderDetailUrl(this, orderId)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay)

        // Created after the layout is set; run reads it from the worker thread and skips posting
        // while it is null.
        payHandler = PayHandler(this)
    }

    /**
     * Unbinds only when this screen bound the countdown service, then clears messages already
     * queued on payHandler.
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
     * When WeChat returns to an existing instance, the new intent replaces the old one and
     * handleIntent routes the response to onResp.
     */
    override fun onNewIntent(intent: Intent?) {
        setIntent(intent)
        api.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {

    }

    /**
     * Handles only pay responses, and checks the order whatever the error code, leaving the server
     * to report the outcome.
     */
    override fun onResp(resp: BaseResp?) {
        if (resp!!.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            queryOrderCheck(orderId)
        }
    }

    /**
     * Checks the order each time the screen returns to the foreground, for example after coming
     * back from OtherPayActivity.
     */
    override fun onResume() {
        super.onResume()
        queryOrderCheck(orderId)
    }

    /**
     * 1 and 4 show both WeChat and Alipay rows, 2 shows only WeChat, and 3 shows only Alipay. Any
     * other value, such as the 5 used for a missing method, hides the pay button and the panel.
     */
    private fun updatePayMethodVisibility(method: Int) {
        when (method) {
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
     * A null order or an empty product list shows the network-error view and returns, leaving the
     * previous texts in place. One product uses the single-product layout (mode 1); more than one
     * uses the horizontal list (mode 3).
     */
    private fun updateOrderInfo(order: OrderDetailResponseOrder?) {
        val orderList = order?.orderList

        if (order == null || orderList.isNullOrEmpty()) {
            showNetErrorView()
            return
        }

        val productCount = orderList.size

        // 根据商品数量切换显示模式
        if (productCount == 1) {
            productDisplayMode = 1
            clSingleHProductsInfo.visibility = View.VISIBLE
            clMultiProductsInfo.visibility = View.GONE

            // 绑定单个商品
            bindSingleProduct(orderList[0])
        } else {
            productDisplayMode = 3
            clSingleHProductsInfo.visibility = View.GONE
            clMultiProductsInfo.visibility = View.VISIBLE

            // 初始化多个商品的Rv
            initCommodityList(orderList)
        }

        // Highlights the count in the text; for example, 3 products give "商品：3件" with "3" colored.
        tvCommodityNum.text = highlight(
            "商品：" + productCount.toString() + "件",
            resources.getColor(R.color.color_3e7efe),
            productCount.toString()
        )

        // A missing price is shown as "0.00" in both amount views.
        val salePrice = order.salePrice ?: "0.00"

        tvPayableAmount.text = highlight(
            "支付金额：￥$salePrice",
            resources.getColor(R.color.color_ff3200),
            "￥$salePrice"
        )
        tvPayableAmountValue.text = "￥${order.salePrice ?: "0.00"}"

        // A missing order number is shown as "--".
        val orderNoText = order.orderNo ?: "--"
        tvOrderId.text = "订单号：$orderNoText"
    }

    /**
     * Adds half a second before formatting, so a tick that arrives slightly under a whole second,
     * such as 59,600 ms, is formatted as 60,100 ms.
     */
    private fun updateCountDownText(timeLeft: Long) {
        val timeStr = DateFormatUtils.formatMillis(timeLeft + 500L)
        titleView.text = timeStr
        titleView.text = highlight(
            "结算 $timeStr",
            resources.getColor(R.color.color_ff3200),
            timeStr
        )
    }

    /**
     * Chooses the image and the validity text by productType. Type 0 picks its text by
     * studyTimeConfig: 0 for the long-term text, 1 for a days count, 2 for a date range with "~"
     * replaced by "至", and the known-time text otherwise. Type 1 shows the project time, types 2
     * and 3 hide the validity line, and type 3 uses a fixed drawable. A missing logo is passed as
     * "--".
     */
    @SuppressLint("SetTextI18n")
    private fun bindSingleProduct(product: OrderDetailResponseOrderX) {
        val productNameText = product.productName ?: ""
        val productType = product.productType
        val salePrice = product.salePrice
        val logo = product.logo
        val daysExpire = product.daysExpire
        val studyTimeConfig = product.studyTimeConfig

        when (productType) {
            0 -> {
                ImageLoader.getInstance().loadImage(
                    this,
                    logo ?: "--",
                    ivCommodity,
                    0
                )
                tvCommodityName.text = productNameText
                tvValidPeriod.visibility = View.VISIBLE
                when (studyTimeConfig) {
                    0 -> {
                        tvValidPeriod.setText(R.string.study_time_long_time)
                    }

                    1 -> {
                        tvValidPeriod.text =
                            String.format(
                                resources.getString(R.string.study_time_days),
                                daysExpire
                            )
                    }

                    2 -> {
                        tvValidPeriod.text = resources.getString(
                            R.string.study_time_colon
                        ) + daysExpire?.replace("~", "至")
                    }

                    else -> {
                        tvValidPeriod.setText(R.string.study_time_known)
                    }
                }
            }

            1 -> {
                ImageLoader.getInstance().loadImage(
                    this,
                    logo ?: "--",
                    ivCommodity,
                    1
                )
                tvCommodityName.text = productNameText
                tvValidPeriod.visibility = View.VISIBLE
                tvValidPeriod.text =
                    "项目时间：" + daysExpire?.replace("~", "至")
            }

            2 -> {
                ImageLoader.getInstance().loadImage(
                    this,
                    logo ?: "--",
                    ivCommodity,
                    6
                )
                tvCommodityName.text = productNameText
                tvValidPeriod.visibility = View.GONE
            }

            3 -> {
                ImageLoader.getInstance().loadDrawable(
                    this,
                    R.drawable.party_fee_default,
                    ivCommodity
                )
                tvCommodityName.text = productNameText
                tvValidPeriod.visibility = View.GONE
            }

            else -> {
                ImageLoader.getInstance().loadImage(
                    this,
                    logo ?: "--",
                    ivCommodity,
                    0
                )
                tvCommodityName.text = productNameText
                tvValidPeriod.visibility = View.GONE
            }
        }
    }

    /**
     * Binds with BIND_AUTO_CREATE, passing the total time and step as extras, only when the
     * countdown service is not already running; otherwise it does nothing.
     */
    private fun startCountDownService(totalMillSec: Long, countDownMillStep: Long) {
        if (!CommonUtils.isServiceRunning(this, CountDownTimerService::class.java.name)) {
            val intent = Intent(this, CountDownTimerService::class.java)
            intent.putExtra("totalMillSec", totalMillSec)
            intent.putExtra("countDownMillStep", countDownMillStep)
            countDownBound = bindService(intent, serviceConnection, Service.BIND_AUTO_CREATE)
        }
    }
}
