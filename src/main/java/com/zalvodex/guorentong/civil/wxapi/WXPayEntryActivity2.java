/*
 * Shows an order confirmation screen, lets the user pay for one product with Alipay or WeChat, and
 * then asks the backend what became of the order. onCreate reads the launch extras and calls
 * loadOrderDetail, which fills the product views and stores orderId, tenantId and productType for
 * later use. Tapping submit calls submitOrder, and handleOrderResponse either hands the returned
 * payload to an SDK or ends the page with result 25. Both SDK paths come back to checkOrderStatus:
 * Alipay through the handler message posted by payWithAlipay, and WeChat through onResp. The
 * detail request must succeed before a payment is submitted, because tenantId and productType are
 * only set there.
 */
package com.zalvodex.guorentong.civil.wxapi;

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

import payment.PayResult;

import org.apache.http.Header;

import network.JsonResponseHandler;

import app.util.ClickUtils;
import util.JsonUtils;
import app.util.CommonUtils;
import app.util.UrlConfig;

/***
 * 订单确认页面
 */
public class WXPayEntryActivity2 extends BaseActivity implements IWXAPIEventHandler, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {


    ///支付宝支付结果消息
    public static final int SDK_PAY_FLAG = 1;
    ///商品信息纵向展示模式
    public static final int STYLE_VERTICAL = 2;
    ///商品信息横向展示模式
    public static final int STYLE_HORIZONTAL = 1;
    ///支付宝支付类型
    public static final int PAY_TYPE_ALI = 1;
    ///微信支付类型
    public static final int PAY_TYPE_WECHAT = 2;

    /**
     * Created in onCreate and used by onNewIntent and payWithWechat, so onCreate must run before
     * either of them can.
     */
    public IWXAPI wxApi;//微信支付API
    /**
     * Starts as the "orderID" extra, which may be null. It is replaced by a non-empty id from the
     * detail response and again from the pay response, and checkOrderStatus reads whatever value
     * is current when the SDK reports back.
     */
    public String orderId;//订单ID 根据订单id拿取支付参数
    /**
     * Any value other than STYLE_VERTICAL gives the horizontal layout; the extra defaults to 1.
     */
    public int productInfoStyleFlag;//头部UI模式
    /**
     * Formatted into both the detail URL and the pay URL; handleOrderResponse may replace it with
     * the id the server returns.
     */
    public String dataId;//数据id 带入到详情里面去
    /**
     * Kept so showEnrollFailDialog can dismiss the dialog it showed before; null until the first
     * failure dialog.
     */
    public CustomBVideoDialog.Builder dialogBuilder;
    public CustomBVideoDialog dialog;
    /**
     * Null until loadOrderDetail succeeds; it is posted unchanged with every pay request.
     */
    public String tenantId;
    /**
     * Set from the detail response. It picks the placeholder image, whether the validity date is
     * shown, and the wording of several failure messages; the values handled are 0, 1 and 2.
     */
    public int productType;//商品类型
    public String studioId;//传给支付结果页的参数
    /**
     * Defaults to -1 when the extra is missing and is forwarded to OrderResultActivity unchanged.
     */
    public int openClassJumpTag;//传给支付结果页的参数

    @BindView(R.id.rl_wechat_pay)
    public RelativeLayout rlWechatPay;
    @BindView(R.id.rl_ali_pay)
    public RelativeLayout rlAliPay;
    @BindView(R.id.tv_submit_pay)
    public TextView tvSubmitPay;//提交支付按钮
    @BindView(R.id.tv_price)
    public TextView tvPrice;//提交的价格
    @BindView(R.id.iv_pay_wechat)
    public ImageView ivPayWechat;//微信支付图标
    @BindView(R.id.iv_pay_ali)
    public ImageView ivPayAli;//支付宝支付图标

    // 下面是通用的ui视图
    @BindView(R.id.title_name)
    public TextView tvTitleName;//头部标题
    @BindView(R.id.title_back)
    public LinearLayout llTitleBack;//头部返回按钮
    @BindView(R.id.save_layout)
    public RelativeLayout saveLayout;//头部保存图标
    @BindView(R.id.right_top_textview)
    public TextView rightTopTextview;//头部按钮
    @BindView(R.id.ll_price)
    public LinearLayout llPrice;//价格的父布局
    @BindView(R.id.fl_net_state)
    public FrameLayout flNetState;//网络状态
    @BindView(R.id.msrl)
    public MySwipeRefreshLayout msrl;//下拉刷新布局

