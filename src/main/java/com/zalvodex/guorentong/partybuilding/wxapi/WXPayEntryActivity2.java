/*
 * Shows a checkout screen for one product, lets the user pick Alipay or WeChat Pay, and asks the
 * server to create or reuse an order before launching the chosen payment SDK. onCreate reads the
 * extras and builds the views, then loadOrderDetail fills in the product and stores orderId,
 * tenantId and payType. Submit calls createOrder, whose reply goes to handlePayDetail. That method
 * either sends a WeChat PayReq, whose result comes back through onResp, or runs Alipay on a worker
 * thread that posts to payHandler. Both paths end in checkOrderStatus, which opens the result
 * page. The mutable fields are overwritten by each server reply, and every network callback
 * returns early once the activity is finishing or destroyed.
 */
package com.zalvodex.guorentong.partybuilding.wxapi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalvodex.guorentong.buildingedu.R;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.OrderCheckBean;
import com.zalvodex.guorentong.myapplication.bean.OrderDetailBean;
import com.zalvodex.guorentong.myapplication.bean.PayDetailFromProductBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.bean.WxPayDataBean;
import com.zalvodex.guorentong.myapplication.mine.pay.OrderResultActivity;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.widget.MySwipeRefreshLayout;

import java.util.Map;

import pay.PayResult;

import org.apache.http.Header;

import net.JsonResponseHandler;

import app.util.ClickUtils;
import app.util.CommonUtils;
import app.util.JsonParser;
import app.util.UrlConfig;

/**
 * 支付页面
 */

