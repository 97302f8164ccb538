/*
 * Runs the checkout screen for one order, identified by the "orderID" intent extra. The order
 * detail response fills the product summary, the amount, the order number and the tenant id,
 * starts a countdown from the server's end and current times, and triggers a request for the
 * tenant's payment methods, which fill a selectable list. initView reads orderId, which initData
 * sets, and setupListeners uses the adapter that initView creates, so the base class must call
 * initData, then initView, then setupListeners. Pressing pay sends type 0 to the WeChat SDK and
 * type 1 to Alipay, each through a server request for payment parameters; any type of 2 or more
 * fetches a jump URL for another screen. When either SDK returns, and on every resume, the order
 * status is re-checked with the server and a status of 1 or 2 opens the result screen.
 */
package com.zalvodex.guorentong.nce.wxapi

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
import ne.PayResult
import app.util.CommonUtils
import app.util.DateFormatUtils
import app.util.JsonParser
import app.util.LogUtils2
import app.util.UrlConfig

/**
 * Also acts as the WeChat SDK event handler: handleIntent in initData and onNewIntent dispatch SDK
 * results to onReq and onResp.
 */
class WXPayEntryActivity : CommonBaseActivity(), IWXAPIEventHandler {
    /**
     * Set to 1 for a single product and 3 for two or more products in showOrderInfo.
     */
    private var layoutMode: Int = 1 // 单商品
    /**
     * Compared against payforType from the clicked config item, both on the pay button and in
     * handlePayInfo.
     */
    private val alipayType = 1 // 支付宝支付
    /**
     * Holds payforType of the last clicked config item; -1 means nothing is selected, so the pay
     * button only shows the "choose a method" toast.
     */
    private var selectedPayType: Int = -1
    /**
     * payforType value that routes the pay button and handlePayInfo to the WeChat flow.
     */
    private var wechatType: Int = 0
    /**
     * Copied from the order detail. It is required by the payment config and pay info requests,
     * which are skipped without feedback while it is null.
     */
    private var tenantId: String? = null
    private var orderNo: String? = null // 请求支付跳转链接时使用
    /**
     * Created in onCreate on the main thread so the Alipay result, produced on a worker thread, is
     * handled on the main thread.
     */
    private var payHandler: PayResultHandler? = null
    /**
     * Each view model comes from a ViewModelProvider scoped to this activity with
     * NewInstanceFactory, so it needs a no-argument constructor and is created on first access.
     */
    private val payMethodViewModel: PayMethodViewModel by lazy {
        ViewModelProvider(
            this, ViewModelProvider.NewInstanceFactory()
        ).get(PayMethodViewModel::class.java)
    }
    private val orderCheckViewModel: OrderCheckViewModel by lazy {
        ViewModelProvider(
            this, ViewModelProvider.NewInstanceFactory()
        ).get(OrderCheckViewModel::class.java)
    }
    private val orderDetailViewModel: OrderDetailViewModel by lazy {
        ViewModelProvider(
            this, ViewModelProvider.NewInstanceFactory()
        ).get(OrderDetailViewModel::class.java)
    }
    private val paymentConfigViewModel: PaymentConfigViewModel by lazy {
        ViewModelProvider(
            this, ViewModelProvider.NewInstanceFactory()
        ).get(PaymentConfigViewModel::class.java)
    }
    private val payJumpUrlViewModel: PayJumpUrlViewModel by lazy {
        ViewModelProvider(
            this, ViewModelProvider.NewInstanceFactory()
        ).get(PayJumpUrlViewModel::class.java)
    }
    /**
     * Serves both payment SDKs: getWechatPayInfo for type 0 and getPayInfo for type 1, with both
     * results going to handlePayInfo.
     */
    private val payInfoViewModel: PayInfoViewModel by lazy {
        ViewModelProvider(
            this, ViewModelProvider.NewInstanceFactory()
        ).get(PayInfoViewModel::class.java)
    }
    /**
     * lateinit: assigned in initView, so setupListeners and handlePaymentConfig throw if they run
     * before it.
     */
    private lateinit var adapter: PayConfigAdapter
    /**
     * lateinit: created in initData; onNewIntent and startWechatPay need it to exist already.
     */
    private lateinit var wxApi: IWXAPI
    private lateinit var linearLayoutManager: LinearLayoutManager