    @BindView(R.id.setting_top)
    public RelativeLayout rlHeader;//头部布局容器
    @BindView(R.id.top_relative_login)
    public RelativeLayout topRelativeLogin;

    ///根据不同的头部UI模式进行控件显示隐藏
    @BindView(R.id.rlVertical)
    public RelativeLayout rlVertical;
    @BindView(R.id.rlHorizontal)
    public RelativeLayout rlHorizontal;
    @BindView(R.id.iv_product_v)
    public ImageView iv_product_v;//商品图片
    @BindView(R.id.tvPriceV)
    public TextView tvPriceV;//价格
    @BindView(R.id.tvProductName)
    public TextView tvProductName;//商品名称
    @BindView(R.id.tv_confirm_price)
    public TextView tvConfirmPrice;//确认价格
    @BindView(R.id.iv_product)
    public ImageView ivProduct;//商品图
    @BindView(R.id.tv_name)
    public TextView tvName;//商品名称
    @BindView(R.id.tv_org)
    public TextView tvOrg;//机构名
    @BindView(R.id.tv_date)
    public TextView tvDate;//学习有效期
    @BindView(R.id.iv_wechat_pay_icon)
    public ImageView ivWechatPayIcon;
    @BindView(R.id.iv_ali_pay_icon)
    public ImageView ivAliPayIcon;
    @BindView(R.id.view_alipay_line)
    public View viewAlipayLine;

    // 标记选择的是支付方式
    public int selectedPayMethod = -1;

    //通过handler处理阿里支付结果
    @SuppressLint("HandlerLeak")
    public Handler handler =new Handler(){
        // The no-argument Handler binds to the looper of the thread that builds the activity, so a
        // message sent from the Alipay worker thread is handled on the UI thread, where views may
        // be touched.
        @Override
        //当有消息发送出来的时候就执行Handler的这个方法
        public void handleMessage(Message msg) {
            // The next step does not depend on the SDK result values read below: the backend is
            // queried in every case, using the orderId current at that moment.
            if (msg.what == SDK_PAY_FLAG) {
                @SuppressWarnings("unchecked")
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                payResult.getResult();
                payResult.getResultStatus();
                //异步获取订单状态
                checkOrderStatus(orderId);
            }
        }
    };

    /**
     * 从任何起跳WXPayEntryActivity
     */

