/*
 * Runs checkout for a single order, from loading its details to confirming payment with the
 * server. It reads the "orderID" extra and fetches the order detail. From that it fills the
 * product views, starts a countdown served by CountDownTimerService, and loads the tenant's
 * payment configs into the adapter. Tapping the pay button requests pay info for WeChat (type 0)
 * or Alipay (type 1), or a jump URL for any type from 2 up. Pay info is handed to the WeChat SDK
 * through IWXAPI, or to Alipay's PayTask on a worker thread. The WeChat callback, the Alipay
 * result handler and every onResume all ask the server to check the order. A check status of 1 or
 * 2 opens OrderResultActivity.
 */
package com.zalvodex.guorentong.greencollege.wxapi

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
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zalvodex.guorentong.buildingedu.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.OrderDetailResponseOrder
import com.zalvodex.guorentong.myapplication.bean.OrderDetailResponseOrderX
import com.zalvodex.guorentong.myapplication.bean.PaymentConfigDataX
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
import common.CommonUtils
import kotlinx.android.synthetic.main.activity_pay.*
import payment.PayResult
import app.util.DateFormatUtils
import app.util.JsonParser
import util.LogUtils
import util.ToastUtil
import app.util.UrlConfig

/**
 * Implements IWXAPIEventHandler so that api.handleIntent, called with this activity as handler,
 * delivers WeChat's pay response to onResp.
 */
class WXPayEntryActivity: CommonBaseActivity(), IWXAPIEventHandler {

    /**
     * Created and registered in initData. Both payWechat and onNewIntent go through it.
     */
    private lateinit var api: IWXAPI

    /**
     * Copied from the loaded order detail. While it is null, the payment-config request and both
     * pay-info requests are skipped by their let blocks.
     */
    private var tenantId: String? = null
    /**
     * Written only by the countdown listener on each tick, so it stays false until the service
     * reports. It also stays false when no countdown was started.
     */
    private var isCountdownFinished = false // 倒计时是否结束

    override fun initEvent() {
        super.initEvent()
    }

    /**
     * 支付宝支付
     * @param response
     */
    private fun payAlipay(response: String?) {
        // 调起支付宝
        val runnable = Runnable {
            // payV2 blocks until the Alipay flow returns, which is why it runs on a new thread.
            // The true argument asks the SDK to show its own loading UI. The result map is sent as
            // a message so the server check runs on the handler's thread.
            val alipay = PayTask(this@WXPayEntryActivity)
            val result = alipay.payV2(response, true)
            val msg = Message()
            msg.what = MSG_PAY_RESULT
            msg.obj = result
            // The handler is created in onCreate. If it is null, the result message is dropped and
            // no order check follows from this path.
            handler?.sendMessage(msg)
        }
        Thread(runnable).start()
    }

    /**
     * 微信支付
     * @param paymentData
     */
    private fun payWechat(paymentData: String) {
        // 解析微信支付参数
        val wxPayParams = JsonParser.fromJson(paymentData, WxPayDataBean::class.java)

        // 创建微信支付请求
        val req = PayReq().apply {
            // WeChat verifies the sign over these fields, so every value must reach the SDK
            // exactly as the server returned it. packageX is the bean's name for the "package"
            // value.
            appId = WECHAT_APP_ID
            partnerId = wxPayParams.partnerid
            prepayId = wxPayParams.prepayid
            timeStamp = wxPayParams.timestamp
            packageValue = wxPayParams.packageX
            sign = wxPayParams.sign
            // extData comes back in the WeChat response, but onResp here only looks at the
            // response type.
            extData = "app data"
            nonceStr = wxPayParams.noncestr
        }

        // 调起微信支付
        api.sendReq(req)
    }