    // 服务相关
    private var countDownService: CountDownTimerService? = null
    /**
     * Set from each countdown tick; the pay button refuses to start any payment once it is true.
     */
    private var countdownFinished = false // 如果过期不允许交易
    /**
     * Bound in startCountDownService; when the bind completes, the activity subscribes to the
     * service's ticks.
     */
    private var countDownBound = false
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(
            name: ComponentName,
            service: IBinder
        ) {
            // The binder must be the service's LocalBinder; any other IBinder type makes this cast
            // throw.
            countDownService = (service as CountDownTimerService.LocalBinder).getService()
            // Each tick carries the remaining time and a finished flag. Ticks that arrive while
            // the activity is finishing or destroyed are dropped, so views are not touched after
            // teardown.
            countDownService?.setOnCountDownListener { time, finished ->
                if (isFinishing || isDestroyed) return@setOnCountDownListener
                countdownFinished = finished
                if (finished) {
                    // On expiry the title is pinned to a zero countdown and the button switches to
                    // the faded background. The button stays enabled, so expiry is enforced by the
                    // countdownFinished check in the click handler.
                    getTitleView().setText(
                        zc.CommonUtils.highlight(
                            "结算 00:00:00", resources.getColor(R.color.color_ff3200), "00:00:00"
                        )
                    )
                    findViewById<LoadingButton>(ViewIds.loadingButtonPay).setmBtnBackground(
                        resources.getDrawable(com.live.genseelib.R.drawable.bg_rect_round_solid_6_663b70ff)
                    )
                    LogUtils2.e("倒计时结束", "-----------")
                } else {
                    // Every unfinished tick restores the active background and redraws the
                    // countdown in the title.
                    findViewById<LoadingButton>(ViewIds.loadingButtonPay).setmBtnBackground(
                        resources.getDrawable(R.drawable.bg_rect_round_solid_6_3e7efe)
                    )
                    updateCountDownText(time)
                }
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {
        }
    }
    /**
     * The latest order from the detail response, kept so the expand control can open the full
     * commodity list.
     */
    private var order: OrderDetailResponseOrder? = null
    /**
     * Used by the detail, pay info, jump URL and order check requests; checkOrderStatus does
     * nothing while it is null.
     */
    private var orderId: String? = null

    /**
     * 处理支付配置数据
     */
    private fun handlePaymentConfig(data: PaymentConfigResponseBean?) {
        // A null response leaves the current payment UI unchanged.
        if (data == null) return
        var list: List<PaymentConfigDataX>? = data.data?.data ?: emptyList()
        // An empty or missing list hides the pay button and the whole payment section, so nothing
        // can be paid.
        if (list.isNullOrEmpty()) { // 无可支付的方式
            findViewById<LoadingButton>(ViewIds.loadingButtonPay).visibility = View.GONE
            findViewById<ConstraintLayout>(ViewIds.clPaymentMethod).visibility = View.GONE
        } else {
            findViewById<LoadingButton>(ViewIds.loadingButtonPay).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(ViewIds.clPaymentMethod).visibility = View.VISIBLE
            // When config items exist, the fixed WeChat and Alipay rows are hidden because the
            // adapter list provides the choices. This overrides whatever updatePayVisibility
            // showed.
            findViewById<View>(ViewIds.viewLineWechat).visibility = View.GONE
            findViewById<RelativeLayout>(ViewIds.rlWechatPay).visibility = View.GONE
            findViewById<View>(ViewIds.viewLineAliPay).visibility = View.GONE
            findViewById<RelativeLayout>(ViewIds.rlAliPay).visibility = View.GONE
            // The empty check above means data.data.data is non-null here, so the !! does not
            // throw. The adapter receives a mutable copy.
            adapter.setNewData(data.data?.data!!.toMutableList())
        }

    }

    /**
     * 校验订单是否有效
     */
    private fun handleOrderCheck(data: OrderCheckResponseBean?) {
        if (data == null || isFinishing) return
        // Status 1 or 2 opens the result screen in this screen's place; status 3 shows a toast,
        // and any other status does nothing.
        when (data.data.status) {
            1, 2 -> {
                startActivity(Intent(this, OrderResultActivity::class.java))
                finish()
            }

            3 -> {
                CommonUtils.showToast(this, getString(R.string.order_invalid))
            }
        }
    }

    private fun handlePayJumpUrl(data: PayJumpUrlResponseBean?) {
        if (data == null) return
        // A null URL opens nothing and shows no message.
        var jumpUrl: String? = data.data.data
        jumpUrl?.let {
            OtherPayActivity.start(this, it, "支付")
        }
    }

    private fun handlePayInfo(data: PayInfoResponseBean?) {
        if (data == null) return
        // msg 0 carries the payment parameters. Every other listed code only shows a toast, and
        // unlisted codes such as 6 or 19 fall to the generic data error toast.
        when (data.data.msg) {
            0 -> {
                var payParam: String? = data.data.p
                // Reads selectedPayType when the response arrives, not when the request was sent.
                // The WeChat path needs a non-null parameter string, while Alipay receives it even
                // when null.
                if (selectedPayType == wechatType) {
                    payParam?.let { startWechatPay(it) }
                } else if (selectedPayType == alipayType) {
                    startAlipayPay(payParam)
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
            18 -> CommonUtils.showToast(this, "订单已取消")
            98 -> CommonUtils.showToast(this, "该内容不支持微信支付，请选择其他支付方式或前往PC端支付")
            99 -> CommonUtils.showToast(this, "不支持该支付方式")
            else -> CommonUtils.showToast(this, getString(R.string.data_error))
        }
    }

    /**
     * 处理订单详情
     */
    private fun handleOrderDetail(data: OrderDetailResponseBean?) {
        if (data == null) return
        // Order number and tenant id are taken from this order and are used later by the jump URL,
        // pay info and payment config requests.
        order = data.data?.order
        orderNo = order?.orderNo
        tenantId = order?.tenantId
        showOrderInfo(order)
        var endTime = order?.endTime
        var nowTime = order?.newTime
        // Remaining time is the server end time minus the server's own current time, so the device
        // clock plays no part. Example: endTime 5,000,000 and newTime 4,100,000 give 900,000 ms, a
        // 15:00 countdown. If either value is null, no countdown starts.
        if (endTime != null && nowTime != null) {
            applyRemainingTime(endTime - nowTime)
        }
        // The payment methods list is requested only after a detail response carrying a tenant id,
        // so it depends on the detail request succeeding.
        tenantId?.let {
            paymentConfigViewModel.getPaymentConfig(
                UrlConfig.getInstance().getPaymentConfigUrl(this), it
            )
        }
    }

    /**
     * 根据剩余时间设置结算按钮
     */
    private fun applyRemainingTime(remainingTime: Long) {
        // Resets the title and enables the button before deciding which state to show, so a reload
        // starts from a known state.
        getTitleView().text = "结算"
        findViewById<LoadingButton>(ViewIds.loadingButtonPay).setmBtnEnabled(true)
        // With time left, the countdown service starts with one-second steps and the title is
        // drawn at once, without waiting for the first tick. With zero or less, only the faded
        // background is shown and no service is bound.
        if (remainingTime > 0) {
            findViewById<LoadingButton>(ViewIds.loadingButtonPay).setmBtnBackground(
                resources.getDrawable(R.drawable.bg_rect_round_solid_6_3e7efe)
            )
            startCountDownService(remainingTime, 1000)
            updateCountDownText(remainingTime)
        } else {
            findViewById<LoadingButton>(ViewIds.loadingButtonPay).setmBtnBackground(
                resources.getDrawable(R.drawable.bg_rect_round_solid_6_663e7efe)
            )
        }
    }

    /**
     * 处理支付方式显示
     */
    private fun handlePayMethod(data: PayMethodResponseBean?) {
        if (data == null) return
        // A missing payMethod defaults to 5, which falls into updatePayVisibility's else branch
        // and hides the payment UI.
        val payMethod = data.data?.data?.payMethod ?: 5
        updatePayVisibility(payMethod)
    }

    /**
     * 支付方式获取失败时隐藏支付区域
     */
    private fun handlePaymentVisibility(message: String?) {
        // Any non-null error message from the pay method request hides both the payment section
        // and the pay button.
        if (message == null) return
        findViewById<ConstraintLayout>(ViewIds.clPaymentMethod).visibility = View.GONE
        findViewById<LoadingButton>(ViewIds.loadingButtonPay).visibility = View.GONE
    }

    private fun startCountDownService(
        totalMillSec: Long, countDownMillStep: Long
    ) {
        // Checks whether the service is running, not whether this activity is bound to it. If it
        // is already running, no new bind happens, so a reload does not restart the countdown with
        // the new remaining time.
        val checkServiceBound =
            CommonUtils.isServiceRunning(
                this, CountDownTimerService::class.java.name
            )
        if (!checkServiceBound) {
            val intent = Intent(this, CountDownTimerService::class.java)
            intent.putExtra("totalMillSec", totalMillSec)
            intent.putExtra("countDownMillStep", countDownMillStep)
            // The total and step travel as intent extras. BIND_AUTO_CREATE creates the service if
            // needed, and onServiceConnected then subscribes to its ticks.
            countDownBound = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        }
    }

    /**
     * 展示订单信息
     */
    private fun showOrderInfo(order: OrderDetailResponseOrder?) {
        val orders = order?.orderList
        // A missing order or an empty product list shows the empty view and returns before any
        // amount or order number is filled in.
        if (order == null || orders.isNullOrEmpty()) {
            showEmptyView()
            return
        }
        val size = orders.size
        // Exactly one product uses the single-product card; two or more use the horizontal logo
        // strip.
        when (size) {
            // 单商品
            1 -> {
                layoutMode = 1
                findViewById<ConstraintLayout>(ViewIds.clSingleHProductsInfo).visibility =
                    View.VISIBLE
                findViewById<ConstraintLayout>(ViewIds.clMultiProductsInfo).visibility = View.GONE
                showSingleProduct(orders.first())
            }
            // 多商品
            else -> {
                layoutMode = 3
                findViewById<ConstraintLayout>(ViewIds.clSingleHProductsInfo).visibility = View.GONE
                findViewById<ConstraintLayout>(ViewIds.clMultiProductsInfo).visibility = View.VISIBLE

                showMultiCommodities(orders)
            }
        }
        // For 3 products the text is "商品：3件", with "3" passed as the substring to colour.
        findViewById<TextView>(ViewIds.tvCommodityNum).text = zc.CommonUtils.highlight(
            "商品：" + size + "件",
            resources.getColor(R.color.color_3e7efe),
            size.toString()
        )
        // A null salePrice shows as 0.00 both here and in the separate amount value field below.
        val spannable = zc.CommonUtils.highlight(
            "支付金额：￥" + (order.salePrice ?: "0.00"),
            resources.getColor(R.color.color_ff3200),
            "￥" + (order.salePrice ?: "0.00")
        )
        findViewById<TextView>(ViewIds.tvPayableAmount).text = spannable
        findViewById<TextView>(ViewIds.tvPayableAmountValue).text =
            "￥" + (order.salePrice ?: "0.00")
        // A null order number shows as "--".
        findViewById<TextView>(ViewIds.tvOrderId).text = "订单号：" + (order.orderNo ?: "--")
    }

    /**
     * 多商品横向展示
     */
    private fun showMultiCommodities(orders: List<OrderDetailResponseOrderX>) {
        findViewById<RecyclerView>(ViewIds.rvCommodity).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // This local variable shadows the adapter field, so the payment config adapter is left
        // untouched.
        var adapter = CommodityLogoHAdapter(this, orders.toMutableList())
        findViewById<RecyclerView>(ViewIds.rvCommodity).adapter = adapter
    }

    /**
     * 弹窗显示商品项
     */
    private fun showCommodityDialog(orders: List<OrderDetailResponseOrderX>) {
        // Opens the full product list in a bottom sheet tagged "Dialog". The expand listener
        // debounces this call.
        OrderCommodityBottomSheetDialogFragment.newInstance(orders)
            .show(supportFragmentManager, "Dialog")
    }

    private fun startAlipayPay(payParam: String?) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread and posts the result
        // map to payHandler as a MSG_PAY_RESULT message.
        val payRunnable = Runnable {
            val alipay = PayTask(this)
            val result: Map<String, String> = alipay.payV2(payParam, true)
            val msg = Message().apply {
                what = MSG_PAY_RESULT
                obj = result
            }
            payHandler?.sendMessage(msg)
        }
        Thread(payRunnable).start()
    }

    private fun onPayJumpUrlFailure(message: String?) {}

    private fun onPayInfoFailure(message: String?) {}

    /**
     * 微信支付实现方法。
     *
     * @param payParam 微信支付服务器生成的支付参数。
     */
    private fun startWechatPay(payParam: String) {
        // payParam is a JSON string; each parsed field is copied into the matching PayReq field,
        // with packageX going into packageValue.
        val bean = JsonParser.fromJson(
            payParam, WxPayDataBean::class.java
        )
        val req = PayReq().apply {
            appId = "YOUR_WECHAT_APP_ID"
            partnerId = bean.partnerid
            prepayId = bean.prepayid
            timeStamp = bean.timestamp
            packageValue = bean.packageX
            sign = bean.sign
            extData = "app data"
            nonceStr = bean.noncestr
        }
        // Hands the request to the WeChat app; the outcome returns later through onResp.
        wxApi.sendReq(req)
    }

    /**
     * 更新结算按钮上的倒计时
     */
    private fun updateCountDownText(time: Long) {
        val countDownText = DateFormatUtils.formatCountDown(time + 500) // 四舍五入
        getTitleView().text = countDownText // 更新倒计时显示
        // Overwrites the plain text set just above with a version where the countdown part is
        // coloured.
        getTitleView().text = zc.CommonUtils.highlight(
            "结算 $countDownText", resources.getColor(R.color.color_ff3200), countDownText
        )
    }

    /**
     * 单商品信息
     */
    @SuppressLint("SetTextI18n")
    private fun showSingleProduct(product: OrderDetailResponseOrderX?) {
        // A null product gives an empty name and a null type, which takes the fallback branch.
        val productName = product?.productName ?: ""
        val productType = product?.productType
        val productPrice = product?.salePrice
        val productLogo = product?.logo
        val timeContent = product?.daysExpire
        val studyTimeConfig = product?.studyTimeConfig
        // Types 0 and 1 show a validity line and type 3 uses a bundled image. Each branch passes
        // its own last argument to displayImage, and a missing logo is replaced by "--".
        when (productType) {
            // 课程
            0 -> {
                ImageLoader.getInstance().displayImage(
                    this, productLogo ?: "--", findViewById<ImageView>(ViewIds.ivCommodity), 0
                )
                findViewById<TextView>(ViewIds.tvCommodityName).text = productName
                findViewById<TextView>(ViewIds.tvValidPeriod).visibility = View.VISIBLE
                // Study time config 0 shows the long-term text, 1 fills the days template with
                // daysExpire, 2 shows daysExpire as a range with "~" replaced by "至", and anything
                // else shows the fallback text.
                when (studyTimeConfig) {
                    0 -> {
                        findViewById<TextView>(ViewIds.tvValidPeriod).setText(R.string.study_time_long_time)
                    }

                    1 -> {
                        findViewById<TextView>(ViewIds.tvValidPeriod).text =
                            java.lang.String.format(
                                resources.getString(R.string.study_time_days),
                                timeContent
                            )
                    }

                    2 -> {
                        findViewById<TextView>(ViewIds.tvValidPeriod).text =
                            resources.getString(R.string.study_time_colon) + (timeContent?.replace(
                                "~", "至",
                                false
                            ))
                    }

                    else -> {
                        findViewById<TextView>(ViewIds.tvValidPeriod).setText(R.string.study_time_known)
                    }
                }
            }
            // 项目
            1 -> {
                ImageLoader.getInstance().displayImage(
                    this, productLogo ?: "--", findViewById<ImageView>(ViewIds.ivCommodity), 1
                )
                findViewById<TextView>(ViewIds.tvCommodityName).text = productName
                findViewById<TextView>(ViewIds.tvValidPeriod).visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.tvValidPeriod).text =
                    "项目时间：" + (timeContent?.replace(
                        "~", "至",
                        false
                    ))
            }

            2 -> {
                ImageLoader.getInstance().displayImage(
                    this, productLogo ?: "--", findViewById<ImageView>(ViewIds.ivCommodity), 6
                )
                findViewById<TextView>(ViewIds.tvCommodityName).text = productName
                findViewById<TextView>(ViewIds.tvValidPeriod).visibility = View.GONE
            }
            // 党费
            3 -> {
                // Type 3 ignores the product logo and always shows the bundled party-fee drawable.
                ImageLoader.getInstance().displayImageRes(
                    this,
                    R.drawable.party_fee_default,
                    findViewById<ImageView>(ViewIds.ivCommodity)
                )
                findViewById<TextView>(ViewIds.tvCommodityName).text = productName
                findViewById<TextView>(ViewIds.tvValidPeriod).visibility = View.GONE
            }
            // 兜底情况处理
            else -> {
                ImageLoader.getInstance().displayImage(
                    this, productLogo ?: "--", findViewById<ImageView>(ViewIds.ivCommodity), 0
                )
                findViewById<TextView>(ViewIds.tvCommodityName).text = productName
                findViewById<TextView>(ViewIds.tvValidPeriod).visibility = View.GONE
            }

        }
    }

    /**
     * 商品信息展示样式标记
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class PayProductInfoStyleFlag

    override fun onPreInit() {
        super.onPreInit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set before the handler is created, so the views exist before the base
        // class hooks look them up.
        setContentView(R.layout.activity_pay)
        payHandler = PayResultHandler(this)
    }

    override fun initListener() {
        // Clicking a config item records its payforType as the selected type and marks it by id
        // (empty when the id is null) and by position in the adapter.
        adapter.setOnItemClickListener(object : PayConfigAdapter.OnItemClickListener {
            override fun onItemClick(v: View?, bean: PaymentConfigDataX?, position: Int) {
                LogUtils2.e(
                    "WXPayEntryActivity",
                    "mAdapter:onItemClick:" + position + "被点击"
                )
                // A null bean or payforType resets the selection to -1.
                selectedPayType = bean?.payforType ?: -1
                val selectedKey: String = bean?.id ?: ""
                adapter.setSelectedItem(selectedKey, position)
            }
        })

        findViewById<LoadingButton>(ViewIds.loadingButtonPay).setOnLoadingClickListener {
            // Blocks every payment type once the countdown has reported it is finished.
            if (!countdownFinished) {
                LogUtils2.e("WXPayEntryActivity", "订单已过期自动关闭")
                if (selectedPayType == wechatType) { // 微信支付
                    // The WeChat check happens before the server request, so no payment parameters
                    // are requested when the app is missing.
                    if (CommonUtils.isWeChatInstalled(this)) {
                        tenantId?.let {
                            // Requests WeChat parameters with pay type 0 and the same app id
                            // string used for SDK registration; this does nothing while tenantId
                            // is null.
                            payInfoViewModel.getWechatPayInfo(
                                UrlConfig.getInstance().getPayInfoUrl(
                                    this@WXPayEntryActivity, orderId
                                ), 0, it, "YOUR_WECHAT_APP_ID"
                            )
                        }
                    } else {
                        // 未安装微信，提示用户
                        CommonUtils.showToast(
                            this,
                            getString(R.string.no_install_wechat)
                        )
                    }
                } else if (selectedPayType == alipayType) {
                    tenantId?.let {
                        // Requests Alipay parameters with pay type 1; this also does nothing while
                        // tenantId is null.
                        payInfoViewModel.getPayInfo(
                            UrlConfig.getInstance().getPayInfoUrl(
                                this@WXPayEntryActivity,
                                orderId
                            ),
                            1,
                            it
                        )
                    }
                } else if (selectedPayType in 2 until Int.MAX_VALUE) {
                    LogUtils2.e("WXPayEntryActivity", "其他支付：" + selectedPayType)
                    payJumpUrlViewModel.getPayJumpUrl(
                        UrlConfig.getInstance().getPayJumpUrlUrl(this@WXPayEntryActivity),
                        orderId ?: "",
                        orderNo ?: ""
                    )
                } else {
                    CommonUtils.showToast(this@WXPayEntryActivity, "请选择支付方式")
                }
            } else {
                // 订单已过期，拦截并提示用户
                CommonUtils.showToast(this@WXPayEntryActivity, "订单已过期自动关闭")
            }

        }

        // Opens the commodity dialog for the current order. Taps less than 800 ms after the last
        // accepted one are ignored: taps at 1000, 1500 and 1900 ms open the dialog on the first
        // and third.
        findViewById<TextView>(ViewIds.tvSpread).setOnClickListener(object : View.OnClickListener {
            // 防止快速重复点击
            private var lastClickTime = 0L

            override fun onClick(v: View?) {
                val now = System.currentTimeMillis()
                if (now - lastClickTime >= 800) {
                    lastClickTime = now
                    order?.orderList?.let { showCommodityDialog(it) }
                }
            }
        })
    }

    override fun initData() {
        // The SDK must be created before handleIntent, which routes a WeChat result intent that
        // launched this activity to onResp.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        wxApi.handleIntent(intent, this)
        wxApi.registerApp("YOUR_WECHAT_APP_ID")

        // Must be read before initView runs, because that is where the detail request uses it.
        orderId = intent.getStringExtra(
            "orderID"
        )

        payMethodViewModel.loadingState.bind(this@WXPayEntryActivity, this@WXPayEntryActivity)
        // Each view model's data LiveData goes to its handler and its message LiveData goes to a
        // failure callback, all tied to this activity's lifecycle.
        payMethodViewModel.payMethod.observe(this) { data ->
            handlePayMethod(data)
        }
        payMethodViewModel.message.observe(this) { message ->
            handlePaymentVisibility(message)
        }
        // 订单详情
        orderDetailViewModel.loadingState.bind(this@WXPayEntryActivity, this@WXPayEntryActivity)
        // The detail result is the root of the chain: it sets tenantId and orderNo and triggers
        // the payment config request.
        orderDetailViewModel.orderDetail.observe(
            this@WXPayEntryActivity
        ) { data: OrderDetailResponseBean? ->
            handleOrderDetail(data)
        }
        orderDetailViewModel.message.observe(
            this@WXPayEntryActivity
        ) { message: String? ->
            onOrderDetailFailure(message)
        }
        // 获取支付配置
        paymentConfigViewModel.loadingState.bind(this@WXPayEntryActivity, this@WXPayEntryActivity)
        paymentConfigViewModel.paymentConfig.observe(
            this@WXPayEntryActivity
        ) { data: PaymentConfigResponseBean? ->
            handlePaymentConfig(data)
        }
        paymentConfigViewModel.message.observe(
            this@WXPayEntryActivity
        ) { message: String? ->
            onPaymentConfigFailure(
                message
            )
        }
        // 支付跳转链接
        payJumpUrlViewModel.loadingState.bind(this@WXPayEntryActivity, this@WXPayEntryActivity)
        payJumpUrlViewModel.payJumpUrl.observe(
            this@WXPayEntryActivity
        ) { data: PayJumpUrlResponseBean? ->
            handlePayJumpUrl(data)
        }
        payJumpUrlViewModel.message.observe(
            this@WXPayEntryActivity
        ) { message: String? ->
            onPayJumpUrlFailure(
                message
            )
        }
        orderCheckViewModel.loadingState.bind(this@WXPayEntryActivity, this@WXPayEntryActivity)
        orderCheckViewModel.orderCheck.observe(
            this@WXPayEntryActivity
        ) { data: OrderCheckResponseBean? ->
            handleOrderCheck(data)
        }
        orderCheckViewModel.message.observe(
            this@WXPayEntryActivity
        ) { message: String? ->
            onOrderCheckFailure(
                message
            )
        }
        payInfoViewModel.loadingState.bind(this@WXPayEntryActivity, this@WXPayEntryActivity)
        // Pay info results decide whether the WeChat or Alipay SDK starts, or which error toast is
        // shown.
        payInfoViewModel.payInfo.observe(this@WXPayEntryActivity) { data: PayInfoResponseBean? ->
            handlePayInfo(
                data
            )
        }
        payInfoViewModel.message.observe(
            this@WXPayEntryActivity
        ) { message: String? ->
            onPayInfoFailure(
                message
            )
        }
    }

    override fun initView() {
        // Starts with the plain "结算" title; the countdown replaces it once the order detail
        // arrives.
        setupTitleBar("结算", false, null, null, null, true, false, null, null)
        // With no orderId, no detail request is sent and the screen stays in its initial hidden
        // state.
        orderId?.let { orderId ->
            orderDetailViewModel.getOrderDetail(
                UrlConfig.getInstance().getOrderDetailUrl(
                    this@WXPayEntryActivity,
                    orderId
                )
            )
        }
        // The payment section and pay button stay hidden until payment data arrives, so payment
        // cannot start before it is loaded.
        findViewById<ConstraintLayout>(ViewIds.clPaymentMethod).visibility = View.GONE
        findViewById<LoadingButton>(ViewIds.loadingButtonPay).visibility = View.GONE
        // Starts with an empty list; handlePaymentConfig later replaces the data.
        adapter = PayConfigAdapter(this@WXPayEntryActivity, mutableListOf())
        findViewById<RecyclerView>(ViewIds.rvPay).adapter = adapter
        linearLayoutManager = LinearLayoutManager(this@WXPayEntryActivity)
        findViewById<RecyclerView>(ViewIds.rvPay).layoutManager = linearLayoutManager
    }

    /**
     * Re-sends the order detail request; its handler then re-applies the remaining time and
     * requests the payment config again.
     */
    override fun onReload() {
        super.onReload()
        orderDetailViewModel.getOrderDetail(
            UrlConfig.getInstance().getOrderDetailUrl(
                this@WXPayEntryActivity,
                this@WXPayEntryActivity.orderId
            )
        )
    }

    /**
     * Unbinds only when this activity bound the countdown service in startCountDownService.
     */
    override fun onDestroy() {
        if (countDownBound) {
            countDownBound = false
            unbindService(serviceConnection)
        }
        super.onDestroy()
        // Removes pending Alipay result messages so none reaches this destroyed activity.
        payHandler?.removeCallbacksAndMessages(null)
    }

    /**
     * Payment method 1 or 4 shows both WeChat and Alipay rows, 2 shows WeChat only, 3 shows Alipay
     * only, and any other value hides the whole payment area.
     */
    private fun updatePayVisibility(payMethod: Int) {
        when (payMethod) {
            1 -> {
                findViewById<LoadingButton>(ViewIds.loadingButtonPay).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(ViewIds.clPaymentMethod).visibility = View.VISIBLE
                findViewById<View>(ViewIds.viewLineWechat).visibility = View.VISIBLE
                findViewById<RelativeLayout>(ViewIds.rlWechatPay).visibility = View.VISIBLE
                findViewById<View>(ViewIds.viewLineAliPay).visibility = View.VISIBLE
                findViewById<RelativeLayout>(ViewIds.rlAliPay).visibility = View.VISIBLE
            }

            2 -> {
                findViewById<LoadingButton>(ViewIds.loadingButtonPay).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(ViewIds.clPaymentMethod).visibility = View.VISIBLE
                findViewById<View>(ViewIds.viewLineWechat).visibility = View.VISIBLE
                findViewById<RelativeLayout>(ViewIds.rlWechatPay).visibility = View.VISIBLE
                findViewById<View>(ViewIds.viewLineAliPay).visibility = View.GONE
                findViewById<RelativeLayout>(ViewIds.rlAliPay).visibility = View.GONE
            }

            3 -> {
                findViewById<LoadingButton>(ViewIds.loadingButtonPay).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(ViewIds.clPaymentMethod).visibility = View.VISIBLE
                findViewById<View>(ViewIds.viewLineWechat).visibility = View.GONE
                findViewById<RelativeLayout>(ViewIds.rlWechatPay).visibility = View.GONE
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

            else -> {
                findViewById<LoadingButton>(ViewIds.loadingButtonPay).visibility = View.GONE
                findViewById<ConstraintLayout>(ViewIds.clPaymentMethod).visibility = View.GONE
            }
        }
    }

    /**
     * Holds the activity directly and uses the no-argument Handler constructor, which attaches to
     * the looper of the thread that creates it, here the main thread from onCreate.
     */
    private class PayResultHandler(private val activity: WXPayEntryActivity) : Handler() {

        override fun handleMessage(msg: Message) {
            if (msg.what == MSG_PAY_RESULT) {
                // payV2 returns a Map<String, String>, which is why this unchecked cast matches
                // the message built in startAlipayPay.
                val result = msg.obj as Map<String, String>
                val payResult = PayResult(result)
                val resultInfo = payResult.result
                val resultStatus = payResult.resultStatus
                // 检查订单状态
                activity.checkOrderStatus(orderId = activity.orderId)
            }
        }

    }

    private fun doNothing() {}

    /**
     * Asks the server for the order's current status; the result goes to handleOrderCheck. A null
     * orderId sends nothing.
     */
    private fun checkOrderStatus(orderId: String?) {
        if (orderId != null) {
            orderCheckViewModel.checkOrder(
                UrlConfig.getInstance().getOrderCheckUrl(this@WXPayEntryActivity),
                orderId
            )
        }
    }

    private fun onOrderCheckFailure(message: String?) {}

    private fun onOrderDetailFailure(message: String?) {}

    private fun onPaymentConfigFailure(message: String?) {}

    /**
     * When an intent reaches an existing instance, it is stored as the current intent and passed
     * to the SDK so a WeChat result still reaches onResp.
     */
    override fun onNewIntent(intent: Intent?) {
        setIntent(intent)
        wxApi.handleIntent(intent, this@WXPayEntryActivity)
    }

    override fun onReq(baseReq: BaseReq?) {

    }

    override fun onResp(baseResp: BaseResp?) {
        // Only pay responses trigger a check, and errCode is not read, so the server status
        // decides the outcome. A null baseResp throws here.
        if (baseResp!!.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            checkOrderStatus(orderId)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first launch and the return from WeChat, Alipay or
        // the jump URL screen, so payments finished elsewhere are picked up.
        checkOrderStatus(orderId)
    }


    companion object {
        /**
         * The what value that PayResultHandler accepts; startAlipayPay uses it to tag the Alipay
         * result message.
         */
        const val MSG_PAY_RESULT = 1 /*支付宝支付结果回调*/
    }
}