    public static void launch(Context context, int uiStyle, String dataID) {
        // Looks up the target activity by its fully qualified name at runtime and passes only the
        // style and data id. Because no "orderID" extra is passed, the order id then comes from
        // the detail response.
        Intent intent = null;
        try {
            intent = new Intent(context, Class.forName("com.zalvodex.guorentong.buildingedu.wxapi.WXPayEntryActivity"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        //指定商品信息的展示样式，ui提供了两种样式
        intent.putExtra("productInfoStyleFlag", uiStyle);
        // The key must match the "dataID" that onCreate reads.
        intent.putExtra("dataID", dataID);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_confirm;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // Passing the launch intent lets a WeChat result that started this activity reach onResp.
        wxApi.handleIntent(getIntent(), this);
        ///注册APPID到微信
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        Intent intent = getIntent();
        if (intent != null) {
            orderId = intent.getStringExtra("orderID");
            // A default of 1 equals STYLE_HORIZONTAL.
            productInfoStyleFlag = intent.getIntExtra("productInfoStyleFlag", 1);
            dataId = intent.getStringExtra("dataID");
            openClassJumpTag = intent.getIntExtra("openClassJumpTag", -1);
            studioId = intent.getStringExtra("studioId");
        }
        // initView needs productInfoStyleFlag, so it runs after the extras are read. hideLoading
        // clears the state container until loadOrderDetail shows its loading view again.
        initView();
        bindClickListeners();
        hideLoading();

        loadOrderDetail(dataId);
    }

    /**
     * Queries the backend for the order's state with a GET. Statuses 1 and 2 both open
     * OrderResultActivity, but only status 1 also forwards studioId. Status 3 shows a toast, and
     * any other status does nothing. The loading dialog shown here is dismissed on success and on
     * failure unless the activity is already finishing.
     */
    private void checkOrderStatus(String orderId) {
        showLoadingDialog();
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        // The token header is added again on the shared client before each request, so it always
        // carries the current user's token.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        httpClient.get(UrlConfig.getInstance().getOrderCheckUrl(this), params, new JsonResponseHandler() {
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Returns before touching any view once the activity is finishing or destroyed.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dismissLoadingDialog();
                try {
                    String string = new String(responseBody);
                    Gson gson = new Gson();
                    // A malformed body makes Gson throw; the catch below logs the exception and
                    // the page stays as it is.
                    OrderCheckBean orderCheckBean = gson.fromJson(string, OrderCheckBean.class);
                    if (!orderCheckBean.isSuccess()) {
                        return;
                    }
                    OrderCheckBean.DataBean dataBean = orderCheckBean.getData();
                    if (dataBean == null) {
                        return;
                    }
                    switch (dataBean.getStatus()) {
                        case 1:
                            //跳转支付结果页面
                            Intent intent = new Intent(WXPayEntryActivity2.this, OrderResultActivity.class);
                            intent.putExtra("dataID", dataBean.getDataId());
                            intent.putExtra("dataType", dataBean.getDataType());
                            intent.putExtra("studioId", studioId);
                            intent.putExtra("openClassJumpTag", openClassJumpTag);
                            // The activity is not finished, so pressing back from the result page
                            // returns here.
                            startActivity(intent);
                            break;
                        case 2:
                            //跳转支付结果页面
                            Intent intentSuccess = new Intent(WXPayEntryActivity2.this, OrderResultActivity.class);
                            intentSuccess.putExtra("dataID", dataBean.getDataId());
                            intentSuccess.putExtra("dataType", dataBean.getDataType());
                            intentSuccess.putExtra("openClassJumpTag", openClassJumpTag);
                            startActivity(intentSuccess);
                            break;
                        case 3:
                            //订单无效
                            CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.order_invalid));
                            break;
                        default:
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the newest intent, and handleIntent routes a
        // WeChat result in it to onResp.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        //5为微信支付的回调，去后台检查订单状态
        if (resp.getType() == 5) {
            // resp.errCode is not read, so a cancelled or failed WeChat payment also triggers a
            // status query.
            checkOrderStatus(orderId);
        }
    }

    /**
     * 绑定点击事件监听器
     */
    private void bindClickListeners() {
        // All four views share onClick, which tells them apart by view id.
        llTitleBack.setOnClickListener(this);
        tvSubmitPay.setOnClickListener(this);
        rlAliPay.setOnClickListener(this);
        rlWechatPay.setOnClickListener(this);
    }

    /**
     * 初始化activity
     */
    private void initView() {
        // 民政定制版不显示微信支付
        if (CommonUtils.isCustomVersion("buildingedu", "minzheng")) {
            rlWechatPay.setVisibility(View.GONE);
            viewAlipayLine.setVisibility(View.GONE);
        } else {
            rlWechatPay.setVisibility(View.VISIBLE);
            viewAlipayLine.setVisibility(View.VISIBLE);
        }

        // The three state views come from the base class and are added once here; showLoading,
        // showNetError, showEmptyView and hideLoading only change visibility after that.
        flNetState.setVisibility(View.GONE);
        flNetState.addView(emptyView);
        flNetState.addView(netFailView);
        flNetState.addView(loadingView);
        //头部兼容状态栏沉浸式，以及不同UI模式的布局切换
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlHeader.getLayoutParams();
        int statusHeight = CommonUtils.getStatusBarHeight(WXPayEntryActivity2.this);
        layoutParams.setMargins(0, statusHeight, 0, 0);
        rlHeader.setLayoutParams(layoutParams);
        tvTitleName.setText(R.string.settle_account);
        // Only one of the two product layouts is shown, but loadOrderDetail fills both.
        if (productInfoStyleFlag==STYLE_VERTICAL){
            rlVertical.setVisibility(View.VISIBLE);
            rlHorizontal.setVisibility(View.GONE);
        }else{
            rlVertical.setVisibility(View.GONE);
            rlHorizontal.setVisibility(View.VISIBLE);
        }
        ///下拉刷新配置
        if (msrl != null) {
            msrl.setColorSchemeResources(R.color.colorPrimary);
            msrl.setOnRefreshListener(this);
        }
        // The button starts enabled; only handleOrderResponse disables it.
        tvSubmitPay.setEnabled(true);
        //过滤不允许显示支付宝渠道的
        if (CommonUtils.isCustomVersion("buildingedu", "minzheng")) {
            rlAliPay.setVisibility(View.GONE);
        } else {
            rlAliPay.setVisibility(View.VISIBLE);
        }
    }

    //网络点击重试
    @Override
    public void onNetRetry(View view) {
        super.onNetRetry(view);
        // Retrying repeats the whole detail load with the same dataId.
        loadOrderDetail(dataId);
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is stopped at once, and the full-page loading view from
        // loadOrderDetail is shown instead.
        msrl.setRefreshing(false);
        loadOrderDetail(dataId);
    }

    /**
     * 获取订单数据
     */
    private void loadOrderDetail(String dataId) {
        // Fetches the product for dataId and fills both layouts. It also stores orderId, tenantId
        // and productType, which submitOrder and handleOrderResponse depend on. On failure it
        // shows the network error view, which stays until retry or refresh.
        showLoading();
        RequestParams params = new RequestParams();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        String url = UrlConfig.getInstance().getProductDetailUrl(this);
        // The URL template from UrlConfig takes dataId through String.format; the request has no
        // query parameters.
        httpClient.get(String.format(url, dataId), params, new JsonResponseHandler() {
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                //隐藏页面中loading
                hideLoading();
                try {
                    // The button is re-enabled on every successful reload, which undoes a disable
                    // done earlier by handleOrderResponse.
                    tvSubmitPay.setEnabled(true);

                    String string = new String(responseBody);
                    Gson gson = new Gson();
                    OrderDetailBean orderDetailBean = gson.fromJson(string, OrderDetailBean.class);
                    // Each early return leaves the views blank but still hides the loading view.
                    if (!orderDetailBean.isSuccess()) {
                        return;
                    }
                    if (orderDetailBean.getData() == null) {
                        return;
                    }
                    OrderDetailBean.VoEntity voEntity = orderDetailBean.getData().getVoEntity();
                    if (voEntity == null) {
                        return;
                    }
                    String name = voEntity.getProductName();
                    String orderId = voEntity.getOrderId();
                    //默认订单ID，跟后台配合使用，回调使用
                    if (!CommonUtils.isEmpty(orderId)) {
                        WXPayEntryActivity2.this.orderId = orderId;
                    }
                   tenantId = voEntity.getTenantId();
                    String logo = voEntity.getLogo();
                    //机构名
                    String sellerName = voEntity.getSellerName();
                    //有效期
                    String expire = voEntity.getDaysExpire();
                    //价格
                    String price = voEntity.getSalePrice();
                    //有效期配置，为0表示长期有效
                    int studyTimeConfig = voEntity.getStudyTimeConfig();
                    productType = voEntity.getProductType();
                    tvName.setText(name);
                    tvOrg.setText(sellerName);
                    // The price is shown exactly as the server's string, with "¥" in front; it is
                    // not parsed or rounded.
                    tvPrice.setText("¥" + price);
                    tvConfirmPrice.setText("¥" + price);
                    imageLoader.displayImage(logo, ivProduct, getDisplayOptions(productType));
                    imageLoader.displayImage(logo, iv_product_v, getDisplayOptions(productType));
                    // Only product types 0 and 1 show a validity line. Config 0 shows a long-term
                    // text, 1 puts expire into a format (for example "30" gives the days string
                    // with 30), 2 shows expire as it is, and any other value shows a fixed text.
                    if (productType == 0 || productType == 1) {
                        tvDate.setVisibility(View.VISIBLE);
                        if (studyTimeConfig == 0) {
                            tvDate.setText(R.string.study_time_long_time_order);
                        } else if (studyTimeConfig == 1) {
                            tvDate.setText(String.format(getString(R.string.study_time_days_order), expire));
                        } else if (studyTimeConfig == 2) {
                            tvDate.setText(expire);
                        } else {
                            tvDate.setText(R.string.study_time_known);
                        }
                    } else {
                        tvDate.setVisibility(View.GONE);
                    }
                    //ui第二种模式
                    tvProductName.setText(name);
                    tvPriceV.setText("应缴金额：¥" + price);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The network error view replaces the loading view; retry and refresh both call
                // loadOrderDetail again.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                //显示网络异常错误
                showNetError();
            }
        });
    }

    /**
     * RGB_565 uses 2 bytes per pixel instead of 4, so a 200×200 logo takes 80,000 bytes rather
     * than 160,000. Images are cached in memory and on disk.
     */
    private DisplayImageOptions getDisplayOptions(int productType) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true);
        // The placeholder is used both when the URL is empty and when loading fails; an unknown
        // type falls back to the type 0 image.
        if (productType == 0) {
            builder.showImageForEmptyUri(cn.jzvd.R.drawable.play_video_default)
                    .showImageOnFail(cn.jzvd.R.drawable.play_video_default);
        } else if (productType == 1) {
            builder.showImageForEmptyUri(R.drawable.project_default)
                    .showImageOnFail(R.drawable.project_default);
        } else if (productType == 2) {
            builder.showImageForEmptyUri(R.drawable.certification_default)
                    .showImageOnFail(R.drawable.certification_default);
        } else {
            //默认视频展位图防止其他类型而没处理的
            builder.showImageForEmptyUri(cn.jzvd.R.drawable.play_video_default)
                    .showImageOnFail(cn.jzvd.R.drawable.play_video_default);
        }
        return builder.build();
    }

    //网络异常
    private void showNetError() {
        // The container is made visible first so that the one state view left visible can appear.
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    //空白数据页面
    private void showEmptyView() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    //加载中
    private void showLoading() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    //隐藏页面中loading
    private void hideLoading() {
        // Hiding the container hides all three state views at once, whatever their own visibility.
        flNetState.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                // ClickUtils.isFastClick filters repeated taps, so a double tap cannot finish the
                // page twice or submit two orders.
                if (!ClickUtils.isFastClick()) {
                    finish();
                }
                break;

            case R.id.tv_submit_pay://立即购买开始真正调取后台，支付切换
                //连点监听
                if (!ClickUtils.isFastClick()) {
                    // The backend's payforType uses 1 for Alipay and 0 for WeChat. PAY_TYPE_ALI
                    // happens to equal 1, but WeChat sends a literal 0 instead of PAY_TYPE_WECHAT,
                    // which is 2.
                    if (selectedPayMethod == PAY_TYPE_ALI) {
                        //支付宝支付
                        submitOrder(dataId, orderId,tenantId, PAY_TYPE_ALI,productType);
                    } else if (selectedPayMethod == PAY_TYPE_WECHAT) {
                        //先看本地有没安装微信
                        if (CommonUtils.isWeChatInstalled(this)) {
                            submitOrder(dataId, orderId, tenantId,0,productType);
                        } else {
                            CommonUtils.showToast(this, getString(R.string.no_install_wechat));
                        }
                    } else {
                        // selectedPayMethod is still -1 until one of the two pay rows is tapped.
                        CommonUtils.showToast(this, getString(R.string.select_pay_method));
                    }
                }
                break;
            case R.id.rl_wechat_pay:
                // Selecting one method swaps the two check images and records the choice; nothing
                // is sent until submit is tapped.
                ivPayWechat.setBackgroundResource(com.live.genseelib.R.drawable.checked);
                ivPayAli.setBackgroundResource(R.drawable.choose_course);
                selectedPayMethod = PAY_TYPE_WECHAT;
                break;
            case R.id.rl_ali_pay:
                ivPayAli.setBackgroundResource(com.live.genseelib.R.drawable.checked);
                ivPayWechat.setBackgroundResource(R.drawable.choose_course);
                selectedPayMethod = PAY_TYPE_ALI;
                break;


            default:
                break;
        }
    }

    /**
     * 查询支付订单，开始支付渠道整合
     *
     * @param dataId
     * @param orderId
     * @param tenantId
     * @param payforType  0微信支付，1支付宝支付
     * @param productType
     */
    private void submitOrder(String dataId, String orderId, String tenantId,int payforType, int productType) {
        // Posts the chosen channel, orderId and tenantId to the pay URL formatted with dataId. A
        // successful reply goes to handleOrderResponse. On failure the body is parsed for a server
        // message, and if parsing throws, for example because the body is null, a generic network
        // toast is shown.
        showLoadingDialog();
        RequestParams params = new RequestParams();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        String url = UrlConfig.getInstance().getProductsPayUrl(this);
        params.put("payforType", payforType);
        params.put("orderId", orderId);
        params.put("tenantId", tenantId);
        // payforType and productType are captured here so the reply is read with the values of
        // this submission.
        httpClient.post(String.format(url, dataId), params, new JsonResponseHandler() {
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dismissLoadingDialog();
                try {
                    handleOrderResponse(responseBody, payforType, productType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dismissLoadingDialog();
                try {
                    String string = new String(responseBody);
                    Gson gson = new Gson();
                    BaseBean baseBean = gson.fromJson(string, BaseBean.class);
                    if (!baseBean.isSuccess()) {
                        CommonUtils.showToast(WXPayEntryActivity2.this, baseBean.getMessage());
                    }
                } catch (Exception e) {
                    CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.net_abnormal));
                }
            }
        });
    }

