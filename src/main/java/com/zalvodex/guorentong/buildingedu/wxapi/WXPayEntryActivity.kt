/*
 * Runs the checkout screen for one order and receives WeChat Pay callbacks, so it doubles as the
 * WeChat SDK entry activity. The order ID extra drives the order-detail request. Its result fills
 * the product views, starts the countdown service and, through the tenant ID, loads the
 * payment-config list. The pay button sends the chosen config type to a WeChat or Alipay pay-info
 * request, or to a jump-URL request. WeChat replies through onNewIntent and onResp, and Alipay
 * replies through PayResultHandler; both end in an order-status check whose result opens
 * OrderResultActivity or shows a toast. mSelectedPayType, mTenantID and mCountDownFinished are
 * shared state that the pay button reads.
 */
package com.zalvodex.guorentong.buildingedu.wxapi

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
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zalvodex.guorentong.buildingedu.R
import com.zalvodex.guorentong.myapplication.R as AppR
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.OrderCheckResponseBean
import com.zalvodex.guorentong.myapplication.bean.OrderDetailResponseOrder
import com.zalvodex.guorentong.myapplication.bean.OrderDetailResponseOrderX
import com.zalvodex.guorentong.myapplication.bean.PayInfoResponseData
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
import com.zalvodex.guorentong.myapplication.widget.LoadingButton
import common.CommonUtils
import payment.PayResult
import utils.AppLogger
import app.util.DateFormatUtils
import utils.JsonUtils
import utils.ToastUtil
import app.util.UrlConfig

/**
 * Registers itself as the IWXAPIEventHandler for every handleIntent call, so WeChat's pay
 * responses come back into onResp here.
 */
class WXPayEntryActivity : CommonBaseActivity(),IWXAPIEventHandler {

    /**
     * Only type 5 is handled. It does not read the response's own result code: it asks the server
     * for the order status, and the observer on mOrderCheckViewModel decides what to show.
     */
    override fun onResp(baseResp: BaseResp?) {
        if (baseResp!!.type == 5) { //支付状态返回当前支付订单信息
            queryOrderStatus(mOrderID)
        }
    }

    /**
     * Requests that WeChat starts are ignored; this screen only handles responses.
     */
    override fun onReq(baseReq: BaseReq?) {

    }

    /**
     * WeChat returns to this activity with a new intent. setIntent keeps getIntent current, and
     * handleIntent parses it and calls onResp synchronously.
     */
    override fun onNewIntent(intent: Intent?) {
        setIntent(intent)
        mWxApi.handleIntent(intent,this)
    }

    /**
     * Checks status every time the screen comes back to the front, which also covers a return from
     * another app or from OtherPayActivity. It does nothing while mOrderID is still null.
     */
    override fun onResume() {
        super.onResume()
        queryOrderStatus(mOrderID)
    }

    companion object {
        /**
         * The what code for Alipay results that the worker thread posts to PayResultHandler.
         */
        const val MSG_PAY_RESULT = 1
        /**
         * The same ID is used to create the WeChat API, to register the app, as the appId of every
         * PayReq and in the WeChat pay-info request, so all four stay consistent.
         */
        private const val CONSTANT_WX_APP_ID = "YOUR_WECHAT_APP_ID"
    }

    @Retention(AnnotationRetention.SOURCE)
    annotation class PayProductInfoStyleFlag

    private lateinit var mAdapter: PayConfigAdapter
    private lateinit var mLayoutManager: LinearLayoutManager
    private var mOrderDetail: OrderDetailResponseOrder? = null
    /**
     * Holds the payforType of the tapped config row. -1 means nothing is chosen yet, and the pay
     * button then shows a prompt.
     */
    private var mSelectedPayType = -1
    private val mAliPayType = 1
    /**
     * Used as a `when` branch value that is compared against mSelectedPayType. Type 0 goes to
     * WeChat and type 1 (mAliPayType) goes to Alipay.
     */
    private var mWechatPayType = 0
    private var mOrderID: String? = null
    private var mOrderNo: String? = null
    private var mTenantID: String? = null
    private lateinit var mWxApi: IWXAPI
    /**
     * Set to 1 for a single-product layout or 3 for a multi-product layout by showOrderInfo.
     */
    private var mCommodityStyleFlag = 1
    private var mCountDownService: CountDownTimerService? = null
    /**
     * Set only by the countdown service listener. While it is false the pay button goes on to
     * build a payment; once it is true the button only shows an expired toast.
     */
    private var mCountDownFinished: Boolean = false
    /**
     * Created in onCreate on the main thread, so Alipay results posted from the worker thread are
     * handled on the UI thread.
     */
    private var mHandler: PayResultHandler? = null


