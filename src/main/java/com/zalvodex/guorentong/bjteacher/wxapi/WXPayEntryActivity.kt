/*
 * Runs an order checkout screen and also receives WeChat pay callbacks. initData wires one
 * observer set per view model, and initView requests the order detail. The detail response stores
 * orderNo and tenantId, fills the product panel, starts the countdown service and asks for the
 * tenant's payment config. The pay button sends selectedPayType to one of three flows: a pay-info
 * request for the WeChat SDK, a pay-info request for the Alipay PayTask, or a server-supplied H5
 * jump page. After any payment (WeChat onResp, the Alipay handler message, or onResume) the server
 * order status is queried, and a paid order opens OrderResultActivity.
 */
package com.zalvodex.guorentong.bjteacher.wxapi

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
import pay.PayResult
import text.SpanUtils
import util.CommonUtils
import app.util.DateFormatUtils
import app.util.JsonParser
import util.LogUtils
import app.util.UrlConfig

/**
 * 订单结算支付页，同时处理微信支付回调
 */
class WXPayEntryActivity : CommonBaseActivity(), IWXAPIEventHandler {

    /**
     * Assigned in initData; onNewIntent and payByWechat read it, so both rely on initData having
     * run first.
     */
    private lateinit var wxApi: IWXAPI
    /**
     * Created in onCreate; it carries the Alipay result from the worker thread back to this
     * activity, and onDestroy clears its pending messages.
     */
    private var handler: ActivityHandler? = null
    /**
     * Read from the "orderID" intent extra; it keys the detail, pay-info and order-check requests,
     * and while it is null the detail and status checks are skipped.
     */
    private var orderId: String? = null
    /**
     * Copied from the loaded order; while null, the WeChat and Alipay pay requests and the
     * payment-config request are silently skipped.
     */
    private var tenantId: String? = null
    /**
     * Each view model is created on first use with NewInstanceFactory and exposes load-state,
     * success and error streams that initData observes.
     */
    private val payMethodViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(PayMethodViewModel::class.java)
    }
    private val orderDetailViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            OrderDetailViewModel::class.java)
    }
    private val paymentConfigViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            PaymentConfigViewModel::class.java)
    }
    private val payJumpUrlViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            PayJumpUrlViewModel::class.java)
    }
    private val orderCheckViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            OrderCheckViewModel::class.java)
    }
    private val payInfoViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            PayInfoViewModel::class.java)
    }
    /**
     * Set once the countdown service binds; it keeps the service instance whose listener drives
     * onCountDownTick.
     */
    private var countDownService: CountDownTimerService? = null
    private var countDownBound = false
    /**
     * Compared with selectedPayType: 0 means WeChat and 1 means Alipay; any value from 2 up takes
     * the jump-URL path in the pay button handler.
     */
    private var wechatPayType = 0
    private val aliPayType = 1

    /**
     * -1 means nothing is chosen, and the pay button then only shows a prompt; an item click
     * overwrites it with that item's payforType.
     */
    private var selectedPayType: Int = -1

    /**
     * Cached from the detail response so the expand button can open the commodity dialog without
     * another request.
     */
    private var order: OrderDetailResponseOrder? = null
    /**
     * Sent with orderId when requesting an external payment jump URL; an empty string is used
     * while it is null.
     */
    private var orderNo: String? = null


    @Retention(AnnotationRetention.SOURCE)
    annotation class PayProductInfoStyleFlag {
    }

    /**
     * showOrderInfo sets this to HORIZONTAL_PRODUCTS_INFO_LAYOUT for a single item or
     * VIEW_PAGER_PRODUCTS_INFO_LAYOUT for several.
     */
    private var productLayoutType = 1
    lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Built in initView, which has to come before initListener attaches the click listener to it.
     */
    private lateinit var payConfigAdapter: PayConfigAdapter
    /**
     * Requests that WeChat sends to the app are not acted on.
     */
    override fun onReq(baseReq: BaseReq?) {
    }

    /**
     * Only the pay command type matters, and its error code is not read; the outcome comes from
     * the server-side order check.
     */
    override fun onResp(resp: BaseResp?) {
        //微信支付回调后查询订单状态
        if (resp!!.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            checkOrderStatus(orderId)
        }
    }

    /**
     * handleIntent is called here as well as in onNewIntent, so a WeChat callback that arrives in
     * the launching intent still reaches onResp.
     */
    override fun initData() {
        wxApi = WXAPIFactory.createWXAPI(this, WECHAT_APP_ID)
        wxApi.handleIntent(intent, this)
        //将该app注册到微信
        wxApi.registerApp(WECHAT_APP_ID)
        orderId = intent.getStringExtra("orderID")

        //获取默认支付方式
        payMethodViewModel.getLoadState().bind(this, this)
        // A successful default-method response sets which fixed pay rows are visible, and an error
        // hides the whole payment section.
        payMethodViewModel.getSuccessData().observe(this) { bean ->
            handlePayMethodResponse(bean)
        }
        payMethodViewModel.getErrorData().observe(this) { msg ->
            hidePaymentViews(msg)
        }
        orderDetailViewModel.getLoadState().bind(this, this)
        // The order detail response is what starts the countdown and the payment-config request,
        // so the rest of the screen depends on it.
        orderDetailViewModel.getSuccessData().observe(this) { bean ->
            handleOrderDetailResponse(bean)
        }
        orderDetailViewModel.getErrorData().observe(this) { msg ->
            onOrderDetailError(msg)
        }
        //获取支付方式
        paymentConfigViewModel.getLoadState().bind(this, this)
        // The config list fills the adapter and replaces the fixed WeChat and Alipay rows;
        // whichever of this and the default-method response arrives last decides those rows'
        // visibility.
        paymentConfigViewModel.getSuccessData().observe(this) { bean ->
            handlePaymentConfigResponse(bean)
        }
        paymentConfigViewModel.getErrorData().observe(this) { msg ->
            onPaymentConfigError(msg)
        }
        //获取其他支付跳转地址
        payJumpUrlViewModel.getLoadState().bind(this, this)
        payJumpUrlViewModel.getSuccessData().observe(this) { bean ->
            handlePayJumpUrlResponse(bean)
        }
        payJumpUrlViewModel.getErrorData().observe(this) { msg ->
            onPayJumpUrlError(msg)
        }
        //订单状态检测
        orderCheckViewModel.getLoadState().bind(this, this)
        // Every status check, whether from a callback, a resume or an Alipay result, ends in
        // handleOrderCheckResponse.
        orderCheckViewModel.getSuccessData().observe(this) { bean ->
            handleOrderCheckResponse(bean)
        }
        orderCheckViewModel.getErrorData().observe(this) { msg ->
            onOrderCheckError(msg)
        }
        //获取支付信息
        payInfoViewModel.getLoadState().bind(this, this)
        payInfoViewModel.getSuccessData().observe(this) { bean ->
            handlePayInfoResponse(bean)
        }
        payInfoViewModel.getErrorData().observe(this) { msg ->
            onPayInfoError(msg)
        }
    }

    /**
     * The payment section and the pay button start hidden; only the config or default-method
     * responses make them visible again.
     */
    override fun initView() {
        initTitle("结算", isShowBack = true, isShowRight = false, onRightClick = null)

        // With no orderId, no detail is requested, so no price, countdown or payment list ever
        // appears.
        orderId?.let { orderId ->
            orderDetailViewModel.request(
                UrlConfig.getInstance().getOrderDetailUrl(this, orderId)
            )
        }
        clPaymentMethod.visibility = View.GONE
        loadingButtonPay.visibility = View.GONE
        //支付方式
        payConfigAdapter = PayConfigAdapter(this, mutableListOf())
        rvPay.adapter = payConfigAdapter
        linearLayoutManager = LinearLayoutManager(this)
        rvPay.layoutManager = linearLayoutManager
    }

    override fun initListener() {
        // The payforType of the clicked item becomes selectedPayType; a null item or type gives
        // -1, which leads to the "choose a method" prompt.
        payConfigAdapter.setOnItemClickListener(object : PayConfigAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, payConfigDataX: PaymentConfigDataX?, position: Int) {
                LogUtils.e("WXPayEntryActivity", "mAdapter:onItemClick:${position}被点击")
                selectedPayType = payConfigDataX?.payforType ?: -1
                // The item id, or an empty string when it is null, is passed with the position so
                // the adapter can mark the chosen row.
                payConfigAdapter.setSelectedItem(payConfigDataX?.id ?: "", position)
            }
        })
        // The pay button is blocked once the countdown has reported that it finished. Example: a
        // type of 0 with WeChat installed and tenantId known requests WeChat pay info; 1 requests
        // Alipay info; 5 requests a jump URL; -1 shows a toast.
        loadingButtonPay.setOnLoadingClickListener {
            if (!countDownFinished) {
                LogUtils.e("WXPayEntryActivity", "订单已过期自动关闭")
                if (selectedPayType == wechatPayType) {
                    // The installation check comes before any request, so no pay info is fetched
                    // for WeChat when the app is absent.
                    if (CommonUtils.isWeChatInstalled(this)) {
                        tenantId?.let {
                            // WAY_IN_WECHAT_APP and the app id go with the tenant, and the
                            // response's payload is later turned into a PayReq.
                            payInfoViewModel.requestWechatPay(
                                UrlConfig.getInstance().getPayInfoUrl(this, orderId),
                                WAY_IN_WECHAT_APP,
                                it,
                                WECHAT_APP_ID
                            )
                        }
                    } else {
                        CommonUtils.showToast(this, getString(R.string.no_install_wechat))
                    }

                } else if (selectedPayType == aliPayType) {
                    tenantId?.let {
                        // WAY_ALI_PAY asks the server for an Alipay order string, which
                        // payByAlipay then hands to PayTask.
                        payInfoViewModel.request(
                            UrlConfig.getInstance().getPayInfoUrl(this, orderId),
                            WAY_ALI_PAY,
                            it)
                    }

                } else if (selectedPayType in 2 until Int.MAX_VALUE) {
                    // Every type from 2 up to, but not including, Int.MAX_VALUE is handled by one
                    // server-supplied H5 pay page rather than an SDK.
                    LogUtils.e("WXPayEntryActivity", "其他支付：$selectedPayType")
                    payJumpUrlViewModel.request(
                        UrlConfig.getInstance().getPayJumpUrlUrl(this),
                        orderId ?: "",
                        orderNo ?: "")

                } else {
                    CommonUtils.showToast(this, "请选择支付方式")
                }
            } else {
                CommonUtils.showToast(this, "订单已过期自动关闭")
            }
        }

        // The object expression keeps its own lastClickTime. Example: clicks at 1000, 1500 and
        // 1900 ms; the one at 1500 is ignored because its gap is only 500, and the one at 1900
        // opens the dialog because its gap is 900, which is over 800.
        tvSpread.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L

            override fun onClick(v: View?) {
                val currentTime = System.currentTimeMillis()
                //800毫秒内只响应一次点击
                if (currentTime - lastClickTime > 800) {
                    lastClickTime = currentTime
                    // Nothing opens until the order detail has loaded and has an order list.
                    order?.orderList?.let { showCommodityDialog(it) }
                }
            }
        })
    }

    /**
     * 配置支付Button的显示
     */
    private fun updatePaymentMethodVisibility(payMethod: Int) {
        // Codes 1 and 4 show both rows, 2 shows only WeChat, and 3 shows only Alipay; any other
        // code, including the default of 5 used when the value is missing, hides the pay button
        // and the whole section.
        when (payMethod) {
            1, 4 -> { // 1，4：微信+支付宝
                loadingButtonPay.visibility = View.VISIBLE
                clPaymentMethod.visibility = View.VISIBLE
                viewLineWechat.visibility = View.VISIBLE
                rlWechatPay.visibility = View.VISIBLE
                viewLineAliPay.visibility = View.VISIBLE
                rlAliPay.visibility = View.VISIBLE
            }

            2 -> { // 2：微信
                loadingButtonPay.visibility = View.VISIBLE
                clPaymentMethod.visibility = View.VISIBLE
                viewLineWechat.visibility = View.VISIBLE
                rlWechatPay.visibility = View.VISIBLE
                viewLineAliPay.visibility = View.GONE
                rlAliPay.visibility = View.GONE
            }

            3 -> { // 3：支付宝
                loadingButtonPay.visibility = View.VISIBLE
                clPaymentMethod.visibility = View.VISIBLE
                viewLineWechat.visibility = View.GONE
                rlWechatPay.visibility = View.GONE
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
     * payV2 blocks until the Alipay flow ends, so this runs on a worker thread, and its result map
     * is posted through the handler so the status check runs on the handler's thread.
     */
    private fun runAlipayPay(payInfo: String?) {
        val alipay = PayTask(this@WXPayEntryActivity)
        val result = alipay.payV2(payInfo, true)
        val msg = Message().apply {
            what = MSG_PAY_RESULT
            obj = result
        }
        // If the handler has not been created, the result is dropped and only onResume's status
        // check remains.
        handler?.sendMessage(msg)
    }

    /**
     * A new thread is started for each Alipay attempt.
     */
    private fun payByAlipay(aliInfo: String?) {
        Thread {
            runAlipayPay(aliInfo)
        }.start()
    }

    /**
     * Parses the server's JSON payload into WxPayDataBean and copies its fields into a PayReq;
     * packageX becomes packageValue. sendReq hands the request to WeChat, and the result comes
     * back through onResp.
     */
    private fun payByWechat(wechatInfo: String) {
        val wxPayDataBean: WxPayDataBean = JsonParser.fromJson(wechatInfo, WxPayDataBean::class.java)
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay)
        // The handler is built here on the main thread, so handleMessage also runs on the main
        // thread.
        handler = ActivityHandler(this)
    }

    override fun onResume() {
        super.onResume()
        // Re-checking on every resume covers returning from WeChat, Alipay or the H5 page even
        // when no callback arrives.
        checkOrderStatus(orderId)
    }

    override fun onDestroy() {
        // Unbinding happens only when this instance bound the service in startCountDownService.
        if (countDownBound) {
            countDownBound = false
            unbindService(countDownConnection)
        }
        super.onDestroy()
        // Pending Alipay result messages are removed so none is handled after destruction.
        handler?.removeCallbacksAndMessages(null)
    }

    override fun onReload() {
        super.onReload()
        // Here orderId is passed without the null check that initView uses.
        orderDetailViewModel.request(
            UrlConfig.getInstance().getOrderDetailUrl(this, orderId)
        )
    }

    override fun onNewIntent(intent: Intent?) {
        // setIntent makes later getIntent calls see the new intent, and handleIntent routes a
        // WeChat pay result into onResp.
        setIntent(intent)
        wxApi.handleIntent(intent, this)
    }

    /**
     * 支付方式默认值
     */
    private fun handlePayMethodResponse(bean: PayMethodResponseBean?) {
        bean?.let {
            // A missing payMethod falls back to 5, which updatePaymentMethodVisibility treats as
            // "hide everything".
            updatePaymentMethodVisibility(it.data?.data?.payMethod ?: 5)
        } ?: run {

        }
    }

    private fun hidePaymentViews(msg: String?) {
        // Any error message hides the section; a null message leaves the views as they are.
        msg?.let {
            clPaymentMethod.visibility = View.GONE
            loadingButtonPay.visibility = View.GONE
        } ?: run {
            //error
        }
    }

    /**
     * 订单状态检测
     */
    private fun handleOrderCheckResponse(bean: OrderCheckResponseBean?) {
        if (isFinishing) return
        bean?.let {
            // Status 1 (paid) and 2 (finished) open the result screen, and 3 shows an
            // invalid-order toast. Status 0 and any other value change nothing. Opening the
            // result screen also finishes this one, so a resume does not open it again.
            val status = bean.data.status
            when (status) {
                0 -> {
                    //未支付
                }

                1 -> {
                    //已支付
                    startActivity(Intent(this, OrderResultActivity::class.java))
                    finish()
                }

                2 -> {
                    //订单完结
                    startActivity(Intent(this, OrderResultActivity::class.java))
                    finish()
                }

                3 -> {
                    //无效订单
                    CommonUtils.showToast(this, getString(R.string.order_invalid))
                }
            }
        } ?: run {

        }
    }

    fun onOrderCheckError(msg: String?) {
        msg?.let {

        } ?: run {

        }
    }

    /**
     * 获取支付信息
     */
    private fun handlePayInfoResponse(bean: PayInfoResponseBean?) {
        bean?.let {
            // msg 0 means the pay order was created, and data.p carries the payload; every other
            // code maps to a toast, and unlisted codes show the generic data error.
            val msg = bean.data.msg
            when (msg) {
                0 -> {
                    //0-创建订单成功
                    val url = bean.data.p
                    // The payload is routed by selectedPayType as it stands when the response
                    // arrives. WeChat needs a non-null payload, while Alipay receives it even when
                    // it is null.
                    if (selectedPayType == wechatPayType) {
                        //微信支付
                        url?.let { wechatInfo ->
                            payByWechat(wechatInfo)
                        }
                    } else if (selectedPayType == aliPayType) {
                        //支付宝支付
                        payByAlipay(url)
                    }
                }

                98 -> {
                    //98-该内容不支持微信
                    CommonUtils.showToast(this, "该内容不支持微信支付，请选择其他支付方式或前往PC端支付")
                }

                99 -> {
                    //99-不支持该支付方式
                    CommonUtils.showToast(this, "不支持该支付方式")
                }

                1 -> {
                    //1-上架的商品被删除
                    CommonUtils.showToast(this, getString(R.string.goods_undercarriage_delete))
                }

                2 -> {
                    //2-报名时间结束
                    CommonUtils.showToast(this, getString(R.string.enroll_time_end))
                }

                3 -> {
                    //3-报名人数达到最大值
                    CommonUtils.showToast(this, getString(R.string.enroll_people_num_max))
                }

                4 -> {
                    //4-所选项目已加入
                    CommonUtils.showToast(this, getString(R.string.project_joined_in))
                }

                5 -> {
                    //5-所选课程已加入
                    CommonUtils.showToast(this, getString(R.string.course_joined_in))
                }

                7 -> {
                    //7-订单已过期自动关闭
                    CommonUtils.showToast(this, "订单已过期自动关闭")
                }

                8 -> {
                    //8-无效订单
                    CommonUtils.showToast(this, getString(R.string.order_invalid))
                }

                9 -> {
                    //9-报名时间未开始
                    CommonUtils.showToast(this, getString(R.string.enroll_time_not_start))
                }

                10 -> {
                    //10-报名未开启
                    CommonUtils.showToast(this, getString(R.string.enroll_not_open))
                }

                11 -> {
                    //11-订单已支付完成
                    CommonUtils.showToast(this, getString(R.string.order_payed_success))
                }

                12 -> {
                    //12-订单已失效或不存在
                    CommonUtils.showToast(this, "订单已失效或不存在")
                }

                13 -> {
                    //13-非本机构学员
                    CommonUtils.showToast(this, getString(R.string.no_org_student))
                }

                14 -> {
                    //14-已结束
                    CommonUtils.showToast(this, getString(R.string.thing_end))
                }

                15 -> {
                    //15 部分商品失效
                    CommonUtils.showToast(this, "部分商品已失效")
                }

                16 -> {
                    //16 全部商品失效
                    CommonUtils.showToast(this, "全部商品已失效")
                }

                17 -> {
                    //17 非同一机构
                    CommonUtils.showToast(this, "非同一机构商品")
                }

                18 -> {
                    //18 订单已取消
                    CommonUtils.showToast(this, "订单已取消")
                }

                else -> {
                    //default
                    CommonUtils.showToast(this, getString(R.string.data_error))
                }
            }
        } ?: run {

        }
    }

    fun onPayInfoError(msg: String?) {
        msg?.let {

        } ?: run {

        }
    }

    /**
     * 跳转到外部支付
     */
    private fun handlePayJumpUrlResponse(bean: PayJumpUrlResponseBean?) {
        bean?.let {
            // A null URL does nothing; otherwise OtherPayActivity opens the URL with the title
            // "支付".
            val payH5Url = bean.data.data
            payH5Url?.let {
                OtherPayActivity.start(
                    this@WXPayEntryActivity,
                    it,
                    "支付"
                )
            }
        } ?: run {

        }
    }

    fun onPayJumpUrlError(msg: String?) {
        msg?.let {

        } ?: run {

        }
    }

    /**
     * 支付方式列表
     */
    private fun handlePaymentConfigResponse(bean: PaymentConfigResponseBean?) {
        bean?.let {
            // A null data list counts as empty and hides the pay button and the section. A
            // non-empty list shows them, hides the fixed WeChat and Alipay rows, and lets the
            // adapter rows take their place.
            val payConfigList = bean.data?.data ?: emptyList()
            if (payConfigList.isEmpty()) {
                loadingButtonPay.visibility = View.GONE
                clPaymentMethod.visibility = View.GONE
            } else {
                loadingButtonPay.visibility = View.VISIBLE
                clPaymentMethod.visibility = View.VISIBLE
                //先隐藏微信支付和支付宝支付
                viewLineWechat.visibility = View.GONE
                rlWechatPay.visibility = View.GONE
                viewLineAliPay.visibility = View.GONE
                rlAliPay.visibility = View.GONE

                payConfigAdapter.setData(payConfigList.toMutableList())
            }
        } ?: run {

        }
    }

    fun onPaymentConfigError(msg: String?) {
        msg?.let {

        } ?: run {

        }
    }

    fun onOrderDetailError(msg: String?) {
        msg?.let {

        } ?: run {

        }
    }

    fun resetPaymentState() {}


    /**
     * 检测订单支付结果
     */
    private fun checkOrderStatus(orderNo: String?) {
        // Callers pass orderId here despite the parameter name; a null value skips the request.
        orderNo?.let {
            orderCheckViewModel.request(
                UrlConfig.getInstance().getOrderCheckUrl(this),
                orderNo
            )
        }
    }

    /**
     * 订单的缩略图的显示
     */
    private fun showMultiProducts(orderList: List<OrderDetailResponseOrderX>) {
        // A new horizontal adapter holding a copy of the list is installed on each call.
        rvCommodity.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        val productsImgAdapter = CommodityLogoHAdapter(this, orderList.toMutableList())
        rvCommodity.adapter = productsImgAdapter
    }

    /**
     * 显示弹框多个商品信息
     */
    private fun showCommodityDialog(orderList: List<OrderDetailResponseOrderX>) {
        // The bottom sheet is shown under the tag "Dialog"; the 800 ms debounce in the listener
        // limits how fast repeated opens can happen.
        OrderCommodityBottomSheetDialogFragment
            .newInstance(orderList)
            .show(supportFragmentManager, "Dialog")
    }

    /**
     * 显示订单信息
     *
     * 商品信息框
     */
    private fun showOrderInfo(order: OrderDetailResponseOrder?) {
        val orderList = order?.orderList
        // One item uses the single-product layout, more than one uses the logo strip, and a null
        // order or an empty list shows the empty view. Example: with salePrice "99.00" the text is
        // "支付金额：￥99.00" with "￥99.00" highlighted; a null price shows "0.00".
        if (order != null && !orderList.isNullOrEmpty()) {
            val multiProductsNum = orderList.size
            if (multiProductsNum == 1) {
                //商品数量：1
                productLayoutType = HORIZONTAL_PRODUCTS_INFO_LAYOUT
                clSingleHProductsInfo.visibility = View.VISIBLE
                clMultiProductsInfo.visibility = View.GONE
                //商品信息
                showSingleProduct(orderList[0])
            } else {
                //商品数量：大于1
                productLayoutType = VIEW_PAGER_PRODUCTS_INFO_LAYOUT
                clSingleHProductsInfo.visibility = View.GONE
                clMultiProductsInfo.visibility = View.VISIBLE
                //商品信息
                showMultiProducts(orderList)
            }

            // 商品：
            tvCommodityNum.text = SpanUtils.highlight(
                "商品：" + multiProductsNum + "件",
                resources.getColor(R.color.color_3e7efe),
                multiProductsNum.toString())

            //支付
            val saleTotal = "支付金额：￥" + (order.salePrice ?: "0.00")
            tvPayableAmount.text =
                SpanUtils.highlight(saleTotal, resources.getColor(R.color.color_ff3200), '￥'.toString() + (order.salePrice
                        ?: "0.00"))
            //价格
            tvPayableAmountValue.text = '￥'.toString() + (order.salePrice ?: "0.00")
            //订单号
            tvOrderId.text = "订单号：" + (order.orderNo ?: "--")
        } else {

            /**订单信息为空*/
            showEmptyView()
        }
    }

    //商品信息
    @SuppressLint("SetTextI18n")
    private fun showSingleProduct(orderX: OrderDetailResponseOrderX) {
        // The product type picks the logo style and the validity line. Type 0 shows a study-time
        // line chosen by studyTimeConfig, type 1 shows the project time, types 2 and 3 hide the
        // line, and type 3 uses a fixed drawable in place of the logo. A null logo is passed as
        // "--".
        val productName = orderX.productName ?: ""
        val productType = orderX.productType
        val salePrice = orderX.salePrice
        val logo = orderX.logo
        val projectTime = orderX.daysExpire
        val studyTimeConfig = orderX.studyTimeConfig
        when (productType) {
            0 -> {
                ImageLoader.getInstance()
                    .loadImage(this,
                        logo ?: "--",
                        ivCommodity,
                        0)
                tvCommodityName.text = productName
                tvValidPeriod.visibility = View.VISIBLE
                //studyTimeConfig - 学习时长 0学习时间不限 1过期时间天数 2开始结束时间

                when (studyTimeConfig) {
                    0 -> {
                        // Config 0 means study time is unlimited.
                        tvValidPeriod.setText(R.string.study_time_long_time)
                    }

                    1 -> {
                        // Config 1 puts daysExpire into the study_time_days format string.
                        tvValidPeriod.text =
                            java.lang.String.format(resources.getString(R.string.study_time_days),
                                projectTime)
                    }

                    2 -> {
                        // Config 2 appends the range with "~" replaced by "至", so "A~B" reads
                        // "A至B".
                        tvValidPeriod.text = resources.getString(R.string.study_time_colon) + projectTime?.replace(
                            "~",
                            "至")
                    }

                    else -> {
                        tvValidPeriod.setText(R.string.study_time_known)
                    }
                }
            }

            1 -> {
                ImageLoader.getInstance()
                    .loadImage(this,
                        logo ?: "--",
                        ivCommodity,
                        1)

                tvCommodityName.text = productName
                tvValidPeriod.visibility = View.VISIBLE
                tvValidPeriod.text = "项目时间：" + projectTime?.replace("~", "至")
            }

            2 -> {
                ImageLoader.getInstance()
                    .loadImage(this,
                        logo ?: "--",
                        ivCommodity,
                        6)
                tvCommodityName.text = productName
                tvValidPeriod.visibility = View.GONE
            }

            3 -> {
                ImageLoader.getInstance()
                    .loadDrawable(this,
                        R.drawable.party_fee_default,
                        ivCommodity)
                tvCommodityName.text = productName
                tvValidPeriod.visibility = View.GONE
            }

            else -> {
                //others
                ImageLoader.getInstance()
                    .loadImage(this,
                        logo ?: "--",
                        ivCommodity,
                        0)

                tvCommodityName.text = productName
                tvValidPeriod.visibility = View.GONE
            }
        }
    }

    /**
     * 订单详情
     */
    private fun handleOrderDetailResponse(bean: OrderDetailResponseBean?) {
        // Caches order, orderNo and tenantId, then fills the panel. Example: endTime 1,000,000 and
        // newTime 940,000 start a 60,000 ms countdown. A null order clears tenantId, so no payment
        // config is requested.
        bean?.let {
            val data = bean.data
            val order = data?.order
            this.order = order
            order.let {
                orderNo = it?.orderNo
                tenantId = it?.tenantId
                showOrderInfo(it)

                val endTime = it?.endTime
                val newTime = it?.newTime

                if(endTime != null && newTime != null){
                    //结算倒计时计算
                    val totalMillSec: Long = endTime - newTime
                    initCountDown(totalMillSec)
                }

            }
            //tenantId 这里用于获取支持的支付方式
            tenantId?.let {
                paymentConfigViewModel.request(
                    UrlConfig.getInstance().getPaymentConfigUrl(this), it)
            }
        } ?: run {

        }
    }

    private fun onCountDownTick(millisUntilFinished: Long, isFinish: Boolean) {
        // Ticks that arrive while the activity is finishing or destroyed are ignored.
        if (isFinishing || isDestroyed) {
            return
        }
        // The flag is updated before drawing, so the pay button is blocked from the first finished
        // tick on.
        countDownFinished = isFinish
        if (isFinish) {
            // On finish the title freezes at 00:00:00 in red and the button gets the faded
            // background.
            getTitleView().text = SpanUtils.highlight("结算 00:00:00", resources.getColor(R.color.color_ff3200),
                "00:00:00"
            )

            loadingButtonPay.setmBtnBackground(
                resources.getDrawable(R.drawable.bg_rect_round_solid_6_663b70ff))
            LogUtils.e("倒计时结束", "-----------")
            return
        }

        loadingButtonPay.setmBtnBackground(
            resources.getDrawable(R.drawable.bg_rect_round_solid_6_3e7efe))
        updateCountDownText(millisUntilFinished)
    }

    /**
     * Stays false until the service reports a finished tick; it is checked on every pay button
     * click.
     */
    private var countDownFinished = false

    private fun startCountDownService(totalMillSec: Long, progressStepMillSec: Long) {
        // A service that is already running is not bound again, so no new listener is attached and
        // its ticks do not update this screen.
        if (!CommonUtils.isServiceRunning(
                this,
                CountDownTimerService::class.java.name
            )
        ) {
            val intent = Intent(this, CountDownTimerService::class.java)
            intent.putExtra("totalMillSec", totalMillSec)
            intent.putExtra("countDownMillStep", progressStepMillSec)
            // The extras give the total time and the tick step, and BIND_AUTO_CREATE creates the
            // service for this binding.
            countDownBound = bindService(intent, countDownConnection, BIND_AUTO_CREATE)
        }
    }

    companion object {
        /**
         * This message code tags the Alipay result posted by runAlipayPay.
         */
        const val MSG_PAY_RESULT = 1
        /**
         * These way codes are sent in the pay-info requests to tell the server which channel to
         * prepare.
         */
        private const val WAY_IN_WECHAT_APP = 0
        private const val WAY_ALI_PAY = 1
        /**
         * These values are stored in productLayoutType by showOrderInfo.
         */
        private const val HORIZONTAL_PRODUCTS_INFO_LAYOUT = 1
        private const val VIEW_PAGER_PRODUCTS_INFO_LAYOUT = 3
        private const val WECHAT_APP_ID = "YOUR_WECHAT_APP_ID"
    }

    /**
     * It is created in onCreate with the activity and forwards the Alipay outcome into the
     * activity's status check.
     */
    class ActivityHandler internal constructor(private val activity: WXPayEntryActivity) :
        Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_PAY_RESULT -> {
                    // The map comes from PayTask.payV2 and is wrapped in PayResult; the order
                    // status query that follows decides the outcome.
                    val payResult = PayResult(msg.obj as Map<String?, String?>)
                    payResult.result
                    payResult.resultStatus

                    activity.checkOrderStatus(activity.orderId)
                }

            }
        }
    }


    /**
     * Casts the binder to LocalBinder to reach the service and registers a listener that forwards
     * every tick to onCountDownTick.
     */
    private val countDownConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            val countDownBinder = service as CountDownTimerService.LocalBinder
            countDownService = countDownBinder.getService()
            countDownService?.setOnCountDownListener { millisUntilFinished: Long, isFinish: Boolean ->
                onCountDownTick(
                    millisUntilFinished,
                    isFinish
                )
            }
        }

        // Disconnection leaves countDownService and the flags unchanged.
        override fun onServiceDisconnected(className: ComponentName) {
        }
    }

    private fun updateCountDownText(millsUntilFinished: Long) {
        // 500 ms is added before formatting. The title is first set to the plain time, then
        // overwritten with "结算 " and the time highlighted in red.
        val originalTime: String = DateFormatUtils.formatTime(millsUntilFinished + 500)
        getTitleView().text = originalTime
        getTitleView().text = SpanUtils.highlight("结算 $originalTime",
            resources.getColor(R.color.color_ff3200), originalTime
        )
    }

    /**
     * Resets the title and enables the button. A positive total shows the active background, binds
     * the service with 1000 ms steps and draws the first value at once. Zero or a negative total
     * shows a faded background, starts no service and leaves countDownFinished unchanged.
     */
    private fun initCountDown(totalMillSec: Long) {
        getTitleView().text = "结算"
        loadingButtonPay.setmBtnEnabled(true)
        if (totalMillSec > 0) {
            //count down true
            loadingButtonPay.setmBtnBackground(resources.getDrawable(R.drawable.bg_rect_round_solid_6_3e7efe)
            )
            startCountDownService(totalMillSec, 1000)
            updateCountDownText(totalMillSec)
        } else {
            //count down false
            loadingButtonPay.setmBtnBackground(resources.getDrawable(R.drawable.bg_rect_round_solid_6_663e7efe)
            )
        }
    }
}