    //弹窗提示，点击按钮后退出当前页面
    private void showEnrollFailDialog(String sourceText, int productType) {
        // Dismissing the earlier dialog keeps at most one failure dialog on screen.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.Builder(this);
        dialogBuilder.setMessage(sourceText);
        String enrollCourse;
        // Product types 0 and 1 get the enroll-again label and any other type gets close. Every
        // label runs the same action: it sets result 25 and finishes the page.
        if (productType == 0) {
            enrollCourse = getString(R.string.enroll_again);
        } else if (productType == 1) {
            enrollCourse = getString(R.string.enroll_again);
        } else {
            enrollCourse = getString(R.string.close);
        }
        dialogBuilder.setPositiveButton(enrollCourse, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                //退出当前页面
                setResult(25);
                finish();
            }
        });
        dialog = dialogBuilder.create(1);
        //点击外部不能取消
        dialog.setCanceledOnTouchOutside(false);
        // Outside touches cannot cancel it, so the user has to press the button, which closes the
        // page.
        dialog.show();
    }

    /**
     * 处理下单接口返回的结果
     */
    private void handleOrderResponse(byte[] responseBody, int payforType, int productType) {

        // Reads the pay reply. A false success flag or missing data returns without changing
        // anything, and the button stays as it was. Otherwise the msg code decides: 0 starts the
        // SDK, 6 shows a dialog, and every other code, including unlisted ones such as 7, shows a
        // toast and finishes with result 25.
        String string = new String(responseBody);
        Gson gson = new Gson();
        PayDetailFromProductBean baseBean = gson.fromJson(string, PayDetailFromProductBean.class);
        if (!baseBean.isSuccess()) {
            return;
        }
        PayDetailFromProductBean.DataBean dataBean = baseBean.getData();
        if (dataBean == null) {
            return;
        }
        //0：可以正常购买，非0不能正常购买
        int code = dataBean.getMsg();
        switch (code) {
            case 0:
                // dataId and orderId are taken from the reply so that the later status check asks
                // about the order the server actually created.
                if (!CommonUtils.isEmpty(dataBean.getDataId())) {
                    dataId = dataBean.getDataId();
                }
               //重新赋值，以后台为准
                if (!CommonUtils.isEmpty(dataBean.getOrderId())) {
                    orderId = dataBean.getOrderId();
                }
                // The payload p is passed to payWithWechat even when it is empty; only the Alipay
                // branch checks it first.
                if (payforType == 0) {
                    //微信支付
                    payWithWechat(dataBean.getP());
                } else if (payforType == 1) {
                    //支付宝支付
                    String p = dataBean.getP();
                    // An empty payload leaves nothing to hand to the Alipay SDK.
                    if (!CommonUtils.isEmpty(p)) {
                        payWithAlipay(p);
                    } else {
                        CommonUtils.showToast(this, "数据异常");
                        //禁用当前购买按钮
                        tvSubmitPay.setEnabled(false);
                        return;
                    }
                }
                break;
            case 1:
                CommonUtils.showToast(this, getString(R.string.goods_undercarriage_delete));
                //退出当前页面
                setResult(25);
                finish();
                break;
            case 2:
                CommonUtils.showToast(this, getString(R.string.enroll_time_end));
                //退出当前页面
                setResult(25);
                finish();
                break;
            case 3:
                CommonUtils.showToast(this, getString(R.string.enroll_people_num_max));
                //退出当前页面
                setResult(25);
                finish();
                break;
            case 4:
                CommonUtils.showToast(this, getString(R.string.project_joined_in));
                //退出当前页面
                setResult(25);
                finish();
                break;
            case 5:
                CommonUtils.showToast(this, getString(R.string.course_joined_in));
                //退出当前页面
                setResult(25);
                finish();
                break;
            case 6:
                // Unlike the other failure codes, this one does not finish at once; the dialog's
                // button does it.
                showEnrollFailDialog(getString(R.string.goods_info_change), productType);
                break;
            case 8:
                CommonUtils.showToast(this, getString(R.string.order_invalid));
                //退出当前页面
                setResult(25);
                finish();
                break;
            case 9:
                CommonUtils.showToast(this, getString(R.string.enroll_time_not_start));
                //退出当前页面
                setResult(25);
                finish();
                break;
            case 10:
                CommonUtils.showToast(this, getString(R.string.enroll_not_open));
                //退出当前页面
                setResult(25);
                finish();
                break;
            case 11:
                CommonUtils.showToast(this, getString(R.string.order_payed_success));
                //退出当前页面
                setResult(25);
                finish();
                break;
            case 12:
                CommonUtils.showToast(this, getString(R.string.order_invalid_purchase_again));
                //退出当前页面
                setResult(25);
                finish();
                break;
            case 13:
                if (productType == 0) {
                    CommonUtils.showToast(this, getString(R.string.course_student_org_delete));
                } else if (productType == 1) {
                    CommonUtils.showToast(this, getString(R.string.student_org_delete));
                } else {
                    CommonUtils.showToast(this, getString(R.string.no_org_student));
                }
                //退出当前页面
                setResult(25);
                finish();
                break;
            case 14:
                if (productType == 0) {
                    CommonUtils.showToast(this, getString(R.string.course_study_end));
                } else if (productType == 1) {
                    CommonUtils.showToast(this, getString(R.string.item_study_end));
                } else {
                    CommonUtils.showToast(this, getString(R.string.thing_end));
                }
                //退出当前页面
                setResult(25);
                finish();
                break;
            default:
                CommonUtils.showToast(this, getString(R.string.data_error));
                //退出当前页面
                setResult(25);
                finish();
                break;
        }
        // Non-zero codes leave the button disabled, so a page left open, as with code 6, cannot
        // submit again until a reload re-enables it. Code 0 enables it, except when an Alipay
        // payload is empty.
        if (code != 0) {
            //禁用当前购买按钮
            tvSubmitPay.setEnabled(false);
        } else {
            //启用当前购买按钮
            tvSubmitPay.setEnabled(true);
        }
    }

    /**
     * 通过微信支付
     *
     * @param data
     */
    private void payWithWechat(String data) {
        // Parses the server's JSON payload into the fields the WeChat SDK needs. The outcome
        // arrives later in onResp and not as a return value.
        WxPayDataBean payDataBean = JsonUtils.parse(data, WxPayDataBean.class);
        PayReq req = new PayReq();
        //应用ID
        req.appId = "YOUR_WECHAT_APP_ID";
        //商家id
        req.partnerId = payDataBean.getPartnerid();
        //预支付订单
        req.prepayId = payDataBean.getPrepayid();
        //时间戳
        req.timeStamp = payDataBean.getTimestamp();
        // The package field is read through getPackageX.
        req.packageValue = payDataBean.getPackageX();
        //签名
        req.sign = payDataBean.getSign();
        // extData is a fixed string here.
        req.extData = "app data";
        //随机字符串
        req.nonceStr = payDataBean.getNoncestr();
        //应用已在onCreate中注册到微信
        wxApi.sendReq(req);
    }

    /**
     * 通过阿里支付
     *
     * @param data
     */
    private void payWithAlipay(final String data) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread; true asks the SDK
        // to show its own loading view. The result map is sent to handler as an SDK_PAY_FLAG
        // message, and handler then calls checkOrderStatus on the UI thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(WXPayEntryActivity2.this);
                Map<String, String> result = alipay.payV2(data, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The message carries only the result map; the order id is read from the field
                // when handler processes it.
                handler.sendMessage(msg);
            }
        };
        //必须异步调用
        Thread payThread = new Thread(payRunnable);
        // A new thread is started for each payment attempt and ends when payV2 returns.
        payThread.start();
    }

}