    /**
     * Every view model is created lazily with NewInstanceFactory. The first call from initData or
     * initView creates it, and it is tied to this activity's ViewModelStore.
     */
    private val mOrderDetailViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(OrderDetailViewModel::class.java)
    }

    private val mPayConfigViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(PaymentConfigViewModel::class.java)
    }

    private val mPayJumpUrlViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(PayJumpUrlViewModel::class.java)
    }

    private val mOrderCheckViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(OrderCheckViewModel::class.java)
    }

    private val mPayInfoViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(PayInfoViewModel::class.java)
    }

    private val mPayMethodViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(PayMethodViewModel::class.java)
    }


    /**
     * Creates the handler before the rest of setup. A late Alipay result must find mHandler
     * non-null, or sendMessage is skipped through ?.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layout = com.zalvodex.guorentong.buildingedu.R.layout.activity_pay


        setContentView(layout)
        mHandler = PayResultHandler(this)

    }

    /**
     * Unbinds only when this activity bound the countdown service, because bindCountDownService
     * may never have bound it (for example when the order had already expired, or another
     * activity had bound it). Pending Alipay messages are
     * dropped so the handler does not touch the activity after destroy.
     */
    override fun onDestroy() {
        if (mCountDownBound) {
            mCountDownBound = false
            unbindService(mServiceConnection)
        }
        super.onDestroy()
        mHandler?.removeCallbacksAndMessages(null)
    }


    /**
     * Must run before initView, because initView reads mOrderID, which is set here. The observers
     * below form the chain: order detail, then payment config, then pay info or jump URL, then
     * order check.
     */
    override fun initData() {
        mWxApi = WXAPIFactory.createWXAPI(this,CONSTANT_WX_APP_ID)
        mWxApi.handleIntent(intent,this)
        mWxApi.registerApp(CONSTANT_WX_APP_ID)

        // Null when the extra is missing. All later requests that need it are then skipped by
        // their null checks.
        mOrderID = intent.getStringExtra("orderID")

        //支付选择
        mPayMethodViewModel.getLoadState().attach(this, this)
        // A missing payMethod falls back to 5, which hits the else branch and hides both the pay
        // button and the method section.
        mPayMethodViewModel.getSuccessLiveData().observe(this) {
            it ?: return@observe
            updatePaymentMethodVisibility(it.data?.data?.payMethod ?: 5)
        }
        mPayMethodViewModel.getErrorLiveData().observe(this) {
            it ?: return@observe
            findViewById<ConstraintLayout>(AppR.id.clPaymentMethod).visibility = View.GONE
            findViewById<LoadingButton>(AppR.id.loadingButtonPay).visibility = View.GONE
        }

        // 支付确认-商品详情
        mOrderDetailViewModel.getLoadState().attach(this, this)
        // Stores the order number and tenant ID that the pay button and payment-config request
        // need later. These fields stay null until this first succeeds.
        mOrderDetailViewModel.getSuccessLiveData().observe(this) {
            it ?: return@observe
            val order = it.data?.order
            mOrderDetail = order
            mOrderNo = order?.orderNo
            mTenantID = mOrderDetail?.tenantId
            showOrderInfo(mOrderDetail)
            val endTime = mOrderDetail?.endTime
            val newTime = mOrderDetail?.newTime
            // The countdown length is the server end time minus the server's current time, so the
            // device clock plays no part. For example, an endTime of 1,060,000 and a newTime of
            // 1,000,000 give 60,000 ms.
            if (endTime != null && newTime != null) {
                setupCountDown(endTime - newTime)
            }
            // Without a tenant ID no payment options are loaded, so the pay button stays hidden
            // from initView.
            mTenantID?.let { tenantId ->
                mPayConfigViewModel.getPaymentConfig(
                    UrlConfig.getInstance().getPaymentConfigUrl(this),
                    tenantId
                )
            }
        }
        mOrderDetailViewModel.getErrorLiveData().observe(this) {}

        // 支付确认-支付方式
        mPayConfigViewModel.getLoadState().attach(this, this)
        // A null list counts as empty. In that case the button and the method section stay hidden,
        // so the user cannot pay.
        mPayConfigViewModel.getSuccessLiveData().observe(this) {
            it ?: return@observe
            val list = it.data?.data ?: emptyList()
            if (list.isEmpty()) {
                findViewById<LoadingButton>(AppR.id.loadingButtonPay).visibility = View.GONE
                findViewById<ConstraintLayout>(AppR.id.clPaymentMethod).visibility = View.GONE
            } else {
                findViewById<LoadingButton>(AppR.id.loadingButtonPay).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(AppR.id.clPaymentMethod).visibility = View.VISIBLE
                // The fixed WeChat and Alipay rows are hidden, so the config list in rvPay is the
                // only place to choose. mAdapter must already exist from initView.
                findViewById<View>(AppR.id.viewLineWechat).visibility = View.GONE
                findViewById<RelativeLayout>(AppR.id.rlWechatPay).visibility = View.GONE
                findViewById<View>(AppR.id.viewLineAliPay).visibility = View.GONE
                findViewById<RelativeLayout>(AppR.id.rlAliPay).visibility = View.GONE
                mAdapter.refresh(list.toMutableList())
            }
        }
        mPayConfigViewModel.getErrorLiveData().observe(this) {}

        // 支付确认-其他
        mPayJumpUrlViewModel.getLoadState().attach(this, this)
        // Only a non-null URL opens the web payment page. When the user comes back, the status
        // check runs from onResume.
        mPayJumpUrlViewModel.getSuccessLiveData().observe(this) {
            it ?: return@observe
            it.data.data?.let { url ->
                OtherPayActivity.start(this, url, "支付")
            }
        }
        mPayJumpUrlViewModel.getErrorLiveData().observe(this) {}


        // 支付确认-查询支付状态
        mOrderCheckViewModel.getLoadState().attach(this, this)
        // The status check runs after WeChat's onResp, after an Alipay result and on every
        // onResume. Each success reaches orderPayResult.
        mOrderCheckViewModel.getSuccessLiveData().observe(this) {
            it?.let {
                orderPayResult(it)
            }
        }
        mOrderCheckViewModel.getErrorLiveData().observe(this) {}
        // 支付确认-生成支付信息
        mPayInfoViewModel.getLoadState().attach(this, this)
        // A successful pay-info response is handed to pay, which reads its msg code before
        // anything opens WeChat or Alipay.
        mPayInfoViewModel.getSuccessLiveData().observe(this) {
            it?.let {
                pay(it.data)
            }
        }
        mPayInfoViewModel.getErrorLiveData().observe(this) {}
    }

    /**
     * The method section and pay button start hidden and appear only when the payment-config list
     * comes back non-empty.
     */
    override fun initView() {
        setHeaderTitle("结算", showBackButton = true, showRightButton = false)
        // The order-detail request is the first step of the whole chain. It is skipped when no
        // order ID arrived.
        mOrderID?.let {
            mOrderDetailViewModel.getOrderDetail(
                UrlConfig.getInstance().getOrderDetailUrl(this, it)
            )
        }
        findViewById<ConstraintLayout>(AppR.id.clPaymentMethod).visibility = View.GONE
        findViewById<LoadingButton>(AppR.id.loadingButtonPay).visibility = View.GONE
        // The adapter starts empty and is replaced by mAdapter.refresh when the payment config
        // arrives. initListener relies on it existing.
        mAdapter = PayConfigAdapter(this, mutableListOf())
        findViewById<RecyclerView>(AppR.id.rvPay).adapter = mAdapter
        mLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(AppR.id.rvPay).layoutManager = mLayoutManager
    }

    /**
     * Retries the order-detail request, which sets off the same chain again. Unlike initView it
     * does not check mOrderID for null first.
     */
    override fun onReload() {
        super.onReload()
        mOrderDetailViewModel.getOrderDetail(
            UrlConfig.getInstance().getOrderDetailUrl(this, mOrderID)
        )
    }

    /**
     * A null order or an empty orderList shows the empty state and sets no price or order number.
     * The amount text falls back to "0.00" and the order number to "--".
     */
    private fun showOrderInfo(order: OrderDetailResponseOrder?) {
        val list = order?.orderList
        if (!list.isNullOrEmpty()) {
            val size = list.size
            // One product uses the detailed single layout. Two or more use the horizontal logo
            // list, and the full list is shown through the tvSpread dialog.
            if (size == 1) {
                // 如果只有1个，取第1个商品作为单个商品数据展示
                mCommodityStyleFlag = 1
                findViewById<ConstraintLayout>(AppR.id.clSingleHProductsInfo).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(AppR.id.clMultiProductsInfo).visibility = View.GONE
                bindSingleCommodity(list[0])
            } else {
                mCommodityStyleFlag = 3
                findViewById<ConstraintLayout>(AppR.id.clSingleHProductsInfo).visibility = View.GONE
                findViewById<ConstraintLayout>(AppR.id.clMultiProductsInfo).visibility = View.VISIBLE
                showMultiCommodities(list)
            }
            findViewById<TextView>(AppR.id.tvCommodityNum).text = CommonUtils.highlight(
                "商品：${size}件",
                resources.getColor(R.color.color_3e7efe), size.toString()
            )
            // The highlighted span is the currency sign plus the price, so it must match the text
            // built one line above. A price of 12.50 gives the span "￥12.50".
            findViewById<TextView>(AppR.id.tvPayableAmount).text =
                CommonUtils.highlight(
                    "支付金额：￥${order?.salePrice ?: "0.00"}", resources.getColor(R.color.color_ff3200),
                    "￥${order?.salePrice ?: "0.00"}"
                )
            findViewById<TextView>(AppR.id.tvPayableAmountValue).text =
                "￥${order?.salePrice ?: "0.00"}"
            findViewById<TextView>(AppR.id.tvOrderId).text = "订单号：${order?.orderNo ?: "--"}"
        } else {
            showEmpty()
        }
    }

    /**
     * Picks the image, name and validity line by productType. Types 2 and 3 and unknown types hide
     * the validity line, and type 3 always uses a local drawable instead of the logo.
     */
    @SuppressLint("SetTextI18n")
    private fun bindSingleCommodity(data: OrderDetailResponseOrderX) {
        val productName = data.productName ?: ""
        val productType = data.productType
        val salePrice = data.salePrice
        val logo = data.logo
        val validPeriod = data.daysExpire
        val studyTime = data.studyTimeConfig
        // 按商品类型展示图片与有效期
        when (productType) {
            0 -> {
                ImageLoader.getInstance().displayImage(this, logo ?: "--",
                    findViewById<ImageView>(AppR.id.ivCommodity), 0)
                findViewById<TextView>(AppR.id.tvCommodityName).text = productName
                findViewById<TextView>(AppR.id.tvValidPeriod).visibility = View.VISIBLE
                // studyTimeConfig picks the wording. 0 uses a fixed string, 1 formats daysExpire
                // into a days string, 2 shows it as a range, and any other value uses a fallback
                // string.
                when (studyTime) {
                    0 ->
                        findViewById<TextView>(AppR.id.tvValidPeriod).setText(
                            R.string.study_time_long_time
                        )

                    1 -> findViewById<TextView>(AppR.id.tvValidPeriod).text =
                        String.format(
                            resources.getString(R.string.study_time_days),
                            validPeriod
                        )

                    // In the range text "~" becomes "至", so "A~B" shows as "A至B". A null
                    // daysExpire leaves the text "null" after the label.
                    2 ->
                        findViewById<TextView>(AppR.id.tvValidPeriod).text =
                            resources.getString(R.string.study_time_colon) + validPeriod?.replace(
                                "~", "至"
                            )

                    else ->
                        findViewById<TextView>(AppR.id.tvValidPeriod).setText(
                            R.string.study_time_known
                        )
                }
            }
            1 -> {
                ImageLoader.getInstance().displayImage(this, logo ?: "--",
                    findViewById<ImageView>(AppR.id.ivCommodity), 1)
                findViewById<TextView>(AppR.id.tvCommodityName).text = productName
                findViewById<TextView>(AppR.id.tvValidPeriod).visibility = View.VISIBLE
                findViewById<TextView>(AppR.id.tvValidPeriod).text = "项目时间：${validPeriod?.replace("~", "至")}"
            }
            2 -> {
                ImageLoader.getInstance().displayImage(this, logo ?: "--",
                    findViewById<ImageView>(AppR.id.ivCommodity), 6)
                findViewById<TextView>(AppR.id.tvCommodityName).text = productName
                findViewById<TextView>(AppR.id.tvValidPeriod).visibility = View.GONE
            }
            3 -> {
                ImageLoader.getInstance().displayResource( this, R.drawable.party_fee_default,
                    findViewById<ImageView>(AppR.id.ivCommodity))
                findViewById<TextView>(AppR.id.tvCommodityName).text = productName
                findViewById<TextView>(AppR.id.tvValidPeriod).visibility = View.GONE
            }
            else -> {
                ImageLoader.getInstance().displayImage(this, logo ?: "--",
                    findViewById<ImageView>(AppR.id.ivCommodity), 0)
                findViewById<TextView>(AppR.id.tvCommodityName).text = productName
                findViewById<TextView>(AppR.id.tvValidPeriod).visibility = View.GONE
            }
        }
    }

    /**
     * A new horizontal layout manager and adapter are set on every call, so a reload replaces the
     * previous list.
     */
    private fun showMultiCommodities(data: List<OrderDetailResponseOrderX>) {
        findViewById<RecyclerView>(AppR.id.rvCommodity).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        val adapter = CommodityLogoHAdapter(this, data.toMutableList())
        findViewById<RecyclerView>(AppR.id.rvCommodity).adapter = adapter
    }

    /**
     * Opened from the tvSpread click with the whole order list.
     */
    private fun showCommodityDialog(data: List<OrderDetailResponseOrderX>) {
        OrderCommodityBottomSheetDialogFragment.newInstance(data).show(supportFragmentManager, "Dialog")
    }

    /**
     * Skips the request when orderID is null, so callbacks that arrive before the order ID is
     * known do nothing.
     */
    private fun queryOrderStatus(orderID: String?) {
        // 查询当前订单是否支付成功
        orderID?.let {
            mOrderCheckViewModel.checkOrder(UrlConfig.getInstance().getOrderCheckUrl(this), it)
        }
    }

    /**
     * The title is reset first, so an expired order shows the plain title with no time.
     */
    private fun setupCountDown(orderCountDownMSec: Long) {
        getTitleTextView().text = "结算"
        // The button is enabled in both branches. Whether it pays is decided by mCountDownFinished
        // when it is clicked.
        findViewById<LoadingButton>(AppR.id.loadingButtonPay).setmBtnEnabled(true)
        // Only a positive remaining time starts the service. Zero or negative time only sets the
        // other background, and mCountDownFinished stays false.
        if (orderCountDownMSec > 0) {
            findViewById<LoadingButton>(AppR.id.loadingButtonPay).setmBtnBackground(
                resources.getDrawable(
                    R.drawable.bg_rect_round_solid_6_3e7efe
                )
            )
            bindCountDownService(orderCountDownMSec, 1000)
            updateCountDownText(orderCountDownMSec)
        } else {
            findViewById<LoadingButton>(AppR.id.loadingButtonPay).setmBtnBackground(
                resources.getDrawable(
                    R.drawable.bg_rect_round_solid_6_663e7efe
                )
            )
        }
    }

    /**
     * Does not bind again while the service is running, so a second order-detail success does not
     * restart the timer with the new total.
     */
    private fun bindCountDownService(totalMillSec: Long, countDownMillStep: Long) {
        if (!ToastUtil.isServiceRunning(this, CountDownTimerService::class.java.name)) {
            val intent = Intent(this, CountDownTimerService::class.java)
            intent.putExtra("totalMillSec", totalMillSec)
            intent.putExtra("countDownMillStep", countDownMillStep)
            mCountDownBound = bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE)
        }
    }

    /**
     * Adds half a second before formatting, so 59,600 ms remaining is formatted as 60,100 ms. The
     * formatted time is then highlighted inside the title.
     */
    private fun updateCountDownText(countDownTimeMSec: Long) {
        val updateFormat = DateFormatUtils.formatTime(countDownTimeMSec + 500)
        getTitleTextView().text = updateFormat
        getTitleTextView().text =
            CommonUtils.highlight(
                "结算 $updateFormat",
                resources.getColor(R.color.color_ff3200),
                updateFormat
            )
    }

    /**
     * 1 and 4 show both fixed rows, 2 shows WeChat only, 3 shows Alipay only, and any other value
     * hides the pay button and the method section.
     */
    private fun updatePaymentMethodVisibility(payMethod: Int) {
        when (payMethod) {
            1 -> { // 支付宝、微信均可以
                findViewById<LoadingButton>(AppR.id.loadingButtonPay).visibility =
                    View.VISIBLE
                findViewById<ConstraintLayout>(
                    AppR.id.clPaymentMethod
                ).visibility = View.VISIBLE
                findViewById<View>(AppR.id.viewLineWechat).visibility = View.VISIBLE
                findViewById<RelativeLayout>(AppR.id.rlWechatPay).visibility = View.VISIBLE
                findViewById<View>(AppR.id.viewLineAliPay).visibility = View.VISIBLE
                findViewById<RelativeLayout>(AppR.id.rlAliPay).visibility = View.VISIBLE
            }

            2 -> { // 微信、其他，隐藏支付宝
                findViewById<LoadingButton>(AppR.id.loadingButtonPay).visibility =
                    View.VISIBLE
                findViewById<ConstraintLayout>(
                    AppR.id.clPaymentMethod
                ).visibility = View.VISIBLE
                findViewById<View>(AppR.id.viewLineWechat).visibility = View.VISIBLE
                findViewById<RelativeLayout>(AppR.id.rlWechatPay).visibility = View.VISIBLE
                findViewById<View>(AppR.id.viewLineAliPay).visibility = View.GONE
                findViewById<RelativeLayout>(AppR.id.rlAliPay).visibility = View.GONE
            }

            3 -> { // 支付宝、其他，隐藏微信
                findViewById<LoadingButton>(AppR.id.loadingButtonPay).visibility =
                    View.VISIBLE
                findViewById<ConstraintLayout>(
                    AppR.id.clPaymentMethod
                ).visibility = View.VISIBLE
                findViewById<View>(AppR.id.viewLineWechat).visibility = View.GONE
                findViewById<RelativeLayout>(AppR.id.rlWechatPay).visibility = View.GONE
                findViewById<View>(AppR.id.viewLineAliPay).visibility = View.VISIBLE
                findViewById<RelativeLayout>(AppR.id.rlAliPay).visibility = View.VISIBLE
            }

            4 -> {
                findViewById<LoadingButton>(AppR.id.loadingButtonPay).visibility =
                    View.VISIBLE
                findViewById<ConstraintLayout>(
                    AppR.id.clPaymentMethod
                ).visibility = View.VISIBLE
                findViewById<View>(AppR.id.viewLineWechat).visibility = View.VISIBLE
                findViewById<RelativeLayout>(AppR.id.rlWechatPay).visibility = View.VISIBLE
                findViewById<View>(AppR.id.viewLineAliPay).visibility = View.VISIBLE
                findViewById<RelativeLayout>(AppR.id.rlAliPay).visibility = View.VISIBLE
            }
            else -> { // 隐藏支付按钮和支付方式
                findViewById<LoadingButton>(AppR.id.loadingButtonPay).visibility =
                    View.GONE
                findViewById<ConstraintLayout>(AppR.id.clPaymentMethod).visibility =
                    View.GONE
            }
        }
    }

    // 支付状态处理
    private fun orderPayResult(result: OrderCheckResponseBean) {
        if (isFinishing) return
        // Status 1 and status 2 both open the result page in this page's place. Status 3 shows the invalid-order toast,
        // and any other status does nothing.
        when (result.data.status) {
            1 -> {
                //跳转订单结果页面
                this.startActivity(Intent(this, OrderResultActivity::class.java))
                finish()
            }
            2 -> {
                this.startActivity(Intent(this, OrderResultActivity::class.java))
                finish()
            }
            3 -> {
                ToastUtil.showToast(this, getString(R.string.order_invalid))
            }
        }
    }

    /**
     * Once bound, it registers a listener that mirrors each tick into the title and the button,
     * and records the finished flag that the pay button checks.
     */
    private var mCountDownBound = false
    private val mServiceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            mCountDownService = (service as CountDownTimerService.LocalBinder).getService()
            // Ticks that arrive while the activity is finishing or destroyed are ignored, so no
            // view lookups run on a dead window.
            mCountDownService?.setOnCountDownListener { countDownTimeMSec, finished ->
                if (!this@WXPayEntryActivity.isFinishing && !this@WXPayEntryActivity.isDestroyed) {
                    // Once this is true, the pay button only shows the expired toast.
                    mCountDownFinished = finished
                    if (finished) {
                        getTitleTextView().text =
                            CommonUtils.highlight(
                                "结算 00:00:00",
                                resources.getColor(R.color.color_ff3200), "00:00:00"
                            )
                        findViewById<LoadingButton>(AppR.id.loadingButtonPay).setmBtnBackground(
                            resources.getDrawable(
                                R.drawable.bg_rect_round_solid_6_663b70ff
                            )
                        )
                        AppLogger.e("倒计时结束", "-----------")
                    } else {
                        findViewById<LoadingButton>(AppR.id.loadingButtonPay).setmBtnBackground(
                            resources.getDrawable(
                                R.drawable.bg_rect_round_solid_6_3e7efe
                            )
                        )
                        updateCountDownText(countDownTimeMSec)
                    }
                }
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {
            // 当服务意外结束的时候调用
        }
    }

    /**
     * Must run after initView, because mAdapter is lateinit and is created there.
     */
    override fun initListener() {
        mAdapter.setOnItemClickListener(object : PayConfigAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, data: PaymentConfigDataX?, position: Int) {
                AppLogger.e("WXPayEntryActivity", "mAdapter:onItemClick:${position}被点击")
                // A row with no data or no payforType resets the choice to -1, which leads to the
                // choose-a-method prompt.
                mSelectedPayType = data?.payforType ?: -1
                mAdapter.setSelectedDataId(
                    data?.id ?: "",
                    position
                )
            }
        })


        // Sends the click to one of three requests based on mSelectedPayType. Each request needs
        // the tenant ID or the order fields set by the order-detail observer.
        findViewById<LoadingButton>(AppR.id.loadingButtonPay).setOnLoadingClickListener {
            // 自然支付（倒计时结束前）
            if (!mCountDownFinished) {
                AppLogger.e(
                    "WXPayEntryActivity",
                    "订单已过期自动关闭"
                )
                // 微信支付需要校验设备是否安装微信
                when (mSelectedPayType) {
                    // Checks that WeChat is installed first, so no pay-info request is made that
                    // WeChat could not complete. Without a tenant ID nothing happens.
                    mWechatPayType -> {
                        if (ToastUtil.isWechatInstalled(this)) {
                            mTenantID?.let {
                                mPayInfoViewModel.getWechatPayInfo(
                                    UrlConfig.getInstance().getPayInfoUrl(this, mOrderID),
                                    0, it, CONSTANT_WX_APP_ID)
                            }
                        } else {
                            ToastUtil.showToast(this, this.getString(R.string.no_install_wechat))
                        }
                    }
                    mAliPayType -> {
                        mTenantID?.let {
                            mPayInfoViewModel.getAliPayInfo(UrlConfig.getInstance().getPayInfoUrl(this, mOrderID), 1, it)
                        }
                    }
                    else -> {
                        // Any type from 2 upward, such as 7, goes to the web jump-URL flow.
                        // Negative values, including the initial -1, show the choose-a-method
                        // prompt.
                        if (mSelectedPayType in 2 until Int.MAX_VALUE) { // 其他支付
                            AppLogger.e(
                                "WXPayEntryActivity",
                                "其他支付：$mSelectedPayType"
                            )
                            mPayJumpUrlViewModel.getPayJumpUrl(UrlConfig.getInstance().getPayJumpUrlUrl(this), mOrderID ?: "", mOrderNo ?: "")
                        } else {
                            ToastUtil.showToast(
                                this,
                                "请选择支付方式"
                            )
                        }
                    }
                }
            } else {
                ToastUtil.showToast(
                    this,
                    "订单已过期自动关闭"
                )
            }
        }
        // lastClickTime starts at 0, so the first click always opens the dialog. Another click
        // within 800 ms of the last accepted one is ignored.
        findViewById<TextView>(AppR.id.tvSpread).setOnClickListener(object : View.OnClickListener {
            var lastClickTime: Long = 0
            override fun onClick(v: View) {
                // 800 毫秒内的重复点击忽略
                if (System.currentTimeMillis() - lastClickTime > 800) {
                    lastClickTime = System.currentTimeMillis()
                    mOrderDetail?.orderList?.let {
                        showCommodityDialog(it)
                    }
                }
            }
        })
    }

    /**
     * Only msg 0 carries usable payment data. Every other code maps to a toast, and codes with no
     * entry show the generic data-error string.
     */
    private fun pay(data: PayInfoResponseData) {
        when (data.msg) {
            0 -> {
                val payInfo = data.p
                // The payment app is chosen again from the current selection. If the selection is
                // neither 0 nor 1 by the time the reply arrives, nothing is opened.
                when (mSelectedPayType) {
                    mWechatPayType -> {
                        payInfo?.let { payByWechat(it) }
                    }
                    mAliPayType -> {
                        payByAlipay(payInfo)
                    }
                }
            }
            // Codes 1 to 18, 98 and 99 each show a fixed message. No code here retries the request
            // or changes the screen.
            1 -> ToastUtil.showToast(this, getString(R.string.goods_undercarriage_delete))
            2 -> ToastUtil.showToast(this, getString(R.string.enroll_time_end))
            3 -> ToastUtil.showToast(this, getString(R.string.enroll_people_num_max))
            4 -> ToastUtil.showToast(this, getString(R.string.project_joined_in))
            5 -> ToastUtil.showToast(this, getString(R.string.course_joined_in))
            7 -> ToastUtil.showToast(this, "订单已过期自动关闭")
            8 -> ToastUtil.showToast(this, getString(R.string.order_invalid))
            9 -> ToastUtil.showToast(this, getString(R.string.enroll_time_not_start))
            10 -> ToastUtil.showToast(this, getString(R.string.enroll_not_open))
            11 -> ToastUtil.showToast(this, getString(R.string.order_payed_success))
            12 -> ToastUtil.showToast(this, "订单已失效或不存在")
            13 -> ToastUtil.showToast(this, getString(R.string.no_org_student))
            14 -> ToastUtil.showToast(this, getString(R.string.thing_end))
            15 -> ToastUtil.showToast(this, "部分商品已失效")
            16 -> ToastUtil.showToast(this, "全部商品已失效")
            17 -> ToastUtil.showToast(this, "非同一机构商品")
            18 -> ToastUtil.showToast(this, "订单已取消")
            98 -> ToastUtil.showToast(this, "该内容不支持微信支付，请选择其他支付方式或前往PC端支付")
            99 -> ToastUtil.showToast(this, "不支持该支付方式")
            else -> ToastUtil.showToast(this, getString(R.string.data_error))
        }
    }

    /**
     * PayTask.payV2 blocks until Alipay returns, so it runs on a new thread. Its result map goes
     * back to the UI thread through mHandler.
     */
    private fun payByAlipay(payInfo: String?) {
        val runnable = Runnable {
            val alipay = PayTask(
                this
            )
            // The second argument lets the SDK show its own loading view while it waits.
            val result = alipay.payV2(payInfo, true)

            val msg = Message()
            msg.what = MSG_PAY_RESULT
            msg.obj = result
            mHandler?.sendMessage(msg)
        }
        val payThread = Thread(runnable)
        payThread.start()
    }

    /**
     * Parses the server's JSON into a PayReq and hands it to WeChat. The outcome arrives later
     * through onNewIntent and onResp, not from sendReq.
     */
    private fun payByWechat(payInfo: String) {
        // The field names match WeChat's pay-parameter JSON, including packageX for the package
        // value.
        val wxPayData = JsonUtils.fromJson(payInfo, WxPayDataBean::class.java)
        val request = PayReq()
        request.appId = CONSTANT_WX_APP_ID
        request.partnerId = wxPayData.partnerid
        request.prepayId = wxPayData.prepayid
        request.timeStamp = wxPayData.timestamp
        request.packageValue = wxPayData.packageX
        request.sign = wxPayData.sign
        // WeChat passes extData back unchanged in the response.
        request.extData = "app data"
        request.nonceStr = wxPayData.noncestr
        mWxApi.sendReq(request)
    }

    /**
     * 处理支付宝支付结果消息
     */
    class PayResultHandler(private val activity: WXPayEntryActivity) : Handler() {
        /**
         * Reacts only to MSG_PAY_RESULT. Whatever Alipay reports, the status shown comes from the
         * server order check that follows.
         */
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_PAY_RESULT -> {
                    // The object in the message is the map returned by payV2, which is why it is
                    // cast back to a map of strings.
                    @Suppress("UNCHECKED_CAST")
                    val map = msg.obj as Map<String?, String?>
                    val payResult = PayResult(
                        map
                    )
                    payResult.getResult()
                    payResult.getResultStatus()
                    // 调用支付后查询支付状态接口，查询当前支付状态
                    activity.queryOrderStatus(activity.mOrderID)
                }
            }
        }
    }

}
