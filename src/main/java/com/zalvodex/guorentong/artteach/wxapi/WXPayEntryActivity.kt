/*
 * Runs a checkout screen for one order. The order detail is fetched for the orderID extra, and
 * that response drives the rest: it fills in the products, amount and order number, starts a
 * countdown in a bound CountDownTimerService, and requests the tenant's payment configuration. The
 * pay button dispatches on the selected pay type. WeChat and Alipay fetch pay info first and then
 * hand it to their SDKs, while any other type fetches a jump URL and opens OtherPayActivity. Each
 * path ends in an order-status query, from onResume, from the WeChat onResp callback or from the
 * Alipay result handler, and status 1 or 2 opens OrderResultActivity.
 */
package com.zalvodex.guorentong.artteach.wxapi

import alipay.PayResult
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
import com.live.genseelib.R as GenseeR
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
import textutil.SpanUtil
import utils.CommonUtils
import utils.JsonUtil
import utils.LogUtil
import utils.TimeFormatUtil
import app.util.UrlConfig

/**
 * Also serves as the WeChat SDK's event handler: handleIntent in initData and onNewIntent routes
 * WeChat callbacks into onReq and onResp below.
 */
class WXPayEntryActivity : CommonBaseActivity(), IWXAPIEventHandler {
    // IWXAPI 是第三方app和微信通信的openapi接口
    private lateinit var wxApi: IWXAPI
    /**
     * When this is null, initView skips the detail request and checkOrder returns early, so the
     * screen stays unfilled and no status is ever queried.
     */
    private var orderId:String? = null//订单id
    /**
     * Copied from the order detail response; until that arrives, the jump-URL path sends an empty
     * string instead.
     */
    private var orderNo:String? = null//订单号
    //商品信息样式标记
    private var layoutMode:Int = 1
    /**
     * Created empty in initView and filled later by handlePaymentConfig. initListener dereferences
     * it, so initView must run before initListener.
     */
    private lateinit var payConfigAdapter: PayConfigAdapter
    /**
     * -1 means nothing chosen. It is set from the clicked item's payforType and read again when
     * pay info returns, so the SDK launched is the one selected at response time, not at click
     * time.
     */
    private var selectedPayType:Int = -1//用户选择的支付方式
    /**
     * Codes compared against PaymentConfigDataX.payforType: 0 goes to WeChat, 1 to Alipay, and 2
     * or more to the jump-URL flow.
     */
    private var payTypeWechat = 0//微信支付
    private val payTypeAlipay = 1//支付宝支付
    /**
     * Comes from the order detail. While it is null, both SDK payment requests and the
     * payment-config request are skipped without any message.
     */
    private var tenantId: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay)
        // Created here on the main thread, so Alipay results posted from the worker thread in
        // startAlipay are handled on the main thread.
        payHandler = PayResultHandler(this)
    }

    override fun onSetup() {
        super.onSetup()
    }

    override fun initData() {
        // The launching intent is passed to handleIntent so that, if WeChat started this activity
        // with a pay result, onResp is called right away.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        wxApi.handleIntent(intent, this)
        wxApi.registerApp("YOUR_WECHAT_APP_ID")
        // This read must come before initView, which uses orderId for the first detail request.
        orderId = getIntent().getStringExtra("orderID")
        //获取支付方式
        payMethodViewModel.getLoadingState().observeLoading(this, this)
        payMethodViewModel.getSuccessLiveData().observe(this) { handlePayMethod(it) }
        payMethodViewModel.getErrorLiveData().observe(this) { handlePayMethodError(it) }
        //获取订单详情
        orderDetailViewModel.getLoadingState().observeLoading(this, this)
        orderDetailViewModel.getSuccessLiveData().observe(this) { handleOrderDetail(it) }
        orderDetailViewModel.getErrorLiveData().observe(this) { onOrderDetailError(it) }
        //获取支付方式配置
        paymentConfigViewModel.getLoadingState().observeLoading(this, this)
        paymentConfigViewModel.getSuccessLiveData().observe(this) { handlePaymentConfig(it) }
        paymentConfigViewModel.getErrorLiveData().observe(this) { onPaymentConfigError(it) }
        //获取H5订单跳转地址
        payJumpUrlViewModel.getLoadingState().observeLoading(this, this)
        payJumpUrlViewModel.getSuccessLiveData().observe(this) { handlePayJumpUrl(it) }
        payJumpUrlViewModel.getErrorLiveData().observe(this) { onPayJumpUrlError(it) }
        //支付状态查询
        orderCheckViewModel.getLoadingState().observeLoading(this, this)
        orderCheckViewModel.getSuccessLiveData().observe(this) { handleOrderCheck(it) }
        orderCheckViewModel.getErrorLiveData().observe(this) { onOrderCheckError(it) }
        //获取支付信息
        payInfoViewModel.getLoadingState().observeLoading(this, this)
        payInfoViewModel.getSuccessLiveData().observe(this) { handlePayInfo(it) }
        payInfoViewModel.getErrorLiveData().observe(this) { onPayInfoError(it) }
    }

    override fun initView() {
        initTitleBar(title = "结算", showLine = true, showRightText = false)
        if (orderId != null) {
            // This first detail response starts the chain: detail, then payment config and
            // countdown.
            orderDetailViewModel.getOrderDetail(UrlConfig.getInstance().getOrderDetailUrl(this, orderId))
        }
        // Payment UI starts hidden and is shown only once a payment-config or pay-method response
        // says there is something to pay with.
        findViewById<ConstraintLayout>(ViewIds.clPaymentMethod).visibility = View.GONE//支付方式布局
        findViewById<LoadingButton>(ViewIds.loadingButtonPay).visibility = View.GONE//支付按钮布局
        payConfigAdapter = PayConfigAdapter(this, emptyList<PaymentConfigDataX>().toMutableList())
        findViewById<RecyclerView>(ViewIds.rvPay).adapter = payConfigAdapter
        linearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(ViewIds.rvPay).layoutManager = linearLayoutManager
    }

    override fun initListener() {
        // A null item gives selectedPayType -1 and an empty id, which clears any real selection in
        // the adapter.
        payConfigAdapter.setOnItemClickListener(object:PayConfigAdapter.OnItemClickListener{
            override fun onItemClick(view: View?, data: PaymentConfigDataX?, position: Int) {
                LogUtil.e("WXPayEntryActivity", "mAdapter:onItemClick:${position}被点击")
                selectedPayType = data?.payforType ?: -1
                payConfigAdapter.setSelected(data?.id ?: "", position)
            }
        })
        findViewById<LoadingButton>(ViewIds.loadingButtonPay).setOnLoadingClickListener {
            // countdownFinished is set only by the countdown service listener, so payment stays
            // allowed until the service reports the end.
            if (!countdownFinished) {
                LogUtil.e("WXPayEntryActivity", "订单已过期自动关闭")
                when(selectedPayType) {
                    payTypeWechat -> {
                        //开始微信支付流程
                        if (CommonUtils.isWeChatInstalled(this@WXPayEntryActivity)) {//判断手机是否安装微信
                            // Pay info is requested with type 0 and the WeChat app id. The reply
                            // comes back through handlePayInfo, which then calls startWechatPay.
                            tenantId?.let { tenant ->
                                payInfoViewModel.getWxPayInfo(UrlConfig.getInstance().getPayInfoUrl(this@WXPayEntryActivity, orderId), 0, tenant, "YOUR_WECHAT_APP_ID")
                            }
                        } else {
                            CommonUtils.showToast(this@WXPayEntryActivity, getString(R.string.no_install_wechat))
                        }
                    }
                    payTypeAlipay -> {
                        tenantId?.let { tenant ->
                            payInfoViewModel.getPayInfo(UrlConfig.getInstance().getPayInfoUrl(this@WXPayEntryActivity, orderId), 1, tenant)
                        }
                    }
                    else -> {
                        //其他支付
                        if (selectedPayType in 2 until Int.MAX_VALUE) {
                            LogUtil.e("WXPayEntryActivity", "其他支付：$selectedPayType")
                            // The response goes to handlePayJumpUrl, which opens the returned URL
                            // in OtherPayActivity.
                            payJumpUrlViewModel.getPayJumpUrl(UrlConfig.getInstance().getPayJumpUrlUrl(this), orderId ?: "", orderNo ?: "")
                        } else {
                            CommonUtils.showToast(this@WXPayEntryActivity, "请选择支付方式")
                        }
                    }
                }
            } else {
                CommonUtils.showToast(this@WXPayEntryActivity, "订单已过期自动关闭")
            }
        }
        findViewById<TextView>(ViewIds.tvSpread).setOnClickListener(object : View.OnClickListener {
            // Belongs to this one listener instance. Starting at 0 means the first click always
            // passes.
            private var lastClickTime = 0L

            override fun onClick(v: View?) {
                val now = System.currentTimeMillis()
                // 800ms 内的重复点击忽略
                if (now - lastClickTime >= 800L) {
                    lastClickTime = now
                    // Nothing opens until an order detail with a product list has loaded.
                    orderDetail?.orderList?.let { showCommodityDialog(it) }
                }
            }
        })
    }

    override fun onReload() {
        super.onReload()
        //刷新页面
        orderDetailViewModel.getOrderDetail(UrlConfig.getInstance().getOrderDetailUrl(this, orderId))
    }

    private fun handlePayMethod(data: PayMethodResponseBean?) {
        if (data == null) return
        // A missing payMethod falls back to 5, which updatePayMethodVisibility treats like any
        // unknown value and hides the payment section.
        val payMethod = data.data?.data?.payMethod?:5
        updatePayMethodVisibility(payMethod)
    }

    private fun handlePayMethodError(errorMessage: String?) {
        // A null message leaves the current visibility untouched.
        if (errorMessage == null) return
        findViewById<ConstraintLayout>(ViewIds.clPaymentMethod).visibility = View.GONE//支付方式布局
        findViewById<LoadingButton>(ViewIds.loadingButtonPay).visibility = View.GONE//支付按钮布局
    }

    private fun handleOrderDetail(data: OrderDetailResponseBean?) {
        if (data == null) return
        // Kept for the product dialog opened from tvSpread.
        orderDetail = data.data?.order
        orderNo = orderDetail?.orderNo
        tenantId = orderDetail?.tenantId
        //加载商品信息
        updateProductInfo(orderDetail)
        //开启倒计时
        val endTime = orderDetail?.endTime
        val newTime = orderDetail?.newTime
        // Remaining time is the difference of two times from the same response, so the device
        // clock plays no part. For example, endTime 5_400_000 and newTime 4_500_000 give 900_000
        // ms, which is 15 minutes.
        if (endTime != null && newTime != null) {
            initCountdown(endTime - newTime)
        }
        // Requested only after the detail response because the config is keyed by tenant.
        tenantId?.let { tenant ->
            paymentConfigViewModel.getPaymentConfig(UrlConfig.getInstance().getPaymentConfigUrl(this), tenant)
        }
    }

    private fun onOrderDetailError(errorMessage: String?) {
    }

    /**
     * The server-configured list replaces the fixed WeChat and Alipay rows. Whichever of this and
     * updatePayMethodVisibility runs last decides which rows are visible.
     */
    private fun handlePaymentConfig(data: PaymentConfigResponseBean?) {
        if (data == null) return
        val configData = data.data?.data ?: emptyList()
        // An empty or missing list hides both the pay button and the payment-method section, so
        // the order cannot be paid from this screen.
        if (configData.isEmpty()) {
            findViewById<LoadingButton>(ViewIds.loadingButtonPay).visibility = View.GONE//支付按钮布局
            findViewById<ConstraintLayout>(ViewIds.clPaymentMethod).visibility = View.GONE
        } else {
            findViewById<LoadingButton>(ViewIds.loadingButtonPay).visibility = View.VISIBLE//支付按钮布局
            findViewById<ConstraintLayout>(ViewIds.clPaymentMethod).visibility = View.VISIBLE
            findViewById<View>(ViewIds.viewLineWechat).visibility = View.GONE//微信分割线
            findViewById<RelativeLayout>(ViewIds.rlWechatPay).visibility = View.GONE//微信支付布局
            findViewById<View>(ViewIds.viewLineAliPay).visibility = View.GONE//支付宝分割线
            findViewById<RelativeLayout>(ViewIds.rlAliPay).visibility = View.GONE//支付宝支付布局
            payConfigAdapter.setData(configData.toMutableList())
        }
    }

    private fun onPaymentConfigError(errorMessage: String?) {
    }

    private fun handlePayJumpUrl(data:PayJumpUrlResponseBean?) {
        if (data == null) return
        // A null URL opens nothing and shows no message.
        val url = data.data.data
        url?.let { OtherPayActivity.start(this, it, "支付")}
    }

    private fun onPayJumpUrlError(errorMessage: String?) {

    }

    private fun handleOrderCheck(data: OrderCheckResponseBean?) {
        if (data == null || isFinishing) return
        // Called from checkOrder, which runs on every onResume and after each SDK return. Any
        // status other than 1, 2 or 3 leaves the screen unchanged.
        val status = data.data.status
        when(status) {
            1, 2 -> {
                // The result screen takes this screen's place, so a second check or a return
                // does not open it again.
                startActivity(Intent(this, OrderResultActivity::class.java))
                finish()
            }
            3 -> {
                CommonUtils.showToast(this, getString(R.string.order_invalid))
            }
            else -> {
            }
        }
    }

    private fun onOrderCheckError(errorMessage: String?) {
    }

    /**
     * msg 为 0 时按所选支付方式发起支付，其余值提示对应的错误信息
     */
    private fun handlePayInfo(data:PayInfoResponseBean?) {
        if (data == null) return
        val payInfoAction = data.data
        if (payInfoAction.msg == 0) {
            // For WeChat, p is a JSON string parsed by startWechatPay. For Alipay, it is the order
            // string passed to payV2. Alipay is started even when p is null, while WeChat is not.
            val obj = payInfoAction.p
            when(selectedPayType) {
                payTypeWechat -> {
                    obj?.let { startWechatPay(it) }
                }
                payTypeAlipay -> {
                    startAlipay(obj)
                }
                else -> {}
            }
        } else {
            // The values shown are toast codes only. 6, and any value not listed, show the generic
            // data-error string.
            when(payInfoAction.msg) {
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
                17-> {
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
    }

    private fun onPayInfoError(errorMessage: String?) {
    }

    /**
     * 独立判断各支付方式是否要显示
     *
     * @param payMethodValue 决定显示哪些支付方式
     */
    private fun updatePayMethodVisibility(payMethodValue: Int) {
        // 1 and 4 behave the same and show both rows. 2 shows only WeChat, 3 shows only Alipay,
        // and any other value, including the fallback 5, hides the pay button and the section.
        when (payMethodValue) {
            1 -> {
                //支付布局
                findViewById<LoadingButton>(ViewIds.loadingButtonPay).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(ViewIds.clPaymentMethod).visibility = View.VISIBLE
                findViewById<View>(ViewIds.viewLineWechat).visibility = View.VISIBLE//微信分割
                findViewById<RelativeLayout>(ViewIds.rlWechatPay).visibility = View.VISIBLE//微信支付
                findViewById<View>(ViewIds.viewLineAliPay).visibility = View.VISIBLE//支付宝分割
                findViewById<RelativeLayout>(ViewIds.rlAliPay).visibility = View.VISIBLE//支付宝支付
            }
            2 -> {
                //只显示微信支付
                findViewById<LoadingButton>(ViewIds.loadingButtonPay).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(ViewIds.clPaymentMethod).visibility = View.VISIBLE
                findViewById<View>(ViewIds.viewLineWechat).visibility = View.VISIBLE//微信分割
                findViewById<RelativeLayout>(ViewIds.rlWechatPay).visibility = View.VISIBLE//微信支付
                findViewById<View>(ViewIds.viewLineAliPay).visibility = View.GONE//支付宝分割
                findViewById<RelativeLayout>(ViewIds.rlAliPay).visibility = View.GONE//支付宝支付
            }
            3 -> {
                //只显示支付宝支付
                findViewById<LoadingButton>(ViewIds.loadingButtonPay).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(ViewIds.clPaymentMethod).visibility = View.VISIBLE
                findViewById<View>(ViewIds.viewLineWechat).visibility = View.GONE//微信分割
                findViewById<RelativeLayout>(ViewIds.rlWechatPay).visibility = View.GONE//微信支付
                findViewById<View>(ViewIds.viewLineAliPay).visibility = View.VISIBLE//支付宝分割
                findViewById<RelativeLayout>(ViewIds.rlAliPay).visibility = View.VISIBLE//支付宝支付
            }
            4 -> {
                //微信支付和支付宝支付
                findViewById<LoadingButton>(ViewIds.loadingButtonPay).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(ViewIds.clPaymentMethod).visibility = View.VISIBLE
                findViewById<View>(ViewIds.viewLineWechat).visibility = View.VISIBLE//微信分割
                findViewById<RelativeLayout>(ViewIds.rlWechatPay).visibility = View.VISIBLE//微信支付
                findViewById<View>(ViewIds.viewLineAliPay).visibility = View.VISIBLE//支付宝分割
                findViewById<RelativeLayout>(ViewIds.rlAliPay).visibility = View.VISIBLE//支付宝支付
            }
            else -> {
                findViewById<LoadingButton>(ViewIds.loadingButtonPay).visibility = View.GONE
                findViewById<ConstraintLayout>(ViewIds.clPaymentMethod).visibility = View.GONE
            }
        }
    }

    /**
     * 加载商品信息、支付金额和订单号
     *
     * @param order
     */
    private fun updateProductInfo(order: OrderDetailResponseOrder?) {
        val orderList = order?.orderList
        // A null order or an empty list shows the empty view and returns before the amount and
        // order-number texts are set.
        if (orderList.isNullOrEmpty()) {
            showEmptyView()
            return
        }
        val size = orderList.size
        // One product uses the single-product card. Two or more use the horizontal logo list, and
        // layoutMode records which card is shown.
        if (size == 1) {
            layoutMode = 1
            findViewById<ConstraintLayout>(ViewIds.clSingleHProductsInfo).visibility = View.VISIBLE//单个商品
            findViewById<ConstraintLayout>(ViewIds.clMultiProductsInfo).visibility = View.GONE//多个商品
            val orderX = orderList[0]
            bindSingleProduct(orderX)
        } else {
            layoutMode = 3
            findViewById<ConstraintLayout>(ViewIds.clSingleHProductsInfo).visibility = View.GONE//单个商品
            findViewById<ConstraintLayout>(ViewIds.clMultiProductsInfo).visibility = View.VISIBLE//多个商品
            showMultiProducts(orderList)
        }
        // Only the number is colored. For example, size 3 gives the text 商品：3件 with "3"
        // highlighted.
        findViewById<TextView>(ViewIds.tvCommodityNum).text = SpanUtil.highlight(
            "商品：" + size + "件",
            resources.getColor(R.color.color_3e7efe),
            size.toString()
        )
        // A missing salePrice shows 0.00 in all three amount texts.
        findViewById<TextView>(ViewIds.tvPayableAmount).text = SpanUtil.highlight(
            "支付金额：￥" + (order?.salePrice ?: "0.00"),
            resources.getColor(R.color.color_ff3200),
            "￥" + (order?.salePrice ?: "0.00")
        )
        findViewById<TextView>(ViewIds.tvPayableAmountValue).text = "￥" + (order?.salePrice ?: "0.00")
        findViewById<TextView>(ViewIds.tvOrderId).text = "订单号：" + (order?.orderNo ?: "--")
    }

    @SuppressLint("SetTextI18n")
    private fun bindSingleProduct(orderX: OrderDetailResponseOrderX) {
        val productName = orderX.productName ?: ""
        val productType = orderX.productType
        val salePrice = orderX.salePrice
        val logo = orderX.logo
        val daysExpire = orderX.daysExpire
        val studyTimeConfig = orderX.studyTimeConfig
        // productType picks the logo loading, the last displayImage argument and whether the
        // validity text is shown. Only types 0 and 1 show validity text, and type 3 always uses a
        // bundled drawable instead of the logo.
        when (productType) {
            0 -> {
                ImageLoader.getInstance().displayImage(
                    this,
                    logo ?: "--",
                    findViewById<ImageView>(ViewIds.ivCommodity),
                    0
                )
                findViewById<TextView>(ViewIds.tvCommodityName).text = productName
                findViewById<TextView>(ViewIds.tvValidPeriod).visibility = View.VISIBLE
                // For studyTimeConfig 0 and 3+, fixed strings are shown. For 1, daysExpire is
                // formatted into the days string. For 2, it is read as a range, and each "~"
                // becomes 至, so "a~b" is shown as "a至b".
                when(studyTimeConfig) {
                    0->{//长期学习
                        findViewById<TextView>(ViewIds.tvValidPeriod).setText(R.string.study_time_long_time)
                    }
                    1->{//天数学习
                        findViewById<TextView>(ViewIds.tvValidPeriod).text = String.format(resources.getString(R.string.study_time_days), daysExpire)
                    }
                    2->{//起止日期
                        findViewById<TextView>(ViewIds.tvValidPeriod).text = resources.getString(R.string.study_time_colon) + daysExpire?.replace("~", "至")
                    }
                    else->{
                        findViewById<TextView>(ViewIds.tvValidPeriod).setText(R.string.study_time_known)
                    }
                }
            }
            1 -> {
                ImageLoader.getInstance()
                    .displayImage(this, logo ?: "--", findViewById<ImageView>(ViewIds.ivCommodity), 1)
                findViewById<TextView>(ViewIds.tvCommodityName).text = productName
                findViewById<TextView>(ViewIds.tvValidPeriod).visibility = View.VISIBLE
                // For project items, daysExpire is shown as a time range, with "~" replaced the
                // same way as in case 2 above.
                findViewById<TextView>(ViewIds.tvValidPeriod).text = "项目时间：${daysExpire?.replace("~", "至")}"
            }
            2 -> {
                ImageLoader.getInstance()
                    .displayImage(this, logo ?: "--", findViewById<ImageView>(ViewIds.ivCommodity), 6)
                findViewById<TextView>(ViewIds.tvCommodityName).text = productName
                findViewById<TextView>(ViewIds.tvValidPeriod).visibility = View.GONE
            }
            3 -> {
                ImageLoader.getInstance().displayResImage(
                    this,
                    R.drawable.party_fee_default,
                    findViewById<ImageView>(ViewIds.ivCommodity)
                )
                findViewById<TextView>(ViewIds.tvCommodityName).text = productName
                findViewById<TextView>(ViewIds.tvValidPeriod).visibility = View.GONE
            }
            else -> {
                ImageLoader.getInstance()
                    .displayImage(this, logo ?: "--", findViewById<ImageView>(ViewIds.ivCommodity), 0)
                findViewById<TextView>(ViewIds.tvCommodityName).text = productName
                findViewById<TextView>(ViewIds.tvValidPeriod).visibility = View.GONE
            }
        }
    }

    private fun showMultiProducts(order: List<OrderDetailResponseOrderX>) {
        // A new layout manager and adapter are set on every call, so a reloaded detail replaces
        // the list instead of appending to it.
        findViewById<RecyclerView>(ViewIds.rvCommodity).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        val commodityLogoHAdapter = CommodityLogoHAdapter(this, order.toMutableList())
        findViewById<RecyclerView>(ViewIds.rvCommodity).adapter = commodityLogoHAdapter
    }

    /**
     * 根据剩余时间设置支付按钮并开启倒计时
     */
    private fun initCountdown(leftTime:Long) {
        getTitleView().text = "结算"
        // Re-enabled on every detail load, including reloads.
        findViewById<LoadingButton>(ViewIds.loadingButtonPay).setmBtnEnabled(true)
        // With time left, the service is started with a 1000 ms step and the title shows the
        // starting value right away. With no time left, only the dimmed background is applied.
        if (leftTime > 0 ) {
            findViewById<LoadingButton>(ViewIds.loadingButtonPay).setmBtnBackground(resources.getDrawable(R.drawable.bg_rect_round_solid_6_3e7efe))
            startCountDownService(leftTime, 1000)
            updateCountdownText(leftTime)
        } else {
            findViewById<LoadingButton>(ViewIds.loadingButtonPay).setmBtnBackground(resources.getDrawable(R.drawable.bg_rect_round_solid_6_663e7efe))
        }
    }

    /**
     * 开始微信支付流程
     */
    private fun startWechatPay(jsonValue: String) {
        // The server JSON fields are copied one by one into PayReq. Any field that fails to parse
        // fails before sendReq.
        val payData: WxPayDataBean = JsonUtil.fromJson(jsonValue, WxPayDataBean::class.java)
        val req = PayReq()
        req.appId = "YOUR_WECHAT_APP_ID"
        req.partnerId = payData.partnerid
        req.prepayId = payData.prepayid
        req.timeStamp = payData.timestamp
        req.packageValue = payData.packageX
        req.sign = payData.sign
        req.extData = "app data"
        req.nonceStr = payData.noncestr
        // The result comes back when WeChat returns to this activity: onNewIntent calls
        // handleIntent, and onResp then triggers checkOrder.
        wxApi.sendReq(req)
    }

    companion object {
        /**
         * Shared tag between startAlipay, which posts the message, and PayResultHandler, which
         * receives it.
         */
        const val MSG_PAY_RESULT = 1
    }

    /**
     * Nullable so posting and cleanup can use ?. safely. It is assigned in onCreate.
     */
    private var payHandler: PayResultHandler? = null
    /**
     * Assigned in initView and used there for the payment-config list.
     */
    private lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * 倒计时服务
     */
    private var countDownService: CountDownTimerService? = null
    /**
     * On connect, the service is obtained through its LocalBinder and a tick listener is
     * registered. Countdown state and UI are updated only from that listener.
     */
    private var countDownBound = false
    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            countDownService = (service as CountDownTimerService.LocalBinder).getService()
            if (countDownService == null) return
            countDownService?.setOnCountDownListener { millisLeft, isFinished ->
                if (!this@WXPayEntryActivity.isFinishing && !this@WXPayEntryActivity.isDestroyed) {
                    // Once the service reports finished, the pay button click only shows the
                    // expired toast.
                    countdownFinished = isFinished
                    if (isFinished) {
                        // The title freezes at zero and the button background is dimmed.
                        getTitleView().text = SpanUtil.highlight("结算 00:00:00", resources.getColor(R.color.color_ff3200), "00:00:00")
                        //结束倒计时
                        findViewById<LoadingButton>(ViewIds.loadingButtonPay).setmBtnBackground(resources.getDrawable(GenseeR.drawable.bg_rect_round_solid_6_663b70ff))
                        LogUtil.e("倒计时结束", "-----------")
                    } else {
                        findViewById<LoadingButton>(ViewIds.loadingButtonPay).setmBtnBackground(resources.getDrawable(R.drawable.bg_rect_round_solid_6_3e7efe))
                        updateCountdownText(millisLeft)
                    }
                }
            }
        }

        override fun onServiceDisconnected(arg0: ComponentName) {}
    }

    /**
     * Formats the remaining time into the title, with only the time part colored.
     */
    private fun updateCountdownText(millisLeft: Long) {
        // 500 ms is added before formatting. For example, a tick at 59_620 ms is formatted from
        // 60_120 ms.
        val countDownTimer = TimeFormatUtil.formatCountdown(millisLeft + 500)
        getTitleView().text = countDownTimer
        getTitleView().text = SpanUtil.highlight("结算 $countDownTimer", resources.getColor(R.color.color_ff3200), countDownTimer)
    }

    /**
     * Read by the pay button. It is written only by the countdown service listener.
     */
    private var countdownFinished = false
    /**
     * Set by handleOrderDetail. The tvSpread listener uses its orderList for the product dialog.
     */
    private var orderDetail: OrderDetailResponseOrder? = null

    /**
     * 绑定倒计时服务
     */
    private fun startCountDownService(totalTime: Long, interval: Long) {
        // The bind happens only when no instance of the service class is running, which is checked
        // by class name. BIND_AUTO_CREATE creates the service, and the extras carry the total time
        // and the tick step.
        if (!CommonUtils.isServiceRunning(this, CountDownTimerService::class.java.name)) {
            val intent = Intent(this@WXPayEntryActivity, CountDownTimerService::class.java).apply {
                putExtra("totalMillSec", totalTime)
                putExtra("countDownMillStep", interval)
            }
            countDownBound = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        }
    }

    /**
     * 开始支付宝支付流程
     */
    private fun startAlipay(orderInfo: String?) {
        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result
        // map is posted to payHandler instead of touching views from this thread.
        val payRunnable = Runnable {
            val alipay = PayTask(this)
            val result: Map<String, String> = alipay.payV2(orderInfo, true)
            val msg = Message()
            msg.what = MSG_PAY_RESULT
            msg.obj = result
            payHandler?.sendMessage(msg)
        }
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    private fun emptyAction() {}

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from WeChat, Alipay or OtherPayActivity. This
        // makes the server order status the deciding check after any payment path.
        checkOrder(orderId)
    }

    private fun checkOrder(orderId: String?) {
        // Without an order id, no status query is sent.
        if (orderId == null) return
        orderCheckViewModel.checkOrder(UrlConfig.getInstance().getOrderCheckUrl(this), orderId)
    }

    override fun onDestroy() {
        // Unbinds only what this screen bound; a service another screen bound is not this one's.
        if (countDownBound) {
            countDownBound = false
            unbindService(serviceConnection)
        }
        super.onDestroy()
        // Drops any Alipay result still queued, so checkOrder is not called on a destroyed
        // activity from pending messages.
        payHandler?.removeCallbacksAndMessages(null)
    }

    /**
     * 静态Handler内部类，接收支付宝返回的结果
     */
    class PayResultHandler(private val activity: WXPayEntryActivity) : Handler() {

        /**
         * The SDK result is wrapped in PayResult, but the next step is decided by the server order
         * check, not by the SDK status.
         */
        override fun handleMessage(message: Message) {
            when (message.what) {
                MSG_PAY_RESULT -> run {
                    val result =
                        PayResult(message.obj as Map<String?, String?>)
                    // 获取结果状态码
                    val resultStatus = result.getResultStatus()
                    // 获取结果详情
                    val resultInfo = result.getResult()
                    // Reads orderId from the activity. A null id ends the check in checkOrder.
                    activity.checkOrder(activity.orderId)
                }
                else -> {}
            }
        }

    }

    /**
     * SOURCE retention means this annotation exists only in source and has no runtime effect.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class PayProductInfoStyleFlag

    // 微信发送请求到第三方应用时，会回调到该方法
    override fun onReq(baseReq: BaseReq?) {}

    override fun onResp(baseResp: BaseResp?) {
        // Only pay responses trigger a status query; other WeChat response types are ignored.
        if (baseResp!!.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // 微信支付回调回来后，调用查询订单状态的接口，查看订单是否支付成功了
            checkOrder(orderId)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        // The new intent is stored first so later getIntent calls see it. It is then passed to the
        // WeChat SDK, which dispatches pay results to onResp.
        setIntent(intent)
        wxApi.handleIntent(intent, this)
    }

    /**
     * ViewModel
     */
    private val payMethodViewModel by lazy { ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(PayMethodViewModel::class.java) }
    /**
     * Each ViewModel is created lazily on first access, the observers in initData. It is scoped to
     * this activity through NewInstanceFactory, so it needs a no-argument constructor.
     */
    private val orderCheckViewModel by lazy { ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(OrderCheckViewModel::class.java) }
    private val orderDetailViewModel by lazy { ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(OrderDetailViewModel::class.java) }
    private val paymentConfigViewModel by lazy { ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(PaymentConfigViewModel::class.java) }
    private val payJumpUrlViewModel by lazy { ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(PayJumpUrlViewModel::class.java) }
    private val payInfoViewModel by lazy { ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(PayInfoViewModel::class.java) }

    /**
     * 弹出查看商品dialog
     */
    private fun showCommodityDialog(orderX: List<OrderDetailResponseOrderX>) {
        // The full product list of the loaded order is shown in a bottom sheet tagged "Dialog".
        OrderCommodityBottomSheetDialogFragment.newInstance(orderX).show(supportFragmentManager, "Dialog")
    }
}
