/*
 * Runs a checkout screen for one order. initData wires each view model's result and error LiveData
 * to a handler and reads the order id; initView then asks for the order detail. handleOrderDetail
 * shows the products, starts a bound countdown service and asks for the tenant's payment
 * configuration. The user picks a method from that list, which sets payType, and the pay button
 * then requests WeChat or Alipay pay data, or a jump URL for any other type. WeChat results arrive
 * through onNewIntent and onResp, and Alipay results come from a worker thread through
 * PayResultHandler; both of these, and every onResume, re-query the order status, and a paid
 * status opens OrderResultActivity.
 */
package com.zalvodex.guorentong.vocationedu.wxapi

import alipay.PayResult
import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.view.View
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
import spannable.SpanUtils
import util.CommonUtils
import app.util.DateFormatUtils
import app.util.JsonParser
import app.util.LogUtils2
import app.util.UrlConfig

/**
 * Implements IWXAPIEventHandler so the WeChat SDK can deliver results here. initView only requests
 * the order detail when orderId is already set, and initData is what reads it from the intent, so
 * initData must run first. initListeners uses the adapter that initView creates, so initView must
 * run before it.
 */
class WXPayEntryActivity : CommonBaseActivity(), IWXAPIEventHandler {

    /**
     * Null until the countdown service connects; the connection never resets it.
     */
    private var countDownService: CountDownTimerService? = null

    /**
     * Mirrors the service's finished flag and gates the pay button's click handler; it stays false
     * until the service reports that the countdown has finished.
     */
    private var countdownFinished: Boolean = false
    private lateinit var linearLayoutManager: LinearLayoutManager

    /**
     * Created in initView; initListeners and handlePaymentConfig touch it, and using it earlier
     * throws because it is lateinit.
     */
    private lateinit var payConfigAdapter: PayConfigAdapter

    //    商品显示风格
    @Retention(AnnotationRetention.SOURCE)
    annotation class PayProductInfoStyleFlag

    /**
     * Created in initData and used again by onNewIntent when WeChat hands back a result intent.
     */
    lateinit var wxApi: IWXAPI
    /**
     * -1 means no method chosen. A list item click sets it from payforType; 0 then means WeChat, 1
     * Alipay, and 2 or more goes through the jump-URL flow.
     */
    private var payType = -1
    private var wechatPayType = 0
    private val alipayPayType = 1
    /**
     * Read from the "orderID" intent extra in initData; every order request and status check is
     * keyed on it.
     */
    private var orderId: String? = null
    /**
     * orderNo and tenantId are filled only from the order detail response, and stay null until it
     * arrives.
     */
    private var orderNo: String? = null
    private var tenantId: String? = null
    private var order: OrderDetailResponseOrder? = null

    /**
     * Written by bindOrderInfo: 1 for the single-product layout, 3 for the multi-product strip.
     */
    @PayProductInfoStyleFlag
    private var orderLayoutMode: Int = 1