    override fun initListener() {

        // Stores the tapped config's payforType as the current payType and highlights the row by
        // its id. A null config gives payType -1, which later shows the choose-a-method toast.
        mAdapter.setOnItemClickListener(object : PayConfigAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, paymentConfigDataX: PaymentConfigDataX?, position: Int) {
                LogUtils.e("WXPayEntryActivity", "mAdapter:onItemClick:$position被点击")
                payType = paymentConfigDataX?.payforType ?: -1
                mAdapter.setSelectedItem(paymentConfigDataX?.id ?: "", position)
            }
        })


        // 设置支付按钮点击事件
        loadingButtonPay.setOnLoadingClickListener {
            // 检查倒计时状态
            if (!isCountdownFinished) {
                LogUtils.e("WXPayEntryActivity","订单已过期自动关闭")
                // Local function that dispatches on payType. It is defined here and called
                // straight after, so it only runs while the countdown has not reported finished.
                fun onLoadingClick() {
                    // WeChat needs the app installed. The pay-info request passes flag 0, the
                    // tenant id and the app id, and the reply is handled by the payInfoViewModel
                    // observer in initData.
                    if (payType == wechatType) {
                        //微信支付
                        if (ToastUtil.isWeChatInstalled(this)) {
                            tenantId?.let {
                                payInfoViewModel.getWechatPayInfo(
                                    UrlConfig.getInstance().getPayInfoUrl(
                                        this,
                                        orderId
                                    ), 0, it, WECHAT_APP_ID
                                )
                            } // 微信支付
                        } else {
                            ToastUtil.showToast(
                                this,
                                getString(R.string.no_install_wechat)
                            )
                        }
                    } else if (payType == alipayType) {
                        //支付宝支付
                        // 请求服务端获取订单信息
                        tenantId?.let {
                            // Alipay goes through the same pay-info URL but with flag 1 and no app
                            // id. The reply's payload is the order string passed to payAlipay.
                            payInfoViewModel.getPayInfo(
                                UrlConfig.getInstance().getPayInfoUrl(
                                    this,
                                    orderId
                                ), 1, it
                            )
                        }
                    } else if (payType in 2 until Int.MAX_VALUE) {
                        // Every configured type from 2 upward takes the jump-URL flow. A missing
                        // orderId or orderNo is sent as an empty string.
                        LogUtils.e(
                            "WXPayEntryActivity",
                            "其他支付：" + payType
                        )
                        payJumpUrlViewModel.getPayJumpUrl(UrlConfig.getInstance().getPayJumpUrlUrl(this), orderId ?: "", orderNo ?: "")
                    } else {
                        // Reached when payType is still -1 (nothing picked) or any other negative
                        // value.
                        ToastUtil.showToast(this, "请选择支付方式")
                    }
                }
                onLoadingClick()
            } else {
                // Once the countdown service has reported finished, taps only show this toast and
                // send no request.
                ToastUtil.showToast(this@WXPayEntryActivity, "订单已过期自动关闭")
            }
        }

        // 防重复点击，间隔 800 毫秒
        tvSpread.setOnClickListener(object : View.OnClickListener {
            // Each listener instance keeps its own timestamp. Because it starts at 0, the first
            // tap always passes.
            private var lastClickTime = 0L

            override fun onClick(view: View?) {
                val now = System.currentTimeMillis()
                // Taps more than 800 ms apart pass. With a tap at t, a second tap at t+500 is
                // ignored and one at t+900 opens the dialog.
                if (now - lastClickTime > 800L) {
                    lastClickTime = now
                    // 创建弹层并显示商品列表
                    order?.orderList?.let { showCommodityDialog(it) }
                }
            }
        })
    }

    /**
     * Sets up the WeChat API, reads the order id and attaches an observer to every ViewModel. The
     * network requests themselves are started from initView, the order-detail observer, the button
     * handler and requestOrderCheck.
     */
    override fun initData() {
        api = WXAPIFactory.createWXAPI(this, WECHAT_APP_ID)
        // Handles the launch intent so that a WeChat pay callback which starts this activity still
        // reaches onResp.
        api.handleIntent(this.intent, this)
        api.registerApp(WECHAT_APP_ID)

        // 获取订单编号
        orderId = intent.getStringExtra("orderID")
        // 观察支付方式数据
        payMethodViewModel.loadingState().bindLoading(this, this)
        // Maps payMethod to the fixed WeChat/Alipay rows: 1 and 4 show both, 2 shows WeChat only,
        // 3 shows Alipay only. A missing value defaults to 5, which falls to the branch that hides
        // the whole payment area.
        payMethodViewModel.successData().observe(this) { result ->
            if (result == null) return@observe
            val payMethod = result.data?.data?.payMethod ?: 5
            // 根据支付方式动态显示/隐藏按钮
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
                    // 只显示微信支付选项
                    loadingButtonPay.visibility = View.VISIBLE
                    clPaymentMethod.visibility = View.VISIBLE
                    viewLineWechat.visibility = View.VISIBLE
                    rlWechatPay.visibility = View.VISIBLE
                    viewLineAliPay.visibility = View.GONE
                    rlAliPay.visibility = View.GONE
                }
                3 -> {
                    // 只显示支付宝支付选项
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
                    // 无支付/其他：
                    clPaymentMethod.visibility = View.GONE
                    loadingButtonPay.visibility = View.GONE

                }
            }
        }
        // Any error from this request hides the payment area and the pay button.
        payMethodViewModel.errorData().observe(this) { error ->
            if (error != null) {
                clPaymentMethod.visibility = View.GONE
                loadingButtonPay.visibility = View.GONE
            }
        }

        // 订单详情数据
        orderDetailViewModel.loadingState().bindLoading(this, this)
        // Caches the order, its number and tenant for later requests, then renders it. After that
        // it starts the countdown and loads payment configs, so both depend on this response.
        orderDetailViewModel.successData().observe(this) { result ->
            if (result == null) return@observe
            order = result.data?.order
            orderNo = order?.orderNo
            tenantId = order?.tenantId
            showOrderInfo(order)

            val endTime = order?.endTime
            val newTime = order?.newTime
            // 启动倒计时
            if (endTime != null && newTime != null) {
                // The difference of two millisecond timestamps gives the remaining time. For
                // example, endTime 1_000_000 and newTime 400_000 give 600_000 ms, which is ten
                // minutes. The countdown is skipped when either timestamp is missing.
                val countDown = endTime - newTime
                startCountdown(countDown)
            }

            // 确保 tenantId 不为空
            tenantId?.let {
                // Payment configs are scoped by tenant, so they can only be requested once the
                // order detail has supplied tenantId.
                paymentConfigViewModel.getPaymentConfig(
                    UrlConfig.getInstance().getPaymentConfigUrl(this),
                    it
                )
            }
        }


        orderDetailViewModel.errorData().observe(this) { }

        //支付方式配置数据
        paymentConfigViewModel.loadingState().bindLoading(this, this)
        // An empty config list hides the pay UI. A non-empty list hides the fixed WeChat/Alipay
        // rows and shows the list through mAdapter instead. This observer and the payMethod
        // observer set the same views, so whichever runs last decides what is visible.
        paymentConfigViewModel.successData().observe(this) { result ->
            if (result == null) return@observe
            val paymentConfigList = result.data?.data ?: emptyList()
            if (paymentConfigList.isEmpty()) {
                // 支付配置按钮不显示
                loadingButtonPay.visibility = View.GONE
                clPaymentMethod.visibility = View.GONE
            } else {
                loadingButtonPay.visibility = View.VISIBLE
                clPaymentMethod.visibility = View.VISIBLE
                viewLineWechat.visibility = View.GONE
                rlWechatPay.visibility = View.GONE
                viewLineAliPay.visibility = View.GONE
                rlAliPay.visibility = View.GONE
                mAdapter.setData(paymentConfigList.toMutableList())
            }
        }
        paymentConfigViewModel.errorData().observe(this) { }

        // 其他支付
        payJumpUrlViewModel.loadingState().bindLoading(this, this)
        // Opens OtherPayActivity with the returned data and the title "支付". A null result or null
        // data does nothing.
        payJumpUrlViewModel.successData().observe(this) { result ->
            result?.data?.data?.let { response ->
                OtherPayActivity.start(this, response, "支付")
            }
        }
        payJumpUrlViewModel.errorData().observe(this) { }

        //支付校验
        orderCheckViewModel.loadingState().bindLoading(this, this)
        // Status 1 and 2 both open OrderResultActivity in this page's place, and 3 shows the
        // invalid-order toast. Any other status does nothing, so the user stays on this page.
        orderCheckViewModel.successData().observe(this) { result ->
            result?.takeUnless { isFinishing }?.let {
                when(it.data.status) {
                    1-> {
                        startActivity(Intent(this, OrderResultActivity::class.java))
                        finish()
                    }
                    2-> {
                        startActivity(Intent(this, OrderResultActivity::class.java))
                        finish()
                    }
                    3-> {
                        // 订单无效提示
                        ToastUtil.showToast(this, getString(R.string.order_invalid))
                    }
                }
            }
        }
        orderCheckViewModel.errorData().observe(this) { }

        // 获取支付信息
        payInfoViewModel.loadingState().bindLoading(this, this)
        // msg 0 means the order can be paid, and p carries the payment payload: JSON for WeChat
        // and an order string for Alipay. The dispatch reads payType when the reply arrives, so it
        // follows whatever method is selected at that moment.
        payInfoViewModel.successData().observe(this) { result ->
            result?.let {
                when(it.data.msg) {
                    0-> {
                        // 支付
                        val response = it.data.p
                        if (payType == wechatType) {
                            // 微信支付
                            response?.let {
                                payWechat(it)
                            }
                        } else if (payType == alipayType) {
                            // 支付宝支付
                            payAlipay(response)
                        }
                    }
                    // Codes 1 to 18, 98 and 99 each map to a specific toast. Any code with no
                    // branch, such as 6, falls to the generic data-error toast.
                    1-> {
                        ToastUtil.showToast(this, getString(R.string.goods_undercarriage_delete))
                    }
                    2->{
                        ToastUtil.showToast(this, getString(R.string.enroll_time_end))

                    }
                    3->{
                        ToastUtil.showToast(this, getString(R.string.enroll_people_num_max))
                    }
                    4-> { // 学生已经报名过
                        ToastUtil.showToast(this, getString(R.string.project_joined_in))
                    }
                    // Same course-joined case as 4's comment style; this code shows the
                    // course_joined_in message.
                    5-> { // 学生已经报名过
                        ToastUtil.showToast(this, getString(R.string.course_joined_in))
                    }
                    7->ToastUtil.showToast(this, "订单已过期自动关闭")
                    8->ToastUtil.showToast(this, getString(R.string.order_invalid))
                    9->ToastUtil.showToast(this, getString(R.string.enroll_time_not_start))
                    10->ToastUtil.showToast(this, getString(R.string.enroll_not_open))
                    11->ToastUtil.showToast(this, getString(R.string.order_payed_success))
                    12->ToastUtil.showToast(this, "订单已失效或不存在")
                    13->ToastUtil.showToast(this, getString(R.string.no_org_student))
                    14->ToastUtil.showToast(this, getString(R.string.thing_end))
                    15->ToastUtil.showToast(this, "部分商品已失效")
                    16->ToastUtil.showToast(this, "全部商品已失效")
                    17->ToastUtil.showToast(this, "非同一机构商品")
                    18->ToastUtil.showToast(this, "订单已取消")
                    98->ToastUtil.showToast(this, "该内容不支持微信支付，请选择其他支付方式或前往PC端支付")
                    99->ToastUtil.showToast(this, "不支持该支付方式")
                    else->ToastUtil.showToast(this, getString(R.string.data_error))
                }
            }
        }
        payInfoViewModel.errorData().observe(this) { }
    }
    /**
     * 启动倒计时
     * @param countDown 倒计时时长（毫秒）
     */
    private fun startCountdown(countDown: Long) {
        // The button is enabled whatever the remaining time. A positive duration gets the active
        // background, a service ticking every 1000 ms and an immediate title update. Zero or a
        // negative value gets the other background and no countdown, so isCountdownFinished stays
        // false.
        getTitleView().text = "结算"
        loadingButtonPay.setmBtnEnabled(true)
        if (countDown > 0) {
            loadingButtonPay.setmBtnBackground(resources.getDrawable(R.drawable.bg_rect_round_solid_6_3e7efe))
            // 启动倒计时服务
            bindCountdownService(countDown, 1000)
            // 初始更新 UI
            updateCountdownText(countDown)
        } else {
            loadingButtonPay.setmBtnBackground(resources.getDrawable(R.drawable.bg_rect_round_solid_6_663e7efe))
        }
    }

    /**
     * Hides the payment area and pay button until configs arrive, and attaches an empty
     * PayConfigAdapter that the config observer fills later. The detail request is sent only when
     * orderId is already set.
     */
    override fun initView() {
        initTitleBar(
            title = "结算",
            showDivider = true,
            showRightText = false,
        )

        orderId?.let { orderDetailViewModel.getOrderDetail(UrlConfig.getInstance().getOrderDetailUrl(this,it)) }

        clPaymentMethod.visibility = View.GONE
        loadingButtonPay.visibility = View.GONE
        mAdapter = PayConfigAdapter(this, emptyList<PaymentConfigDataX>().toMutableList())
        rvPay.adapter = mAdapter
        linearLayoutManager = LinearLayoutManager(this)
        rvPay.layoutManager = linearLayoutManager
    }

    /**
     * Retry reloads only the order detail. The payment-config request follows from that detail's
     * observer.
     */
    override fun onReload() {
        super.onReload()
        orderDetailViewModel.getOrderDetail(UrlConfig.getInstance().getOrderDetailUrl(this, orderId))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay)
        // The handler is created here, on the main thread, so Alipay results posted from the
        // worker thread are handled there.
        handler = PayResultHandler(this)
    }
    override fun onReq(baseReq: BaseReq?) {

    }

    /**
     * resp is force-unwrapped. Only pay-type responses trigger a check, and errCode is not
     * inspected: the server check alone decides the outcome.
     */
    override fun onResp(resp: BaseResp?) {
        if (resp!!.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            //微信支付
            // 请求服务端校验支付结果
            requestOrderCheck(orderId)
        }
    }
    /**
     * Replacing the intent before handleIntent lets a WeChat callback delivered to an already
     * running instance reach onResp.
     */
    override fun onNewIntent(intent: Intent?) {
        setIntent(intent)
        api.handleIntent(intent, this)
    }
    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one and the return from WeChat, Alipay or
        // OtherPayActivity. A null orderId skips the check.
        requestOrderCheck(orderId)
    }

    override fun onDestroy() {
        // Unbinds only when this activity bound the service and it is found running.
        if (isServiceBound && serviceConnection != null && ToastUtil.isServiceRunning(this, CountDownTimerService::class.java.name)) {
            unbindService(serviceConnection)
        }
        super.onDestroy()
        // Clears pending messages so a late Alipay result posted after destruction is never
        // handled.
        handler?.removeCallbacksAndMessages(null)
    }


    /**
     * 校验支付结果
     */
    private fun requestOrderCheck(orderId: String?) {
        // Checks the order with the server using the given id. Null skips the request, so the
        // check observer never fires for it.
        orderId?.let {
            orderCheckViewModel.checkOrder(
                UrlConfig.getInstance().getOrderCheckUrl(this),
                orderId
            )
        }
    }

    private fun updateCountdownText(millisUntilFinished: Long) {
        // Adds 500 ms before formatting. For example, 59_600 ms remaining is passed as 60_100.
        val countdownText = DateFormatUtils.formatTime(millisUntilFinished + 500)
        getTitleView().text = countdownText
        // The title becomes "结算 " followed by the time, with only the time part colored.
        getTitleView().text = CommonUtils.highlight(
            "结算 $countdownText", resources.getColor(R.color.color_ff3200),
            countdownText
        )
    }

    /**
     * 展示商品Logo
     */
    private fun showCommodityLogos(commodityList: List<OrderDetailResponseOrderX>) {
        // Multi-product orders show a horizontal strip of logos built from a copy of the list.
        rvCommodity.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        val adapter = CommodityLogoHAdapter(this, commodityList.toMutableList())
        rvCommodity.adapter = adapter
    }

    private fun showCommodityDialog(commodityList: List<OrderDetailResponseOrderX>) {
        // The bottom sheet receives the full product list and is shown under the tag "Dialog".
        val bottomSheetFragment = OrderCommodityBottomSheetDialogFragment.newInstance(commodityList)
        bottomSheetFragment.show(supportFragmentManager, "Dialog")
    }

    /**
     * Set once the service binds. The countdown listener is registered on it in
     * onServiceConnected.
     */
    private var countDownService: CountDownTimerService? = null

    private var isServiceBound = false

    /**
     * Starts the service by binding with BIND_AUTO_CREATE and passes the total duration and step
     * as extras. If the service is already running, no binding is made here.
     */
    private fun bindCountdownService(totalMillSec: Long, countDownMillStep: Long) {
        if (!ToastUtil.isServiceRunning(
                this,
                CountDownTimerService::class.java.name
            )
        ) {
            val intent = Intent(this, CountDownTimerService::class.java)
            intent.putExtra("totalMillSec", totalMillSec)
            intent.putExtra("countDownMillStep", countDownMillStep)
            isServiceBound = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        }
    }

    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // The cast to LocalBinder requires CountDownTimerService to run in this process and
            // return that binder.
            val binder = service as CountDownTimerService.LocalBinder
            countDownService = binder.getService()

            // Ticks are ignored once the activity is finishing or destroyed. Otherwise each tick
            // stores the finished flag and either shows 00:00:00 with the dimmed background, or
            // restores the active background and refreshes the remaining time.
            countDownService?.setCountdownListener { millisUntilFinished, isFinished ->
                if (!isFinishing && !isDestroyed) {
                    isCountdownFinished = isFinished
                    if (isFinished) {
                        // 倒计时结束
                        getTitleView().text = CommonUtils.highlight("结算 00:00:00", resources.getColor(R.color.color_ff3200), "00:00:00")
                        loadingButtonPay.setmBtnBackground(resources.getDrawable(R.drawable.bg_rect_round_solid_6_663b70ff))
                        LogUtils.e("倒计时结束", "-----------")
                    } else {
                        //恢复默认背景
                        loadingButtonPay.setmBtnBackground(resources.getDrawable(R.drawable.bg_rect_round_solid_6_3e7efe))
                        updateCountdownText(millisUntilFinished)
                    }
                }
            }
        }

        // Nothing is cleared on disconnect, so countDownService keeps its last value.
        override fun onServiceDisconnected(name: ComponentName) {
        }
    }

    /**
     * 设置商品展示数据
     */
    @SuppressLint("SetTextI18n")
    private fun showSingleProduct(commodity: OrderDetailResponseOrderX?) {
        // Layout depends on productType. Type 0 shows a study period chosen by studyTimeConfig, 1
        // shows a project time range, 2 and other types hide the period, and 3 uses a fixed
        // drawable instead of the logo. A missing logo is passed to the loader as "--".
        val productName = commodity?.productName ?: ""
        val productType = commodity?.productType
        val salePrice = commodity?.salePrice
        val logo = commodity?.logo
        val daysExpire = commodity?.daysExpire
        when (productType) {
            0 -> {
                ImageLoader.getInstance().displayImage(this, logo ?: "--", ivCommodity, 0)
                tvCommodityName.text = productName
                tvValidPeriod.visibility = View.VISIBLE
                when (commodity?.studyTimeConfig) {
                    0 -> {
                        tvValidPeriod.text = this.getString(R.string.study_time_long_time)
                    }
                    1 -> {
                        // Inserts daysExpire into the study_time_days format string.
                        tvValidPeriod.text = String.format(this.resources.getString(R.string.study_time_days), daysExpire)
                    }
                    2 -> {
                        // Ranges arrive as "A~B" and are shown as "A至B". A null daysExpire is
                        // appended as text.
                        tvValidPeriod.text = this.getResources().getString(R.string.study_time_colon) + daysExpire?.replace("~", "至")
                    }
                    else -> {
                        tvValidPeriod.text = this.getString(R.string.study_time_known)
                    }
                }
            }
            1 -> {
                ImageLoader.getInstance().displayImage(this, logo ?: "--", ivCommodity, 1)
                tvCommodityName.text = productName
                tvValidPeriod.visibility = View.VISIBLE
                // Same range rewrite as above, with the "项目时间：" prefix.
                tvValidPeriod.text = "项目时间：" + daysExpire?.replace("~", "至")
            }
            2 -> {
                ImageLoader.getInstance().displayImage(this, logo ?: "--", ivCommodity, 6 )
                tvCommodityName.text = productName
                tvValidPeriod.visibility = View.GONE
            }
            3 -> {
                ImageLoader.getInstance().displayResource(this, R.drawable.party_fee_default, ivCommodity)
                tvCommodityName.text = productName
                tvValidPeriod.visibility = View.GONE
            }
            else -> { // 其他
                ImageLoader.getInstance().displayImage(this, logo ?: "--", ivCommodity, 0)
                tvCommodityName.text = productName
                tvValidPeriod.visibility = View.GONE
            }
        }
    }

    // 展示订单信息
    private fun showOrderInfo(commodityOrderList: OrderDetailResponseOrder?) {
        // One product selects the single layout (layoutMode 1). Two or more select the logo strip
        // (layoutMode 3). A null or empty list shows the empty view and leaves the price and
        // order-number texts untouched.
        val commodityList: List<OrderDetailResponseOrderX>? = commodityOrderList?.orderList
        if (commodityList != null && commodityList.isNotEmpty()) {
            val commodityNum = commodityList.size
            if (commodityNum == 1) {
                layoutMode = 1
                clSingleHProductsInfo.visibility = View.VISIBLE
                clMultiProductsInfo.visibility = View.GONE
                showSingleProduct(commodityList[0])
            } else {
                layoutMode = 3
                clSingleHProductsInfo.visibility = View.GONE
                clMultiProductsInfo.visibility = View.VISIBLE
                showCommodityLogos(commodityList)
            }
            tvCommodityNum.text = CommonUtils.highlight(
                "商品：$commodityNum" + "件", resources.getColor(
                    R.color.color_3e7efe
                ), commodityNum.toString()
            )
            // The payable amount shows "0.00" when salePrice is missing, and only the "￥" part is
            // colored.
            tvPayableAmount.text = CommonUtils.highlight(
                "支付金额：￥${commodityOrderList?.salePrice ?: "0.00"}",
                resources.getColor(R.color.color_ff3200),
                "￥${commodityOrderList?.salePrice ?: "0.00"}"
            )
            tvPayableAmountValue.text = "￥${commodityOrderList?.salePrice ?: "0.00"}"
            tvOrderId.text = "订单号：${commodityOrderList?.orderNo ?: "--"}"

        } else {

            showEmptyView()
        }
    }

    /**
     * MSG_PAY_RESULT tags Alipay results for PayResultHandler. WECHAT_APP_ID is used to create and
     * register the API, to fill every PayReq and to request WeChat pay info, so all three must use
     * the same id.
     */
    companion object {
        const val MSG_PAY_RESULT = 1
        private const val WECHAT_APP_ID = "YOUR_WECHAT_APP_ID"
    }

    @Retention(AnnotationRetention.SOURCE)
    annotation class PayProductInfoStyleFlag

    /**
     * Handler() binds to the looper of the thread that creates it, which is the main thread in
     * onCreate. The handler holds a direct reference to the activity.
     */
    class PayResultHandler(private val activity: WXPayEntryActivity) : Handler() {

        override fun handleMessage(msg: Message) {
            if (msg.what == MSG_PAY_RESULT) {
                @Suppress("UNCHECKED_CAST")
                val resultMap = msg.obj as Map<String?, String?>
                val alipayResult = PayResult(resultMap)
                // The result and status are read but not branched on. The server check runs for
                // every Alipay outcome, including a cancel.
                alipayResult.getResult()
                alipayResult.getResultStatus()
                // 请求服务端校验支付结果
                activity.requestOrderCheck(activity.orderId)
            }
        }
    }

    /**
     * Null until onCreate runs.
     */
    private var handler: PayResultHandler? = null

    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var mAdapter: PayConfigAdapter

    private var order: OrderDetailResponseOrder? = null
    private var orderNo: String? = null
    private var orderId: String? = null
    /**
     * 1 means single-product layout, 3 means multi-product layout.
     */
    private var layoutMode = 1 // 默认单个商品展示模式
    /**
     * -1 means nothing selected. Otherwise it holds the selected config's payforType: 0 WeChat, 1
     * Alipay, 2 and up take the jump-URL flow.
     */
    private var payType: Int = -1
    private val wechatType = 0
    private val alipayType = 1

    // ViewModel
    private val payMethodViewModel by lazy {
        // Each ViewModel is created lazily on first use by NewInstanceFactory, so each needs a
        // no-argument constructor. They are scoped to this activity and survive configuration
        // changes.
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[PayMethodViewModel::class.java]
    }
    private val orderCheckViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[OrderCheckViewModel::class.java]
    }
    // 订单详情
    private val orderDetailViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[OrderDetailViewModel::class.java]
    }
    //支付配置
    private val paymentConfigViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[PaymentConfigViewModel::class.java]
    }
    private val payJumpUrlViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[PayJumpUrlViewModel::class.java]
    }
    private val payInfoViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[PayInfoViewModel::class.java]
    }
}
