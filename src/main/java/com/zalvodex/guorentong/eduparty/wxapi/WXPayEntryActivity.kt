/*
 * Runs a checkout screen for one order, and receives WeChat SDK callbacks through
 * IWXAPIEventHandler. initData reads the "orderID" extra and wires six view models, each with a
 * result and an error observer. An order-detail result stores the order number and tenant id,
 * binds the goods and amount, starts the expiry countdown from endTime - newTime, and then
 * requests the payment config with the tenant id. Picking a config row sets selectedPayType, which
 * the pay button uses to request WeChat or Alipay pay info or a jump URL. WeChat results arrive in
 * onResp and Alipay results in PayResultHandler, and both end in checkOrder, as does every
 * onResume.
 */
package com.zalvodex.guorentong.eduparty.wxapi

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
import span.SpanHelper
import util.CommonUtils
import app.util.DateFormatUtils
import app.util.JsonParser
import app.util.LogUtils2
import app.util.UrlConfig

/**
 * Lets PayResultHandler cast the Alipay result in msg.obj to a Map without a warning.
 */
@Suppress("UNCHECKED_CAST")
class WXPayEntryActivity : CommonBaseActivity(), IWXAPIEventHandler {
    /**
     * Message.what tag set by payAlipay's worker thread and matched in
     * PayResultHandler.handleMessage.
     */
    companion object {
        const val SDK_PAY_FLAG = 1
    }

    // 定义变量
    private lateinit var wxApi: IWXAPI
    /**
     * Created in onCreate on the main thread, so Alipay results posted from the worker thread are
     * handled on the main thread; its pending messages are cleared in onDestroy.
     */
    private var payHandler: PayResultHandler? = null
    /**
     * -1 means nothing is chosen yet. Otherwise it holds the payforType of the tapped config row
     * and is read by both the pay button and handlePayInfo.
     */
    private var selectedPayType = -1
    /**
     * Filled from the order detail together with tenantId; the jump-URL request sends "" while it
     * is still null.
     */
    private var orderNo: String? = null
    /**
     * Taken from the launch intent; every order request and checkOrder is skipped while it is
     * null.
     */
    private var orderId: String? = null
    /**
     * Needed by the pay-info and payment-config requests; neither is sent while it is null.
     */
    private var tenantId: String? = null
    /**
     * bindOrder sets 1 when the order has one item and 3 when it has several.
     */
    private var productLayoutMode = 1
    /**
     * payforType codes: 0 is WeChat and 1 is Alipay; every value from 2 up goes to the jump-URL
     * path.
     */
    private var wechatPayType = 0
    private val alipayPayType = 1

    /**
     * Latest order detail; the tvSpread dialog reads its orderList.
     */
    private var order: OrderDetailResponseOrder? = null
    /**
     * Assigned when the countdown service binds in serviceConnection.
     */
    private var countDownService: CountDownTimerService? = null

    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var payConfigAdapter: PayConfigAdapter

    /**
     * Becomes true once the countdown listener reports isFinish; the pay button then shows the
     * expiry toast instead of paying.
     */
    private var countDownEnded = false