    /**
     * Each view model is built on first access with NewInstanceFactory, so its class needs a
     * no-argument constructor; it is scoped to this activity.
     */
    private val payMethodViewModel: PayMethodViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(PayMethodViewModel::class.java)
    }

    private val orderCheckViewModel: OrderCheckViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(OrderCheckViewModel::class.java)
    }
    private val orderDetailViewModel: OrderDetailViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(OrderDetailViewModel::class.java)
    }

    private val paymentConfigViewModel: PaymentConfigViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(PaymentConfigViewModel::class.java)
    }
    private val payJumpUrlViewModel: PayJumpUrlViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(PayJumpUrlViewModel::class.java)
    }
    private val payInfoViewModel: PayInfoViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(PayInfoViewModel::class.java)
    }

    /**
     * Binding delivers a LocalBinder, from which the service instance is taken and given a
     * per-tick listener. The listener ignores ticks once the activity is finishing or destroyed,
     * so it never writes to views that are torn down.
     */
    private var countDownBound = false
    private var serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            countDownService = (service as CountDownTimerService.LocalBinder).getService()
            // 注册倒计时回调
            countDownService?.setCountDownListener { millisUntilFinished, isFinish ->
                if (isFinishing || isDestroyed) {
                    return@setCountDownListener
                }
                // Stored so that the pay button can refuse an expired order without asking the
                // service.
                countdownFinished = isFinish
                if (isFinish) {
                    // On finish the time shows as zeros in the highlight colour and the button
                    // gets the faded background; the button itself stays enabled, and the click
                    // handler rejects it through countdownFinished.
                    tvCountdown.text = SpanUtils.highlight(
                            "结算 00:00:00",
                            resources.getColor(R.color.color_ff3200),
                            "00:00:00"
                    )
                    loadingButtonPay.setmBtnBackground(
                            resources.getDrawable(com.live.genseelib.R.drawable.bg_rect_round_solid_6_663b70ff)
                    )
                    LogUtils2.e("倒计时结束", "-----------")

                } else {
                    loadingButtonPay.setmBtnBackground(
                            resources.getDrawable(R.drawable.bg_rect_round_solid_6_3e7efe)
                    )
                    // Each running tick redraws the remaining time and restores the active button
                    // background.
                    updateCountdownText(millisUntilFinished)
                }
            }
        }

        // Left empty, so a disconnect keeps the last service reference.
        override fun onServiceDisconnected(name: ComponentName) {

        }
    }

    // 根据剩余时间重置结算按钮并启动倒计时
    private fun resetCountdown(leftTime: Long) {
        // Example: endTime 1_000_000 and newTime 940_000 give 60_000 ms. That is positive, so the
        // service is bound with a 1000 ms step and the time is drawn at once instead of after the
        // first tick. A value of zero or less only sets the pale background and leaves the label
        // as "结算".
        tvCountdown.text = "结算"
        loadingButtonPay.setmBtnEnabled(true)
        if (leftTime > 0) {
            loadingButtonPay.setmBtnBackground(
                    resources.getDrawable(R.drawable.bg_rect_round_solid_6_3e7efe)
            )
            bindCountDownService(leftTime, 1000)
            updateCountdownText(leftTime)
        } else {
            loadingButtonPay.setmBtnBackground(
                    resources.getDrawable(R.drawable.bg_rect_round_solid_6_663e7efe)
            )
        }
    }

    /**
     * 启动线程开启支付宝app支付支付
     */
    private fun startAlipayThread(orderInfo: String?) {
        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread, and its
        // result comes back through the handler.
        val payRunnable = Runnable { payAlipayOrder(this, orderInfo) }

        // 必须异步调用
        Thread(payRunnable).start()
    }

    /**
     * 启动支付宝支付
     */
    private fun payAlipayOrder(activity: WXPayEntryActivity, orderInfo: String?) {
        // payV2 returns the result as a string map. It is posted as MSG_PAY_RESULT so that
        // PayResultHandler can handle it on the thread that created the handler; if handler is
        // null the result is dropped.
        val alipay = PayTask(activity)
        val result: Map<String, String> = alipay.payV2(orderInfo, true)
        val msg = Message()
        msg.what = MSG_PAY_RESULT
        msg.obj = result
        handler?.sendMessage(msg)
    }

    /**
     * 启动微信支付
     */
    private fun startWechatPay(orderStr: String?) {
        // The server payload is parsed as JSON and its fields are copied into a PayReq. sendReq
        // hands that request to the WeChat app, and the outcome arrives later through onNewIntent
        // and onResp.
        val wxPayDataBean = JsonParser.fromJson(
                orderStr,
                WxPayDataBean::class.java
        )
        val request = PayReq()
        request.appId = WECHAT_APP_ID
        request.partnerId = wxPayDataBean.partnerid
        request.prepayId = wxPayDataBean.prepayid
        request.timeStamp = wxPayDataBean.timestamp
        request.packageValue = wxPayDataBean.packageX
        request.sign = wxPayDataBean.sign
        request.extData = "app data"
        request.nonceStr = wxPayDataBean.noncestr
        wxApi.sendReq(request)
    }

    @Suppress("SENSELESS_COMPARISON")
    private fun handlePayMethod(bean: PayMethodResponseBean?) {
        // A missing payMethod becomes 5, which falls into the hiding branch of
        // updatePayMethodVisibility.
        if (bean == null) return
        val data = bean.getData()
        val payMethod = data?.data?.payMethod ?: 5
        updatePayMethodVisibility(payMethod)
    }

    @Suppress("SENSELESS_COMPARISON")
    private fun handlePayMethodError(s: String?) {
        // Any non-null error message hides both the method panel and the pay button.
        if (s == null) return
        clPaymentMethod.visibility = View.GONE
        loadingButtonPay.visibility = View.GONE
    }

    @Suppress("SENSELESS_COMPARISON")
    private fun handleOrderCheck(bean: OrderCheckResponseBean?) {
        if (bean == null || isFinishing) return
        // Status 0 changes nothing, 1 and 2 open the result screen, and 3 shows an invalid-order
        // toast; any other value is ignored.
        when (bean.getData().getStatus()) {
            0 -> {
            }
            1 -> {
                startActivity(Intent(this, OrderResultActivity::class.java))
                finish()
            }
            2 -> {
                startActivity(Intent(this, OrderResultActivity::class.java))
                finish()
            }
            3 -> CommonUtils.showToast(this, getString(R.string.order_invalid))
        }
    }

    @Suppress("SENSELESS_COMPARISON")
    private fun handlePayInfo(bean: PayInfoResponseBean?) {
        if (bean == null) return
        val data = bean.getData()
        // Only code 0 carries a payment payload in getP(). The other codes each map to a toast,
        // and codes not listed, such as 6, fall to the generic data-error toast.
        when (data.getMsg()) {
            0 -> {
                val dataStr = data.getP()
                // Routed by payType as it stands when the response arrives, not when the button
                // was pressed.
                when (payType) {
                    wechatPayType -> {
                        // The WeChat path skips a null payload, while the Alipay branch passes it
                        // on as is.
                        if (dataStr != null) {
//                                                    微信
                            startWechatPay(dataStr)
                        }
                    }
                    alipayPayType -> startAlipayThread(dataStr)
                }
            }
            1 -> CommonUtils.showToast(this, getString(R.string.goods_undercarriage_delete))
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
            18 -> {
                CommonUtils.showToast(this, "订单已取消")
            }
            98 -> CommonUtils.showToast(this, "该内容不支持微信支付，请选择其他支付方式或前往PC端支付")
            99 -> CommonUtils.showToast(this, "不支持该支付方式")
            else -> CommonUtils.showToast(this, getString(R.string.data_error))
        }
    }

    private fun handleOrderDetail(bean: OrderDetailResponseBean?) {
        if (bean == null) return
        // The order, orderNo and tenantId are stored before binding, because later clicks and the
        // commodity dialog read them.
        order = bean.getData()?.order
        orderNo = order?.orderNo
        tenantId = order?.tenantId
        bindOrderInfo(order)
        val endTime = order?.endTime
        val nowTime = order?.newTime

        // Both times come from the same response, so the device clock plays no part in the
        // remaining time; without either one no countdown starts.
        if (endTime != null && nowTime != null) {
            val leftTime = endTime - nowTime
            resetCountdown(leftTime)
        }
        // The payment config is fetched only when there is a tenantId, so without one the panel
        // and button stay hidden as initView left them.
        tenantId?.let { paymentConfigViewModel.getPaymentConfig(UrlConfig.getInstance().getPaymentConfigUrl(this), it) }
    }

    @Suppress("SENSELESS_COMPARISON")
    private fun handlePaymentConfig(bean: PaymentConfigResponseBean?) {
        if (bean == null) return
        // A null payload becomes an empty list and hides the payment UI. Otherwise the panel is
        // shown, and the fixed WeChat and Alipay rows are hidden because the adapter list now
        // shows the methods.
        val data = bean.getData()?.getData() ?: listOf()
        if (data.isEmpty()) {
            loadingButtonPay.visibility = View.GONE
            clPaymentMethod.visibility = View.GONE
        } else {
            loadingButtonPay.visibility = View.VISIBLE
            clPaymentMethod.visibility = View.VISIBLE
            viewLineWechat.visibility = View.GONE
            rlWechatPay.visibility = View.GONE
            viewLineAliPay.visibility = View.GONE
            rlAliPay.visibility = View.GONE
            payConfigAdapter.setData(data.toMutableList())
        }
    }

    private fun handlePayJumpUrl(bean: PayJumpUrlResponseBean?) {
        if (bean == null) return
        // A null URL is ignored; a present one opens OtherPayActivity with that URL.
        bean.getData().getData()?.let {
            OtherPayActivity.start(this, it, "支付")

        }
    }

    // 检查订单状态
    private fun checkOrderStatus(orderId: String?) {
        // Does nothing while orderId is null, so status checks before the id is known are skipped.
        if (null != orderId) {
            orderCheckViewModel.checkOrder(UrlConfig.getInstance().getOrderCheckUrl(this), orderId)
        }
    }

    private fun showCommodityList(data: List<OrderDetailResponseOrderX>) {
        // A new horizontal layout manager and adapter are set on every call, replacing any earlier
        // list.
        rvCommodity.setLayoutManager(LinearLayoutManager(this, RecyclerView.HORIZONTAL, false))
        val adapter = CommodityLogoHAdapter(this, data.toMutableList())
        rvCommodity.setAdapter(adapter)
    }

    private fun showCommodityDialog(data: List<OrderDetailResponseOrderX?>?) {
        // The list may be null or contain nulls; it is passed through unchanged to the bottom
        // sheet.
        OrderCommodityBottomSheetDialogFragment.newInstance(data)
                .show(supportFragmentManager, "Dialog")
    }

    private fun updatePayMethodVisibility(payMethod: Int) {
        // Codes 1 and 4 both show both rows, 2 shows only WeChat and 3 only Alipay. Any other code
        // hides the button and panel but leaves the rows as they were.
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
                // 包括0的状态
                loadingButtonPay.visibility = View.GONE
                clPaymentMethod.visibility = View.GONE
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindOrderInfo(orderDetail: OrderDetailResponseOrder?) {
        val orderList = orderDetail?.orderList
        // A null or empty list goes to onEmptyAction and binds nothing else.
        if (orderList.isNullOrEmpty()) {
            onEmptyAction()
        } else {
            val listSize = orderList.size
            // Example: with 3 items the multi layout is used, mode becomes 3 and the count reads
            // "商品：3件" with "3" highlighted; with 1 item the single layout binds orderList[0].
            if (listSize > 1) {
                orderLayoutMode = 3
                clSingleHProductsInfo.visibility = View.GONE
                clMultiProductsInfo.visibility = View.VISIBLE

                showCommodityList(orderList)
            } else {
//                单商品展示风格
                orderLayoutMode = 1
                clSingleHProductsInfo.visibility = View.VISIBLE
                clMultiProductsInfo.visibility = View.GONE
                bindProductInfo(orderList[0])
            }
            tvCommodityNum.text = SpanUtils.highlight(
                    "商品：${listSize}件",
                    resources.getColor(R.color.color_3e7efe),
                    listSize.toString()
            )
            // 结算金额
            val priceStr = "支付金额：￥" + (orderDetail?.salePrice ?: "0.00")
            val priceSpan = SpanUtils.highlight(
                    priceStr,
                    resources.getColor(R.color.color_ff3200),
                    "￥" + (orderDetail?.salePrice ?: "0.00")
            )
            tvPayableAmount.text = priceSpan
            tvPayableAmountValue.text = "￥" + (orderDetail?.salePrice ?: "0.00")
            tvOrderId.text =
                    "订单号：" + (orderDetail?.orderNo ?: "--")
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindProductInfo(productInfo: OrderDetailResponseOrderX) {
        val productDetail = productInfo
        val productName = productDetail.productName ?: ""
        val productType = productDetail.productType
        val productPrice = productDetail.salePrice
        val productLogo = productDetail.logo
        val productTime = productDetail.daysExpire
        val productStudyTimeConfig = productDetail.studyTimeConfig
        // productType picks the image call, its last argument and whether a validity line shows.
        // Type 3 always uses the local drawable and ignores the logo, and unknown types load the
        // logo with no validity line.
        when (productType) {
            0 -> {
                ImageLoader.getInstance().loadImage(
                        this,
                        productLogo ?: "--",
                        ivCommodity, 0
                )
                tvCommodityName.text = productName
                tvValidPeriod.visibility = View.VISIBLE
                // For type 0, config 0 shows the long-term text, 1 formats daysExpire into a days
                // string, and 2 shows a range: "A~B" becomes "A至B".
                when (productStudyTimeConfig) {
                    0 -> tvValidPeriod.setText(R.string.study_time_long_time)
                    1 -> tvValidPeriod.text = String.format(
                            resources.getString(R.string.study_time_days),
                            productTime
                    )
                    2 -> tvValidPeriod.text = (resources.getString(R.string.study_time_colon)
                            + productTime?.replace("~", "至"))
                    else -> tvValidPeriod.setText(R.string.study_time_known)
                }
            }
            1 -> {
                ImageLoader.getInstance().loadImage(
                        this,
                        productLogo ?: "--",
                        ivCommodity, 1
                )
                tvCommodityName.text = productName ?: ""
                tvValidPeriod.visibility = View.VISIBLE
                tvValidPeriod.text = "项目时间：${productTime?.replace("~", "至")}"
            }
            2 -> {
                ImageLoader.getInstance().loadImage(
                        this,
                        productLogo ?: "--",
                        ivCommodity, 6
                )
                tvCommodityName.text = productName ?: ""
                tvValidPeriod.visibility = View.GONE
            }
            3 -> {
                ImageLoader.getInstance().loadResource(
                        this, R.drawable.party_fee_default,
                        ivCommodity
                )
                tvCommodityName.text = productName ?: ""
                tvValidPeriod.visibility = View.GONE
            }
            else -> {
                ImageLoader.getInstance().loadImage(
                        this,
                        productLogo ?: "--",
                        ivCommodity, 0
                )
                tvCommodityName.text = productName
                tvValidPeriod.visibility = View.GONE
            }
        }
    }

    /**
     * This and the error callbacks below do nothing, so a failed request leaves the screen as it
     * was; only the pay-method error changes the UI.
     */
    private fun onOrderCheckError(s: String?) {

    }

    private fun onPayInfoError(s: String?) {

    }

    private fun onOrderDetailError(s: String?) {

    }

    private fun onPaymentConfigError(s: String?) {

    }

    private fun onPayJumpUrlError(s: String?) {

    }

    /***************************************************************************************************************************************************************************************支付宝支付
     */
    private var handler: PayResultHandler? = null

    /**
     * Built in onCreate on the main thread, so Handler() binds to the main Looper and
     * handleMessage runs there. As a nested class it reaches the activity only through the
     * reference it is given.
     */
    class PayResultHandler(activity: WXPayEntryActivity) : Handler() {
        private val activity: WXPayEntryActivity = activity


        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_PAY_RESULT -> {
                    // The map comes from payAlipayOrder's payV2 result.
                    val map = msg.obj as Map<String?, String?>
                    val payResult = PayResult(map)
                    // The status and memo are read but not acted on; the outcome shown to the user
                    // comes from the server order check that follows.
                    payResult.getResultStatus()
                    payResult.getMemo()
                    // 支付结束后向服务端查询订单状态
                    activity.checkOrderStatus(activity.orderId)
                }
            }
        }

    }

    companion object {
        /**
         * The message code shared by payAlipayOrder, which sends it, and PayResultHandler, which
         * handles it.
         */
        const val MSG_PAY_RESULT = 1
        private const val TAG = "WXPayEntryActivity"
        private const val WECHAT_APP_ID = "YOUR_WECHAT_APP_ID"
    }

    /***************************************************************************************************************************************************************************************微信支付
     */
    public override fun onReq(req: BaseReq?) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        // The handler is created here so it already exists when an Alipay thread posts its result.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay)
        handler = PayResultHandler(this)

    }


    /**
     * 销毁时调用
     */
    override fun onDestroy() {
        // Unbinds only when this activity bound the countdown service.
        if (countDownBound) {
            countDownBound = false
            unbindService(serviceConnection)
        }
        super.onDestroy()
        // Pending messages are cleared so a late Alipay result does not trigger a status check
        // after destruction.
        handler?.removeCallbacksAndMessages(null)

    }

    public override fun onNewIntent(intent: Intent?) {
        // WeChat returns its result in a new intent. setIntent keeps getIntent current, and
        // handleIntent dispatches the result to onReq or onResp.
        setIntent(intent)
        wxApi.handleIntent(intent, this)
    }

    // 微信支付的结果将回调到onResp函数
    override fun onResp(resp: BaseResp?) {
        // Type 5 is the WeChat pay command type. Any result of that type, success or not, triggers
        // a server status check; a null resp throws here.
        if (resp!!.getType() == 5) {
            checkOrderStatus(orderId)
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-checks the order on every return to this screen, for example after the WeChat, Alipay
        // or other-payment screens.
        checkOrderStatus(orderId)
    }

    private fun bindCountDownService(leftTime: Long, time: Long) {
        // Binds only when the service is not already running, so a second resetCountdown, such as
        // after reloadData, does not bind again. The extras carry the total time and the tick step
        // in milliseconds.
        val serviceStatus = CommonUtils.isServiceRunning(
                this,
                CountDownTimerService::class.java.name
        )
        if (!serviceStatus) { // 判断服务是否启动
            val intentTimer = Intent(this, CountDownTimerService::class.java)
            intentTimer.putExtra("totalMillSec", leftTime)
            intentTimer.putExtra("countDownMillStep", time)
            countDownBound = this.bindService(intentTimer, serviceConnection, BIND_AUTO_CREATE)
        }
    }

    private fun updateCountdownText(leftTime: Long) {
        // Half a second is added before formatting: a tick at 59_600 ms is formatted from 60_100
        // ms. The plain text set next is at once replaced by the highlighted span.
        val tmpTime = DateFormatUtils.formatTime(leftTime + 500)
        tvCountdown.text = tmpTime
        tvCountdown.text = SpanUtils.highlight(
                "结算 $tmpTime",
                resources.getColor(R.color.color_ff3200),
                tmpTime
        )
    }


    override fun showContent() {
        super.showContent()
    }

    override fun initListener() {
        // A null payforType resets payType to -1, and the adapter marks the clicked item by id and
        // position.
        payConfigAdapter.setOnItemClickListener(object : PayConfigAdapter.OnItemClickListener {
            override fun onItemClick(v: View?, item: PaymentConfigDataX?, layoutPosition: Int) {
                LogUtils2.e(TAG, "mAdapter:onItemClick:" + layoutPosition + "被点击")
                val tag: Int? = item?.payforType
                payType = tag ?: -1
                payConfigAdapter.setSelected(item?.id ?: "", layoutPosition)
            }
        })
        loadingButtonPay.setOnLoadingClickListener {
            // The expiry check comes first, then the method: 0 needs WeChat installed and a
            // tenantId and sends channel 0 with the app id; 1 needs a tenantId and sends channel
            // 1.
            if (!countdownFinished) {
                LogUtils2.e(TAG, "订单已过期自动关闭")
//                        没有过期
                if (payType == wechatPayType) {
                    if (CommonUtils.isWechatInstalled(this)) {
                        val tId = tenantId
                        if (tId != null) {
                            payInfoViewModel.getWechatPayInfo(UrlConfig.getInstance().getPayInfoUrl(this, orderId), 0, tId, WECHAT_APP_ID)
                        }
                    } else {
                        CommonUtils.showToast(this, getString(R.string.no_install_wechat))
                    }
                } else if (payType == alipayPayType) {
                    val tId = tenantId
                    if (tId != null) {
                        payInfoViewModel.getPayInfo(UrlConfig.getInstance().getPayInfoUrl(this, orderId), 1, tId)
                    }
                } else if (payType in 2..Integer.MAX_VALUE) {
                    LogUtils2.e(TAG, "其他支付：" + payType)
                    payJumpUrlViewModel.getPayJumpUrl(UrlConfig.getInstance().getPayJumpUrlUrl(this), orderId ?: "", orderNo ?: "")
                } else {
                    CommonUtils.showToast(this, "请选择支付方式")
                }
            } else {
                CommonUtils.showToast(this, "订单已过期自动关闭")
            }
        }
        // 800毫秒内的重复点击不响应
        tvSpread.setOnClickListener(object : View.OnClickListener {
            // Kept per listener. Example: clicks at 1000 and 1500 ms show the dialog once; a
            // further click at 1900 ms shows it again.
            private var lastClickTime = 0L

            override fun onClick(v: View?) {
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastClickTime > 800L) {
                    lastClickTime = currentTime
                    showCommodityDialog(order?.orderList)
                }
            }
        })
    }

    override fun initData() {
        // The launch intent is passed to handleIntent as well, so a result carried by the starting
        // intent is still dispatched.
        wxApi = WXAPIFactory.createWXAPI(this, WECHAT_APP_ID)
        wxApi.handleIntent(intent, this)
        wxApi.registerApp(WECHAT_APP_ID)
        orderId = intent.getStringExtra("orderID")
        // Each observer is tied to this activity's lifecycle, so LiveData delivers results only
        // while the screen is started.
        payMethodViewModel.getStateLiveData().bindView(this, this)
        payMethodViewModel.getResultLiveData().observe(this) { handlePayMethod(it) }
        payMethodViewModel.getErrorLiveData().observe(this) { handlePayMethodError(it) }
        orderDetailViewModel.getStateLiveData().bindView(this, this)
        orderDetailViewModel.getResultLiveData().observe(this) { handleOrderDetail(it) }
        orderDetailViewModel.getErrorLiveData().observe(this) { onOrderDetailError(it) }
        paymentConfigViewModel.getStateLiveData().bindView(this, this)
        paymentConfigViewModel.getResultLiveData().observe(this) { handlePaymentConfig(it) }
        paymentConfigViewModel.getErrorLiveData().observe(this) { onPaymentConfigError(it) }
        payJumpUrlViewModel.getStateLiveData().bindView(this, this)
        payJumpUrlViewModel.getResultLiveData().observe(this) { handlePayJumpUrl(it) }
        payJumpUrlViewModel.getErrorLiveData().observe(this) { onPayJumpUrlError(it) }
        orderCheckViewModel.getStateLiveData().bindView(this, this)
        orderCheckViewModel.getResultLiveData().observe(this) { handleOrderCheck(it) }
        orderCheckViewModel.getErrorLiveData().observe(this) { onOrderCheckError(it) }
        payInfoViewModel.getStateLiveData().bindView(this, this)
        payInfoViewModel.getResultLiveData().observe(this) { handlePayInfo(it) }
        payInfoViewModel.getErrorLiveData().observe(this) { onPayInfoError(it) }

    }

    override fun initView() {
//        初始化
        init(
                title = "结算",
                showTitleBar = true,
                isDisplayBack = false
        )
        orderId?.let {
            // orderId is already checked for null here, and the detail response leads on to the
            // countdown and the payment-config request.
            orderDetailViewModel.getOrderDetail(UrlConfig.getInstance().getOrderDetailUrl(this, orderId))
        }
        // Hidden until handlePaymentConfig or updatePayMethodVisibility decides what to show.
        clPaymentMethod.visibility = View.GONE
        loadingButtonPay.visibility = View.GONE

        // Starts with an empty list that handlePaymentConfig fills in later.
        payConfigAdapter = PayConfigAdapter(this, listOf<PaymentConfigDataX>().toMutableList())
        rvPay.adapter = payConfigAdapter

        linearLayoutManager = LinearLayoutManager(this)
        rvPay.layoutManager = linearLayoutManager
    }

    override fun onReload() {
        super.onReload()
        // Unlike initView, this passes orderId without a null check.
        orderDetailViewModel.getOrderDetail(UrlConfig.getInstance().getOrderDetailUrl(this, orderId))
    }
}