public class WXPayEntryActivity2 extends BaseActivity implements IWXAPIEventHandler, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * 支付宝支付
     */
    public static final int PAY_ALI = 1;
    /**
     * 微信支付
     */
    public static final int PAY_WECHAT = 2;

    /**
     * 默认样式
     */
    public static final int STYLE_DEFAULT = 1;
    /**
     * 横版样式
     */
    public static final int STYLE_HORIZONTAL = 1;
    /**
     * 竖版样式
     */
    public static final int STYLE_VERTICAL = 2;

    /**
     * ButterKnife fills these views from the ids in the annotations; initView and
     * bindClickListeners use them directly, so binding must have happened before onCreate reaches
     * initView.
     */
    @BindView(R.id.setting_top)
    public RelativeLayout rlHeader;
    @BindView(R.id.title_back)
    public LinearLayout llTitleBack;
    @BindView(R.id.title_name)
    public TextView tvTitleName;
    @BindView(R.id.right_top_textview)
    public TextView rightTopTextview;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_org)
    public TextView tvOrg;
    @BindView(R.id.tv_price)
    public TextView tvPrice;
    @BindView(R.id.tv_date)
    public TextView tvDate;
    @BindView(R.id.tv_confirm_price)
    public TextView tvConfirmPrice;
    @BindView(R.id.rl_wechat_pay)
    public RelativeLayout rlWechatPay;
    @BindView(R.id.rl_ali_pay)
    public RelativeLayout rlAliPay;
    @BindView(R.id.save_layout)
    public RelativeLayout saveLayout;
    @BindView(R.id.top_relative_login)
    public RelativeLayout topRelativeLogin;
    @BindView(R.id.iv_ali_pay_icon)
    public ImageView ivAliPayIcon;
    @BindView(R.id.iv_wechat_pay_icon)
    public ImageView ivWechatPayIcon;
    @BindView(R.id.iv_pay_ali)
    public ImageView ivPayAli;
    @BindView(R.id.iv_pay_wechat)
    public ImageView ivPayWechat;
    @BindView(R.id.tv_submit_pay)
    public TextView tvSubmitPay;
    @BindView(R.id.iv_product)
    public ImageView ivProduct;
    @BindView(R.id.tvProductName)
    public TextView tvProductName;
    @BindView(R.id.tvPriceV)
    public TextView tvPriceV;
    /**
     * Only one of rlVertical and rlHorizontal is visible at a time, chosen in initView from
     * productInfoStyleFlag; loadOrderDetail fills the text views of both layouts anyway.
     */
    @BindView(R.id.rlVertical)
    public RelativeLayout rlVertical;
    @BindView(R.id.iv_product_v)
    public ImageView iv_product_v;

    @BindView(R.id.rlHorizontal)
    public RelativeLayout rlHorizontal;
    /**
     * Separator above the WeChat row; initView hides and shows it together with rlWechatPay.
     */
    @BindView(R.id.view_alipay_line)
    public View viewAlipayLine;
    /**
     * Container for the base class's emptyView, netFailView and loadingView; showLoading,
     * showEmptyView, showErrorView and hideLoading switch which of them is visible.
     */
    @BindView(R.id.fl_net_state) public FrameLayout flNetState;
    /**
     * Pull-to-refresh; onRefresh reloads the product detail through this activity.
     */
    @BindView(R.id.msrl) public MySwipeRefreshLayout msrl;
    @BindView(R.id.ll_price) public LinearLayout llPrice;

    /**
     * Created in onCreate before anything else uses it; handleIntent routes WeChat callbacks to
     * onResp, and sendReq launches the payment.
     */
    public IWXAPI api;

    /** 1 支付宝, 2 微信 */
    public int payMethod = -1;

    /**
     * Starts from the "orderID" extra and is replaced only by non-empty ids from the detail or pay
     * responses; createOrder sends it, and checkOrderStatus queries it after either payment
     * returns.
     */
    public String orderId;
    /**
     * Product id substituted into the detail and pay URLs; handlePayDetail replaces it when the
     * pay reply carries a non-empty one.
     */
    public String dataId;
    /** 购买页样式，2 为竖版，其它为横版 */
    public int productInfoStyleFlag;
    /**
     * Stays null until loadOrderDetail succeeds, which overwrites it even with an empty value;
     * createOrder sends it as "tenantId".
     */
    public String tenantId;
    public CustomBVideoDialog.VideoDialogBuilder dialogBuilder;
    /**
     * At most one dialog is kept; showEnrollDialog dismisses the previous one before creating
     * another.
     */
    public CustomBVideoDialog dialog;
    /**
     * Product type from the detail reply. It picks the image placeholder, decides whether the date
     * row shows (0 or 1), and selects the message and button wording in handlePayDetail and
     * showEnrollDialog.
     */
    public int payType;
    /**
     * Defaults to -1 when the extra is missing and is passed unchanged to OrderResultActivity.
     */
    public int openClassJumpTag;
    /**
     * Forwarded to the result page only when the order status is 1.
     */
    public String studioId;

    /** 支付宝支付结果回调, 收到结果后查询订单状态 */
    @SuppressLint("HandlerLeak")
    public Handler payHandler = new Handler() {
        // The Handler was built with no Looper during construction on the main thread, so this
        // runs on the UI thread even though startAlipay posts from a worker thread.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PAY_ALI: {
                    // The cast is unchecked; msg.obj is the map returned by PayTask.payV2 in
                    // startAlipay.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResultInfo();
                    payResult.getResultStatus();
                    // The outcome the user sees comes from the server's order check, not from the
                    // SDK result, so even a cancelled payment triggers a status query.
                    checkOrderStatus(orderId);
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 根据模式创建ImageLoader显示参数
     *
     * @param moudle 0：视频图片，1：项目图片，2：证书图片，3：其它
     */
    private DisplayImageOptions createDisplayOptions(int moudle) {
        // RGB_565 stores no alpha and uses half the memory of ARGB_8888; images are cached both in
        // memory and on disk.
        DisplayImageOptions.Builder imageBuilder = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).cacheOnDisk(true);

        // loadOrderDetail passes payType as moudle, so product type 0 gets the video placeholder,
        // 1 the project one, 2 the certificate one, and any other value falls back to the video
        // placeholder.
        if (moudle == 0) {
            // 视频图片显示
            imageBuilder.showImageForEmptyUri(cn.jzvd.R.drawable.play_video_default)
                    .showImageOnFail(cn.jzvd.R.drawable.play_video_default);
        } else if (moudle == 1) {
            // 项目图片显示
            imageBuilder.showImageForEmptyUri(R.drawable.project_default).showImageOnFail(R.drawable.project_default);
        } else if (moudle == 2) {
            // 证书图片显示
            imageBuilder.showImageForEmptyUri(R.drawable.certification_default)
                    .showImageOnFail(R.drawable.certification_default);
        } else {
            // 默认是视频图片
            imageBuilder.showImageForEmptyUri(cn.jzvd.R.drawable.play_video_default)
                    .showImageOnFail(cn.jzvd.R.drawable.play_video_default);
        }
        DisplayImageOptions options = imageBuilder.build();
        return options;
    }

    /**
     * 重写onNetRetry，重新刷新
     */
    @Override
    public void onNetRetry(View v) {
        // Retrying from the failure view repeats the same detail request with the current dataId.
        super.onNetRetry(v);
        // 去加载数据吧
        loadOrderDetail(dataId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 微信支付依赖
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // The launching intent is processed right away so that a WeChat pay response delivered by
        // starting this activity reaches onResp.
        api.handleIntent(getIntent(), this);
        // 注册
        api.registerApp("YOUR_WECHAT_APP_ID");

        Intent intent = getIntent();
        if (intent != null) {
            orderId = intent.getStringExtra("orderID");
            // A missing flag defaults to 1, which initView treats as the horizontal layout.
            productInfoStyleFlag = intent.getIntExtra("productInfoStyleFlag", 1);
            dataId = intent.getStringExtra("dataID");
            openClassJumpTag = intent.getIntExtra("openClassJumpTag", -1);
            studioId = intent.getStringExtra("studioId");
        }
        // initView must run before loadOrderDetail, because it adds the state views into
        // flNetState that showLoading and showEmptyView toggle.
        initView();

        bindClickListeners();

        // 先隐藏掉网络加载方式
        hideLoading();

        // 去加载数据吧
        loadOrderDetail(dataId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_confirm;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the newest intent; handleIntent then
        // delivers a WeChat response to an activity that already exists.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    // IWXAPIEventHandler接口实现

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses are acted on, and errCode is not inspected; success, failure and
        // cancel all lead to the same server-side status check.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // 微信支付返回,查询订单状态
            checkOrderStatus(orderId);
        }
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is stopped at once because loadOrderDetail shows its own loading view
        // in flNetState.
        msrl.setRefreshing(false);
        loadOrderDetail(dataId);
    }

    /**
     * 启动支付页面
     */
    public static void launchPayActivity(Context context, int productInfoStyleFlag, String dataId) {
        Intent intent = null;
        try {
            // The target class is resolved by name at runtime, so it has to exist under that exact
            // name in the app.
            intent=new Intent(context, Class.forName("com.zalvodex.guorentong.buildingedu.wxapi.WXPayEntryActivity"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Only the style flag and dataID are set, so the launched screen starts without an orderID
        // and gets one from the detail or pay reply.
        intent.putExtra("productInfoStyleFlag", productInfoStyleFlag);
        intent.putExtra("dataID", dataId);
        context.startActivity(intent);
    }

    private void initView() {
        // The same CommonUtils.isSameString comparison also decides the Alipay row further down,
        // so when it holds, neither payment row is shown.
        if (CommonUtils.isSameString("buildingedu", "minzheng")) {
            rlWechatPay.setVisibility(View.GONE);
            viewAlipayLine.setVisibility(View.GONE);
        } else {
            rlWechatPay.setVisibility(View.VISIBLE);
            viewAlipayLine.setVisibility(View.VISIBLE);
        }

        // The container starts hidden; the three state views belong to the base class and are
        // attached here once, because adding a view that already has a parent throws
        // IllegalStateException.
        flNetState.setVisibility(View.GONE);
        flNetState.addView(emptyView);
        flNetState.addView(netFailView);
        flNetState.addView(loadingView);

        // The cast requires rlHeader's parent to be a LinearLayout; the top margin equals the
        // status bar height so the header sits below it.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlHeader.getLayoutParams();
        layoutParams.setMargins(0, CommonUtils.getStatusBarHeight(this), 0, 0);
        rlHeader.setLayoutParams(layoutParams);

        tvTitleName.setText(R.string.settle_account);

        // Only the value 2 selects the vertical layout; 1, the default, and any other value give
        // the horizontal one.
        if (productInfoStyleFlag == STYLE_VERTICAL) {
            rlVertical.setVisibility(View.VISIBLE);
            rlHorizontal.setVisibility(View.GONE);
        } else {
            rlHorizontal.setVisibility(View.VISIBLE);
            rlVertical.setVisibility(View.GONE);
        }

        if (msrl != null) {
            // 设置刷新时动画的颜色
            msrl.setColorSchemeResources(R.color.colorPrimary);
            msrl.setOnRefreshListener(this);
        }

        // handlePayDetail can disable submit after a server rejection; this and the success path
        // of loadOrderDetail turn it back on.
        tvSubmitPay.setEnabled(true);

        if (CommonUtils.isSameString("buildingedu", "minzheng")) {
            rlAliPay.setVisibility(View.GONE);
        } else {
            rlAliPay.setVisibility(View.VISIBLE);
        }
    }

    private void bindClickListeners() {
        llTitleBack.setOnClickListener(this);
        tvSubmitPay.setOnClickListener(this);
        rlAliPay.setOnClickListener(this);
        rlWechatPay.setOnClickListener(this);
    }

    /**
     * 查询订单状态
     */
    private void checkOrderStatus(String orderId) {
        // The loading dialog is dismissed in both callbacks unless the activity is already
        // finishing.
        showLoadingDialog();
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        // addHeader on the shared client sets u-token for this and later requests, so each request
        // here sets it again to carry the current token.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(WXPayEntryActivity2.this));
        httpClient.get(UrlConfig.getInstance().getOrderCheckUrl(WXPayEntryActivity2.this), params, new JsonResponseHandler() {

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // The reply can arrive after the user has left; touching the dialog or views of a
                // finishing activity is skipped.
                if (WXPayEntryActivity2.this.isFinishing() || WXPayEntryActivity2.this.isDestroyed()) {
                    return;
                }
                dismissLoadingDialog();
            }

            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] bytes) {
                if (WXPayEntryActivity2.this.isFinishing() || WXPayEntryActivity2.this.isDestroyed()) {
                    return;
                }
                dismissLoadingDialog();
                try {
                    String res = new String(bytes);
                    Gson gson = new Gson();
                    OrderCheckBean orderCheckBean = gson.fromJson(res, OrderCheckBean.class);
                    // An unsuccessful check is silent; the dialog is already gone and the user
                    // stays on this page.
                    if (!orderCheckBean.isSuccess()) {
                        return;
                    }

                    OrderCheckBean.DataBean checkData = orderCheckBean.getData();
                    if (checkData != null) {
                        // Statuses 1 and 2 both open OrderResultActivity, but only 1 forwards
                        // studioId. Status 3 shows the invalid-order toast, and any other status
                        // leaves the page unchanged. This activity is not finished here.
                        switch (checkData.getStatus()) {
                            case 1: {
                                // 跳转至订单结果页
                                Intent intent = new Intent(WXPayEntryActivity2.this, OrderResultActivity.class);
                                intent.putExtra("dataID", checkData.getDataId());
                                intent.putExtra("dataType", checkData.getDataType());
                                intent.putExtra("studioId", studioId);
                                intent.putExtra("openClassJumpTag", openClassJumpTag);
                                startActivity(intent);
                                break;
                            }
                            case 2: {
                                // 跳转至订单结果页
                                Intent intent = new Intent(WXPayEntryActivity2.this, OrderResultActivity.class);
                                intent.putExtra("dataID", checkData.getDataId());
                                intent.putExtra("dataType", checkData.getDataType());
                                intent.putExtra("openClassJumpTag", openClassJumpTag);
                                startActivity(intent);
                                break;
                            }
                            case 3:
                                CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.order_invalid));
                                break;
                            default:
                                break;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                // The back button is debounced so a fast double tap does not finish twice.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                finish();
                break;
            case R.id.rl_wechat_pay:
                // Selecting a method swaps the two check icons and records it in payMethod; no
                // request is made until submit.
                ivPayWechat.setBackgroundResource(com.live.genseelib.R.drawable.checked);
                ivPayAli.setBackgroundResource(R.drawable.choose_course);
                payMethod = PAY_WECHAT;
                break;
            case R.id.rl_ali_pay:
                ivPayAli.setBackgroundResource(com.live.genseelib.R.drawable.checked);
                ivPayWechat.setBackgroundResource(R.drawable.choose_course);
                payMethod = PAY_ALI;
                break;
            case R.id.tv_submit_pay:
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                // payMethod maps to the server's payforType in reverse order: PAY_ALI (1) sends 1,
                // while PAY_WECHAT (2) sends 0.
                if (payMethod == PAY_ALI) { // 支付宝支付
                    createOrder(dataId, orderId, tenantId, 1, payType);
                } else if (payMethod == PAY_WECHAT) { // 微信支付
                    // WeChat is checked before any request, so no order is created on the server
                    // when WeChat is missing.
                    if (CommonUtils.isWeChatInstalled(this)) {
                        createOrder(dataId, orderId, tenantId, 0, payType);
                    } else {
                        CommonUtils.showToast(this, getString(R.string.no_install_wechat));
                    }
                } else {
                    // payMethod stays -1 until a row is tapped, so submitting first only shows
                    // this toast.
                    CommonUtils.showToast(this, getString(R.string.select_pay_method));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 显示网络失败视图
     */
    private void showEmptyView() {
        // Request failures in loadOrderDetail lead here; netFailView is the view whose retry ends
        // in onNetRetry.
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * 显示加载中
     **/
    private void showLoading() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }
    /**
     * 隐藏加载状态视图
     **/
    private void hideLoading() {
        flNetState.setVisibility(View.GONE);
    }

    /**
     * 显示空内容视图
     */
    private void showErrorView() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * 加载订单信息
     */
    private void loadOrderDetail(String dataId) {
        // The loading view stays up until a callback replaces it, with the failure view or by
        // hiding it.
        showLoading();
        RequestParams params = new RequestParams();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(WXPayEntryActivity2.this));

        // The detail URL is a format template; for example, a dataId of "abc" fills its
        // placeholder with "abc".
        String subUrl = String.format(UrlConfig.getInstance().getProductDetailUrl(this), dataId);
        httpClient.get(subUrl, params, new JsonResponseHandler() {
            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                if (WXPayEntryActivity2.this.isFinishing() || WXPayEntryActivity2.this.isDestroyed()) {
                    return;
                }
                // A failure leaves the previous product text on screen behind the failure view.
                showEmptyView();
            }

            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] bytes) {
                if (WXPayEntryActivity2.this.isFinishing() || WXPayEntryActivity2.this.isDestroyed()) {
                    return;
                }
                // The loading view is hidden before parsing, so a malformed reply still clears it.
                hideLoading();
                try {
                    // Re-enabling here lets a pull-to-refresh recover a submit button that
                    // handlePayDetail disabled.
                    tvSubmitPay.setEnabled(true);

                    String res = new String(bytes);
                    Gson gson = new Gson();
                    OrderDetailBean orderDetailBean = gson.fromJson(res, OrderDetailBean.class);
                    if (!orderDetailBean.isSuccess()) {
                        return;
                    }

                    if (orderDetailBean.getData() == null) {
                        return;
                    }
                    OrderDetailBean.VoEntity voEntity = orderDetailBean.getData().getVoEntity();

                    if (voEntity != null) {
                        String productName = voEntity.getProductName();
                        // An empty orderId in the reply never clears one already known from the
                        // extras or an earlier reply.
                        if (!CommonUtils.isEmpty(voEntity.getOrderId())) {
                            orderId = voEntity.getOrderId();
                        }
                        tenantId = voEntity.getTenantId();
                        String logo = voEntity.getLogo();
                        String sellerName = voEntity.getSellerName();
                        String daysExpire = voEntity.getDaysExpire();
                        String salePrice = voEntity.getSalePrice();
                        int studyTimeConfig = voEntity.getStudyTimeConfig();

                        payType = voEntity.getProductType();

                        tvName.setText(productName);
                        tvOrg.setText(sellerName);
                        tvPrice.setText("¥" + salePrice);
                        tvConfirmPrice.setText("¥" + salePrice);
                        imageLoader.displayImage(logo, ivProduct, createDisplayOptions(payType));
                        imageLoader.displayImage(logo, iv_product_v, createDisplayOptions(payType));

                        // Only product types 0 and 1 show a validity line. studyTimeConfig 0 shows
                        // the long-term text; 1 fills daysExpire (for example "30") into the days
                        // template; 2 shows daysExpire as is; anything else shows the
                        // unknown-period text.
                        if (payType == 0 || payType == 1) {
                            tvDate.setVisibility(View.VISIBLE);
                            // 显示使用期限信息
                            if (studyTimeConfig == 0)
                                tvDate.setText(R.string.study_time_long_time_order);

                            else if (studyTimeConfig == 1)
                                tvDate.setText(String.format(getString(R.string.study_time_days_order), daysExpire));

                            else if (studyTimeConfig == 2)
                                tvDate.setText(daysExpire);

                            else
                                tvDate.setText(R.string.study_time_known);

                        } else {
                            tvDate.setVisibility(View.GONE);
                        }

                        tvProductName.setText(productName);
                        tvPriceV.setText("应缴金额：¥" + salePrice);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 生成预下单,获取参数之后直接发起支付请求
     */
    private void createOrder(String productID, String orderID, String tenantId, final int payforType, int payType) {
        // payforType is 0 for WeChat and 1 for Alipay; payType is passed through only so
        // handlePayDetail can word its messages.
        showLoadingDialog();
        RequestParams params = new RequestParams();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(WXPayEntryActivity2.this));

        // productID fills the pay URL template the same way dataId fills the detail URL.
        final String subUrl = String.format(UrlConfig.getInstance().getProductsPayUrl(this), productID);
        params.put("payforType", payforType);
        params.put("orderId", orderID);
        params.put("tenantId", tenantId);

        httpClient.post(subUrl, params, new JsonResponseHandler() {
            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                if (WXPayEntryActivity2.this.isFinishing() || WXPayEntryActivity2.this.isDestroyed()) {
                    return;
                }
                // The server's message is shown only when the error body parses as a BaseBean with
                // success false; a null or non-JSON body falls into the catch and shows the
                // generic network toast.
                dismissLoadingDialog();
                try {
                    String res = new String(errorResponse);
                    Gson gson = new Gson();
                    BaseBean baseBean = gson.fromJson(res, BaseBean.class);
                    if (!baseBean.isSuccess()) {
                        CommonUtils.showToast(WXPayEntryActivity2.this, baseBean.getMessage());
                    }
                } catch (Exception exp) {
                    CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.net_abnormal));
                }
            }

            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] bytes) {
                if (WXPayEntryActivity2.this.isFinishing() || WXPayEntryActivity2.this.isDestroyed()) {
                    return;
                }
                dismissLoadingDialog();
                try {
                    // Any exception in handlePayDetail or the SDK calls it makes, such as an
                    // unparsable pay payload, ends up here and is only logged.
                    handlePayDetail(bytes, payforType, payType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 处理支付信息
     *
     * @param payforType 0 微信, 1 支付宝
     */
    private void handlePayDetail(byte[] bytes, int payforType, int payType) {
        // The reply's msg code drives everything below: 0 proceeds to payment, 6 opens a dialog,
        // and every other code shows a toast, sets result 25 and finishes.
        String res = new String(bytes);
        Gson gson = new Gson();
        PayDetailFromProductBean payBean = gson.fromJson(res, PayDetailFromProductBean.class);
        if (!payBean.isSuccess()) {
            return;
        }
        PayDetailFromProductBean.DataBean payDataBean = payBean.getData();
        if (payDataBean != null) {
            int msgId = payDataBean.getMsg();
            switch (msgId) {
                case 0:
                    // 生成订单成功
                    if(!CommonUtils.isEmpty(payDataBean.getDataId())) {
                        // Taking the ids from this reply makes the status check after payment
                        // query the order the server just created or reused.
                        dataId = payDataBean.getDataId();
                    }
                    if(!CommonUtils.isEmpty(payDataBean.getOrderId())) {
                        orderId = payDataBean.getOrderId();
                    }
                    // getP carries the SDK payload: a JSON string for WeChat, or the order string
                    // that PayTask expects for Alipay.
                    if (payforType == 0) {
                        // 微信
                        //直接调起微信支付
                        startWechatPay(payDataBean.getP());
                    } else if (payforType == 1) {
                        // 支付宝
                        //直接调起支付宝支付
                        String payInfo = payDataBean.getP();
                        if (!CommonUtils.isEmpty(payInfo)) {
                            startAlipay(payInfo);
                        } else {
                            CommonUtils.showToast(this, "数据异常");
                            tvSubmitPay.setEnabled(false);
                            return;
                        }
                    }
                    break;
                case 1:
                    // 商品被下架或删除
                    CommonUtils.showToast(this, getString(R.string.goods_undercarriage_delete));
                    // Every rejecting branch sets result code 25 before finishing, so the caller
                    // gets the same code whatever the reason.
                    setResult(25);
                    finish();
                    break;
                case 2:
                    // 报名截止
                    CommonUtils.showToast(this, getString(R.string.enroll_time_end));
                    setResult(25);
                    finish();
                    break;
                case 3:
                    // 报名名额已满
                    CommonUtils.showToast(this, getString(R.string.enroll_people_num_max));
                    setResult(25);
                    finish();
                    break;
                case 4:
                    // 已报名项目
                    CommonUtils.showToast(this, getString(R.string.project_joined_in));
                    setResult(25);
                    finish();
                    break;
                case 5:
                    // 已报名课程
                    CommonUtils.showToast(this, getString(R.string.course_joined_in));
                    setResult(25);
                    finish();
                    break;
                case 6:
                    // 商品信息改变
                    showEnrollDialog(getString(R.string.goods_info_change), payType);
                    break;
                case 8:
                    // 过期订单
                    CommonUtils.showToast(this, getString(R.string.order_invalid));
                    setResult(25);
                    finish();
                    break;
                case 9:
                    // 报名时间未开始
                    CommonUtils.showToast(this, getString(R.string.enroll_time_not_start));
                    setResult(25);
                    finish();
                    break;
                case 10:
                    // 报名未开启
                    CommonUtils.showToast(this, getString(R.string.enroll_not_open));
                    setResult(25);
                    finish();
                    break;
                case 11:
                    // 订单已支付成功
                    CommonUtils.showToast(this, getString(R.string.order_payed_success));
                    setResult(25);
                    finish();
                    break;
                case 12:
                    // 订单过期，请重新购买
                    CommonUtils.showToast(this, getString(R.string.order_invalid_purchase_again));
                    setResult(25);
                    finish();
                    break;
                case 13:
                    // 不是该组织下学员
                    if (payType == 0) {
                        CommonUtils.showToast(this, getString(R.string.course_student_org_delete));
                    } else if (payType == 1) {
                        CommonUtils.showToast(this, getString(R.string.student_org_delete));
                    } else {
                        CommonUtils.showToast(this, getString(R.string.no_org_student));
                    }
                    setResult(25);
                    finish();
                    break;
                case 14:
                    // 课程/项目学习期限已结束
                    if (payType == 0) {
                        CommonUtils.showToast(this, getString(R.string.course_study_end));
                    } else if (payType == 1) {
                        CommonUtils.showToast(this, getString(R.string.item_study_end));
                    } else {
                        CommonUtils.showToast(this, getString(R.string.thing_end));
                    }
                    setResult(25);
                    finish();
                    break;
                // Codes not listed, including 7, are treated as a data error and close the page.
                default:
                    // 数据返回错误
                    CommonUtils.showToast(this, getString(R.string.data_error));
                    setResult(25);
                    finish();
                    break;
            }

            // Any nonzero code disables submit; only code 0 leaves it enabled.
            if (msgId != 0) {
                tvSubmitPay.setEnabled(false);
            } else {
                tvSubmitPay.setEnabled(true);
            }
        }
    }

    /**
     * 发起微信支付
     */
    private void startWechatPay(String payData) {
        // The payload is a nested JSON string parsed separately from the outer reply; a null
        // result from the parser would throw on the next field access.
        WxPayDataBean wxPayResultBean = JsonParser.parse(payData, WxPayDataBean.class);
        PayReq request = new PayReq();
        request.appId = "YOUR_WECHAT_APP_ID";
        request.partnerId = wxPayResultBean.getPartnerid();
        request.prepayId = wxPayResultBean.getPrepayid();
        request.timeStamp = wxPayResultBean.getTimestamp();
        request.packageValue = wxPayResultBean.getPackageX();
        request.sign = wxPayResultBean.getSign();
        request.extData = "app data"; // optional
        request.nonceStr = wxPayResultBean.getNoncestr();
        // sendReq hands control to the WeChat app; the result returns later through handleIntent
        // into onResp.
        api.sendReq(request);
    }

    /**
     * 启动支付宝支付
     */
    private void startAlipay(final String payInfo) {
        // PayTask.payV2 blocks until the user finishes in the Alipay UI, so it must not run on the
        // main thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(WXPayEntryActivity2.this);
                // The second argument asks the SDK to show its own loading indicator.
                Map<String, String> result = alipay.payV2(payInfo, true);

                Message msg = new Message();
                msg.what = PAY_ALI;
                msg.obj = result;
                // The result map goes to payHandler, which runs on the UI thread and starts the
                // status check.
                payHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void showEnrollDialog(String s, int payType) {
        // 关闭掉当前的弹出框
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.VideoDialogBuilder(this);
        dialogBuilder.setMessage(s);
        String content;
        // Product types 0 and 1 label the button with the re-enroll text and others with close;
        // all labels lead to the same action.
        if (payType == 0) {
            content = getString(R.string.enroll_again);
        } else if (payType == 1) {
            content = getString(R.string.enroll_again);
        } else {
            content = getString(R.string.close);
        }
        dialogBuilder.setPositiveButton(content, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                setResult(25);
                finish();
            }
        });
        dialog = dialogBuilder.create(1);
        // Touching outside does not close the dialog, so the user has to press the button, which
        // finishes the page with result 25.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