    /**
     * Each view model is created lazily on first use through NewInstanceFactory, so it needs a
     * no-argument constructor; it is kept in this activity's ViewModelStore.
     */
    private val payMethodViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(PayMethodViewModel::class.java)
    }
    private val orderCheckViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(OrderCheckViewModel::class.java)
    }

    private val orderDetailViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(OrderDetailViewModel::class.java)
    }
    private val paymentConfigViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(PaymentConfigViewModel::class.java)
    }
    private val payJumpUrlViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(PayJumpUrlViewModel::class.java)
    }
    private val payInfoViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(PayInfoViewModel::class.java)
    }
    /**
     * Sets the layout before the base class touches any synthetic views, then creates the handler
     * on the main thread's Looper.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay)
        payHandler = PayResultHandler(this)
    }

    /**
     * Builds the title, hides the payment section until a config or pay-method result shows it,
     * and creates the adapter with an empty list. It must run before initListener, which reads the
     * lateinit payConfigAdapter.
     */
    override fun initView() {
        initTitleBar("结算", showDivider = true, immersive = false)

        // Requests the order detail only when orderId is already set.
        orderId?.let { id ->
            val url = UrlConfig.getInstance().getOrderDetailUrl(this, id)
            orderDetailViewModel.getOrderDetail(url)
        }

        clPaymentMethod.visibility = View.GONE
        loadingButtonPay.visibility = View.GONE

        payConfigAdapter = PayConfigAdapter(this, emptyList<PaymentConfigDataX>().toMutableList())
        rvPay.adapter = payConfigAdapter
        linearLayoutManager = LinearLayoutManager(this)
        rvPay.layoutManager = linearLayoutManager
    }

    override fun initListener() {
        // A tap stores the row's payforType (-1 if data is null) and marks the row selected by its
        // id ("" if null).
        payConfigAdapter.setOnItemClickListener(object : PayConfigAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, data: PaymentConfigDataX?, position: Int) {
                LogUtils2.e("WXPayEntryActivity", "mAdapter:onItemClick:$position被点击")
                selectedPayType = data?.payforType ?: -1
                payConfigAdapter.setSelected(data?.id ?: "", position)
            }
        })


        // Branches are tested in order: 0 goes to WeChat, 1 to Alipay, 2 up to Int.MAX_VALUE - 1
        // to the jump URL, and -1 or anything else gives a "choose a method" toast. For example,
        // payforType 5 requests a jump URL.
        loadingButtonPay.setOnLoadingClickListener {
            if (countDownEnded != true) {
                LogUtils2.e("WXPayEntryActivity", "订单已过期自动关闭")
                when (selectedPayType) {
                    wechatPayType -> {
                        // WeChat pay info is requested only if the client is installed. The
                        // request carries pay type 0, the tenant id and the app id.
                        if (CommonUtils.isWeChatInstalled(this)) {
                            tenantId?.let { id ->
                                val url = UrlConfig.getInstance().getPayInfoUrl(this, orderId)
                                payInfoViewModel.getWxPayInfo(url, 0, id, "YOUR_WECHAT_APP_ID")
                            }
                        } else CommonUtils.showToast(this, getString(R.string.no_install_wechat))
                    }

                    alipayPayType -> {
                        // Requests Alipay pay info with pay type 1; nothing is sent while tenantId
                        // is null.
                        tenantId?.let { id ->
                            payInfoViewModel.getAliPayInfo(UrlConfig.getInstance().getPayInfoUrl(this, orderId), 1, id)
                        }
                    }

                    in 2 until Int.MAX_VALUE -> {
                        LogUtils2.e("WXPayEntryActivity", "其他支付：$selectedPayType")
                        val url = UrlConfig.getInstance().getPayJumpUrlUrl(this)
                        payJumpUrlViewModel.getPayJumpUrl(url, orderId ?: "", orderNo ?: "")
                    }

                    else -> CommonUtils.showToast(this, "请选择支付方式")
                }
            } else CommonUtils.showToast(this, "订单已过期自动关闭")
        }

        // Throttles the items dialog, using lastClickTime kept in this listener. Clicks at 1000,
        // 1500 and 1900 ms: the first opens it, the second is ignored (500 < 800), and the third
        // opens it (900 ≥ 800).
        tvSpread.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L

            override fun onClick(v: View?) {
                // 800ms 内的重复点击不响应
                val now = System.currentTimeMillis()
                if (now - lastClickTime >= 800L) {
                    lastClickTime = now
                    // Passes an empty list when no order has loaded yet.
                    showCommodityDialog(order?.orderList ?: mutableListOf())
                }
            }
        })
    }

    /** 请求到支付列表时使用的TenantId和微信后台申请到的AppId用于请求第二步支付信息*/
    override fun initData() {
        // handleIntent on the launch intent lets onResp run if WeChat started this activity with a
        // response; wxApi must exist before onNewIntent uses it.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        wxApi.handleIntent(intent, this)
        wxApi.registerApp("YOUR_WECHAT_APP_ID")

        // Null when the extra is absent, and then the order-dependent requests are skipped.
        orderId = intent.getStringExtra("orderID")

        // 支付方式
        payMethodViewModel.loadState().attach(this, this)
        payMethodViewModel.resultLiveData().observe(this) { handlePayMethod(it) }
        // Pay-method errors hide the payment section; the other errors are ignored.
        payMethodViewModel.errorLiveData().observe(this) { hidePaymentMethods(it) }

        // 订单详情
        orderDetailViewModel.loadState().attach(this, this)
        orderDetailViewModel.resultLiveData().observe(this) { handleOrderDetail(it) }
        orderDetailViewModel.errorLiveData().observe(this) { ignoreOrderDetailError(it) }

        // 支付配置
        paymentConfigViewModel.loadState().attach(this, this)
        paymentConfigViewModel.resultLiveData().observe(this) { handlePaymentConfig(it) }
        paymentConfigViewModel.errorLiveData().observe(this) { ignorePaymentConfigError(it) }

        // 跳转支付链接
        payJumpUrlViewModel.loadState().attach(this, this)
        payJumpUrlViewModel.resultLiveData().observe(this) { handlePayJumpUrl(it) }
        payJumpUrlViewModel.errorLiveData().observe(this) { ignorePayJumpUrlError(it) }

        // 订单检查
        orderCheckViewModel.loadState().attach(this, this)
        orderCheckViewModel.resultLiveData().observe(this) { handleOrderCheck(it) }
        orderCheckViewModel.errorLiveData().observe(this) { ignoreOrderCheckError(it) }

        // 获取支付信息
        payInfoViewModel.loadState().attach(this, this)
        payInfoViewModel.resultLiveData().observe(this) { handlePayInfo(it) }
        payInfoViewModel.errorLiveData().observe(this) { ignorePayInfoError(it) }

    }


    /**
     * A null message leaves the payment section as it is.
     */
    private fun hidePaymentMethods(s: String?) {
        s ?: return
        clPaymentMethod.visibility = View.GONE
        loadingButtonPay.visibility = View.GONE
    }

    /**       ********************************** 请求结果回调  ***************************/
    private fun ignoreOrderDetailError(s: String) {}

    /**
     * Drives the chain that follows the order detail: store the ids, bind the views, start the
     * countdown, then fetch the payment config. A null bean stops the chain.
     */
    private fun handleOrderDetail(bean: OrderDetailResponseBean?) {
        bean ?: return
        order = bean.data?.order
        orderNo = order?.orderNo
        tenantId = order?.tenantId

        bindOrder(order)
        val endTime = order?.endTime
        val newTime = order?.newTime
        // The countdown length is the server's end time minus its current time. For example,
        // endTime 90000 and newTime 30000 give 60000. Both must be present.
        if (endTime != null && newTime != null) {
            initCountDown(endTime - newTime)
        }

        // The payment config is requested only once tenantId is known, so a config result always
        // follows an order detail.
        tenantId?.let {
            paymentConfigViewModel.getPaymentConfig(UrlConfig.getInstance().getPaymentConfigUrl(this), it)
        }
    }

    private fun ignorePaymentConfigError(s: String) {}

    /**
     * A non-empty list shows the adapter-driven rows and hides the fixed WeChat and Alipay rows,
     * so the config list replaces them. A null or empty list hides the whole payment section and
     * the pay button.
     */
    private fun handlePaymentConfig(bean: PaymentConfigResponseBean?) {
        bean ?: return
        val list = bean.data?.data ?: listOf()
        if (!list.isNullOrEmpty()) {
            loadingButtonPay.visibility = View.VISIBLE
            clPaymentMethod.visibility = View.VISIBLE
            viewLineWechat.visibility = View.GONE
            rlWechatPay.visibility = View.GONE
            viewLineAliPay.visibility = View.GONE
            rlAliPay.visibility = View.GONE
            payConfigAdapter.setData(list.toMutableList())
        } else {
            loadingButtonPay.visibility = View.GONE
            clPaymentMethod.visibility = View.GONE
        }
    }

    private fun ignoreOrderCheckError(s: String) {}

    /**
     * Status 1 or 2 opens the order result screen and closes this one, and 3 shows the
     * invalid-order toast; other
     * statuses do nothing. This runs on every onResume, so coming back to a paid order goes
     * straight to the result screen.
     */
    private fun handleOrderCheck(bean: OrderCheckResponseBean?) {
        if (bean == null || isFinishing) return
        when (bean.data.status) {
            1, 2 -> {
                startActivity(Intent(this, OrderResultActivity::class.java))
                finish()
            }
            3 -> CommonUtils.showToast(this, getString(R.string.order_invalid))
        }
    }

    private fun ignorePayInfoError(s: String) {}

    /**
     * msg 0 means the payload p can be paid; any other code maps to a toast, and unknown codes
     * give data_error. For example, msg 11 shows the already-paid toast.
     */
    private fun handlePayInfo(bean: PayInfoResponseBean?) {
        bean ?: return
        val payInfo = bean.data
        when (payInfo.msg) {
            0 -> {
                val v = payInfo.p
                when {
                    // selectedPayType is read when the response arrives, not when the request was
                    // sent. WeChat also needs a non-null payload, while Alipay gets p even when it
                    // is null.
                    selectedPayType == wechatPayType && v != null -> {
                        payWechat(v)
                    }

                    selectedPayType == alipayPayType -> {
                        payAlipay(v)
                    }

                    else -> {
                        // 空处理
                    }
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

    private fun ignorePayJumpUrlError(s: String) {}

    /**
     * Opens OtherPayActivity with the returned URL; a null URL does nothing.
     */
    private fun handlePayJumpUrl(bean: PayJumpUrlResponseBean?) {
        bean ?: return
        val url = bean.data.data
        url?.let {
            OtherPayActivity.Companion.start(this, it, "支付")
        }
    }

    /**       ********************************** 处理页面事件  ***************************/
    // 设置调起商品资料弹窗
    private fun showCommodityDialog(list: List<OrderDetailResponseOrderX>) {
        // Shows the order's items in a bottom sheet tagged "Dialog".
        OrderCommodityBottomSheetDialogFragment.Companion.newInstance(list)
            .show(supportFragmentManager, "Dialog")
    }

    // 设置商品多商品展示方式
    private fun showCommodityLogos(list: List<OrderDetailResponseOrderX>) {
        // Several items are shown as a horizontal strip of logos.
        rvCommodity.layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rvCommodity.adapter = CommodityLogoHAdapter(this, list.toMutableList())
    }

    // 设置商品单商品展示样式
    @SuppressLint("SetTextI18n")
    private fun bindSingleProduct(g: OrderDetailResponseOrderX) {
        // Fills the single-item card by productType (0 course, 1 project, 3 party fee, as the
        // inline comments say). The last argument to loadImage is 0, 1 or 6 by type, and a null
        // logo becomes "--".
        val productName = g.productName ?: ""
        val productType = g.productType
        val salePrice = g.salePrice
        val productImg = g.logo
        val studyTime = g.daysExpire
        val assignTime = g.studyTimeConfig

        when (productType) {
            0 -> {
                // 课
                ImageLoader.getInstance()
                    .loadImage(
                        this,
                        productImg ?: "--",
                        ivCommodity,
                        0
                    )
                tvCommodityName.setText(productName)
                tvValidPeriod.visibility = View.VISIBLE
                // studyTimeConfig picks the validity text: 0 is long-term, 1 puts daysExpire into
                // the day-count string, 2 shows a range with "~" turned into "至" (so "A~B" reads
                // "A至B"), and anything else is the unknown text.
                when (assignTime) {
                    0 -> {
                        tvValidPeriod.setText(R.string.study_time_long_time)
                    }

                    1 -> {
                        tvValidPeriod.text = String.format(
                            resources.getString(R.string.study_time_days),
                            studyTime
                        )
                    }

                    2 -> {
                        tvValidPeriod.text =
                            resources.getString(R.string.study_time_colon) + studyTime?.replace(
                                "~", "至"
                            )
                    }

                    else -> {
                        tvValidPeriod.setText(R.string.study_time_known)
                    }
                }
            }

            // Project validity is always shown as a range, with the same "~" to "至" rewrite.
            1 -> {
                //项目
                ImageLoader.getInstance()
                    .loadImage(
                        this,
                        productImg ?: "--",
                        ivCommodity,
                        1
                    )
                tvCommodityName.setText(productName)
                tvValidPeriod.visibility = View.VISIBLE
                tvValidPeriod.text = "项目时间：" + studyTime?.replace(
                    "~",
                    "至"
                )
            }

            2 -> {
                ImageLoader.getInstance()
                    .loadImage(
                        this,
                        productImg ?: "--",
                        ivCommodity,
                        6
                    )
                tvCommodityName.setText(productName)
                tvValidPeriod.visibility = View.GONE
            }

            // Party-fee items use a local drawable instead of a logo URL.
            3 -> {
                // 党费
                ImageLoader.getInstance()
                    .loadResImage(
                        this,
                        R.drawable.party_fee_default,
                        ivCommodity
                    )
                tvCommodityName.setText(productName)
                tvValidPeriod.visibility = View.GONE
            }

            else -> {
                ImageLoader.getInstance()
                    .loadImage(
                        this,
                        productImg ?: "--",
                        ivCommodity,
                        0
                    )
                tvCommodityName.setText(productName)
                tvValidPeriod.visibility = View.GONE
            }
        }
    }

    // 设置订单信息展示
    private fun bindOrder(o: OrderDetailResponseOrder?) {
        // One item uses the single-item card and several use the logo strip. A null or empty
        // orderList shows the empty view, and no amounts are bound.
        val goods = o?.orderList
        if (!goods.isNullOrEmpty()) {
            val count = goods.size
            if (count == 1) {
                // 单个商品
                productLayoutMode = 1
                clSingleHProductsInfo.visibility = View.VISIBLE
                clMultiProductsInfo.visibility = View.GONE
                val g = goods[0]
                bindSingleProduct(g)
            } else {
                //多个商品
                productLayoutMode = 3
                clSingleHProductsInfo.visibility = View.GONE
                clMultiProductsInfo.visibility = View.VISIBLE
                showCommodityLogos(goods)
            }
            // colorSpan colours only the count inside the label; with 3 items, "商品：3件" has "3"
            // coloured.
            tvCommodityNum.text = SpanHelper.colorSpan(
                "商品：" + count + "件",
                resources.getColor(R.color.color_3e7efe),
                count.toString()
            )
            // A null salePrice is shown as "￥0.00" in both amount views.
            tvPayableAmount.text = SpanHelper.colorSpan(
                "支付金额：￥${o?.salePrice ?: "0.00"}",
                resources.getColor(R.color.color_ff3200),
                "￥${o?.salePrice ?: "0.00"}"
            )
            tvPayableAmountValue.text = "￥${o?.salePrice ?: "0.00"}"
            tvOrderId.text = "订单号：" + (o?.orderNo ?: "--")
        } else showEmptyView()
    }

    /**       ********************************** 倒计时功能  ***************************/
    private var countDownBound = false
    private var serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            countDownService = (service as CountDownTimerService.LocalBinder).getService()
            countDownService?.setOnCountDownListener { leftTime, isFinish ->
                if (!isFinishing && !isDestroyed) {
                    countDownEnded = isFinish
                    // On finish, the title shows zeros and the button gets the dimmed background;
                    // on every other tick, the normal background comes back and the title shows
                    // the time left.
                    if (isFinish) {
                        getTitleView().text = SpanHelper.colorSpan(
                            "结算 00:00:00",
                            resources.getColor(R.color.color_ff3200),
                            "00:00:00"
                        )
                        loadingButtonPay.setmBtnBackground(
                            resources.getDrawable(R.drawable.bg_rect_round_solid_6_663b70ff)
                        )
                        LogUtils2.e("倒计时结束", "-----------")
                    } else {
                        loadingButtonPay.setmBtnBackground(
                            resources.getDrawable(R.drawable.bg_rect_round_solid_6_3e7efe)
                        )
                        updateCountDown(leftTime)
                    }
                }
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {}
    }

    /**
     * Resets the title and enables the button. Only a positive interval starts the service with a
     * 1000 step and shows the first value at once; otherwise the button just gets the lighter
     * background.
     */
    private fun initCountDown(interval: Long) {
        getTitleView().text = "结算"
        loadingButtonPay.setmBtnEnabled(true)
        if (interval > 0) {
            loadingButtonPay.setmBtnBackground(
                resources.getDrawable(R.drawable.bg_rect_round_solid_6_3e7efe)
            )
            startCountDownService(interval, 1000)
            updateCountDown(interval)
        } else {
            loadingButtonPay.setmBtnBackground(
                resources.getDrawable(R.drawable.bg_rect_round_solid_6_663e7efe)
            )
        }
    }

    private fun updateCountDown(time: Long) {
        // Adds 500 to the remaining time before formatting, then puts the result into the title
        // with the time part coloured.
        val countDownValue = DateFormatUtils.formatCountDown(time + 500L)
        getTitleView().text = countDownValue
        getTitleView().text = SpanHelper.colorSpan(
            "结算 $countDownValue",
            resources.getColor(R.color.color_ff3200),
            countDownValue
        )
    }

    private fun startCountDownService(totalMillSec: Long, countDownMillStep: Long) {
        // Binds only when the service is not already running; BIND_AUTO_CREATE creates it and the
        // intent extras carry the total and the step. If it is already running, nothing binds here
        // and no listener is registered.
        if (!CommonUtils.isServiceRunning(this, CountDownTimerService::class.java.getName())) { // 判断服务启动没
            val startTimeService = Intent(this, CountDownTimerService::class.java) // 开启计时器服务
            startTimeService.putExtra("totalMillSec", totalMillSec) // 开启计时器服务的时间
            startTimeService.putExtra("countDownMillStep", countDownMillStep)
            countDownBound = bindService(startTimeService, serviceConnection, BIND_AUTO_CREATE)
        }
    }

    /**       ********************************** 支付回调  ***************************/
    override fun onNewIntent(intent: Intent?) {
        // When WeChat returns to an existing instance, this replaces the stored intent and hands
        // it to wxApi so onResp fires.
        setIntent(intent)
        wxApi.handleIntent(intent, this)
    }

    override fun onReq(baseReq: BaseReq?) {}

    /**
     * Only pay responses trigger a check, and the WeChat error code is not read; the server's
     * order status decides what happens next. A null response throws at the !!.
     */
    override fun onResp(baseResp: BaseResp?) {
        // 判断是否为微信支付的回调响应
        if (baseResp!!.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            checkOrder(orderId)
        }
    }

    /**
     * Does nothing while orderId is null.
     */
    private fun checkOrder(orderId: String?) {
        orderId?.let {
            val url = UrlConfig.getInstance().getOrderCheckUrl(this)
            orderCheckViewModel.checkOrder(url, it)
        }
    }

    /**
     * Parses the server's JSON into WxPayDataBean, copies its fields into a PayReq and sends it
     * through wxApi. WeChat returns the result through this activity's onResp.
     */
    private fun payWechat(result: String) {
        val item: WxPayDataBean = JsonParser.fromJson(result, WxPayDataBean::class.java)
        val request: PayReq = PayReq()
        // 应用APPID
        request.appId = "YOUR_WECHAT_APP_ID"
        // 商家id
        request.partnerId = item.partnerid
        // 预支付订单
        request.prepayId = item.prepayid
        // 时间戳
        request.timeStamp = item.timestamp
        // 扩展字段
        request.packageValue = item.packageX
        // 签名字段
        request.sign = item.sign
        request.extData = "app data"
        // 随机字符串
        request.nonceStr = item.noncestr
        // 调用API
        wxApi.sendReq(request)
    }

    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result map
     * is posted as an SDK_PAY_FLAG message to payHandler on the main thread.
     */
    private fun payAlipay(s: String?) {
        val payRunnable = Runnable {
            val alipay = PayTask(this@WXPayEntryActivity)
            val result: MutableMap<String, String> = alipay.payV2(s, true)
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            payHandler?.sendMessage(msg)
        }
        Thread(payRunnable).start()
    }

    /**
     * Receives the Alipay result on the main thread. Whatever the result status, it asks the
     * server for the order status.
     */
    class PayResultHandler constructor(activity: WXPayEntryActivity) :
        Handler() {
        private val activity: WXPayEntryActivity = activity

        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    val payResult = PayResult(msg.obj as Map<String?, String?>)
                    val resultInfo = payResult.result
                    val status = payResult.resultStatus
                    activity.checkOrder(activity.orderId) // 查询服务端的订单状态
                }
            }
        }
    }

    /**       ********************************** 支付方式配置接口  ***************************/
    // 处理接口返回结果
    private fun handlePayMethod(bean: PayMethodResponseBean?) {
        if (bean == null) return
        when (bean.data?.data?.payMethod ?: 5) {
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
     * Checks the order each time the screen returns to the foreground, including after WeChat,
     * Alipay or OtherPayActivity.
     */
    override fun onResume() {
        super.onResume()
        checkOrder(orderId)
    }

    /**
     * Requests the order detail again through the same chain as the first load.
     */
    override fun onReload() {
        super.onReload()
        val url = UrlConfig.getInstance().getOrderDetailUrl(this, orderId)
        orderDetailViewModel.getOrderDetail(url)
    }

    override fun initBefore() {
        super.initBefore()
    }

    override fun onDestroy() {
        // Unbinds only when this activity bound the countdown service; handler messages are
        // cleared after super.onDestroy.
        if (countDownBound) {
            countDownBound = false
            unbindService(serviceConnection)
        }
        super.onDestroy()
        payHandler?.removeCallbacksAndMessages(null)
    }


    /**
     * SOURCE retention means the annotation is dropped at compile time and not kept in the class
     * file.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class PayProductInfoStyleFlag
}
