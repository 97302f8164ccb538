/*
 * Shows an order confirmation screen for one product, lets the user choose WeChat Pay or Alipay,
 * asks the server for payment parameters, hands them to the matching payment SDK, and then asks
 * the server for the order's status. onCreate reads ids from the launching intent, builds the
 * views and calls loadProductDetail, whose reply fills the product views and may replace orderId,
 * tenantId and productType. Tapping submit calls requestPayment, and handlePayDetail either starts
 * a payment SDK (code 0) or closes the screen with result 25. Both payment paths end in
 * queryOrderStatus(orderId): Alipay through the handler message posted from a worker thread,
 * WeChat through onResp after handleIntent. Because these callbacks share the mutable id fields,
 * each step uses whatever the latest server reply wrote.
 */
package com.zalvodex.guorentong.eduparty.wxapi;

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
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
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

import me.PayResult;

import org.apache.http.Header;

import http.JsonResponseHandler;

import app.util.ClickUtils;
import app.util.CommonUtils;
import app.util.JsonParser;
import app.util.UrlConfig;

/**
 * 
 * 微信支付结果返回
 * 
 */
public class WXPayEntryActivity2 extends BaseActivity implements IWXAPIEventHandler, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Created in onCreate and used both to send the PayReq and to route incoming intents to
     * onResp, so it must exist before onNewIntent can run.
     */
    public IWXAPI wxApi;

    @BindView(R.id.iv_product)
    public ImageView ivProduct;
    @BindView(R.id.iv_product_v)
    public ImageView iv_product_v;
    @BindView(R.id.iv_wechat_pay_icon)
    public ImageView ivWechatPayIcon;
    @BindView(R.id.iv_ali_pay_icon)
    public ImageView ivAliPayIcon;
    @BindView(R.id.title_back)
    public LinearLayout llTitleBack;
    @BindView(R.id.right_top_textview)
    public TextView rightTopTextview;
    @BindView(R.id.title_name)
    public TextView tvTitleName;

    @BindView(R.id.setting_top)
    public RelativeLayout rlHeader;
    @BindView(R.id.top_relative_login)
    public RelativeLayout topRelativeLogin;
    @BindView(R.id.save_layout)
    public RelativeLayout saveLayout;

    @BindView(R.id.tv_price)
    public TextView tvPrice;//vertical时价格
    @BindView(R.id.tv_confirm_price)
    public TextView tvConfirmPrice;

    @BindView(R.id.ll_price)
    public LinearLayout llPrice;
    @BindView(R.id.tvPriceV)
    public TextView tvPriceV;//horizontal时价格

    @BindView(R.id.rl_wechat_pay)
    public RelativeLayout rlWechatPay;
    @BindView(R.id.rl_ali_pay)
    public RelativeLayout rlAliPay;

    @BindView(R.id.tv_submit_pay)
    public TextView tvSubmitPay;
    @BindView(R.id.iv_pay_wechat)
    public ImageView ivPayWechat;
    @BindView(R.id.iv_pay_ali)
    public ImageView ivPayAli;

    @BindView(R.id.tv_name)
    public TextView tvName;//vertical时标题
    @BindView(R.id.tvProductName)
    public TextView tvProductName;

    @BindView(R.id.tv_org)
    public TextView tvOrg;//vertical时机构名
    @BindView(R.id.tv_date)
    public TextView tvDate;

    @BindView(R.id.msrl)
    public MySwipeRefreshLayout msrl;

    @BindView(R.id.rlHorizontal)
    public RelativeLayout rlHorizontal;
    @BindView(R.id.rlVertical)
    public RelativeLayout rlVertical;
    @BindView(R.id.fl_net_state)
    public FrameLayout flNetState;

    @BindView(R.id.view_alipay_line)
    public View viewAlipayLine;

    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 1;
    public static final int TYPE_FOUR = 1;
    public static final int TYPE_FIVE = 2;

    /**
     * Passed to setResult before every finish caused by a non-zero server code or by the dialog's
     * button; the back button finishes without setting it.
     */
    private static final int REQUEST_CODE_ORDER_DETAIL_ERROR = 25;

    /**
     * -1 means nothing is chosen yet, and submit then only shows a toast. These values differ from
     * the payType sent to the server: 1 here becomes payType 1 and 2 becomes payType 0.
     */
    public int selectedPayType = -1;//选择的支付方式,1:支付宝支付,2:微信支付

    /**
     * Read from the intent with a default of -1 and passed unchanged to OrderResultActivity.
     */
    public int openClassJumpTag;
    public String dataId;//数据id
    public String orderId;//订单id
    public int productType;//商品类型(0:课程,1:项目,2:证书)
    /**
     * Forwarded to OrderResultActivity only when the order status is 1.
     */
    public String studioId;
    /**
     * Set only by the product detail reply, so it is null until that reply arrives, and it is sent
     * with the payment request.
     */
    public String tenantId;
    /**
     * Read with a default of 1, so a missing extra selects the horizontal layout.
     */
    public int productInfoStyle;//商品详情样式(2:竖板,其他:横板)

    /**
     * Message code the Alipay worker thread uses to hand its result to the handler.
     */
    private static final int SDK_PAY_FLAG = 1;//支付宝支付
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    payResult.getResultStatus();
                    // Runs for every Alipay outcome, including cancel or failure, because the
                    // result status is not branched on; the server's order status decides what
                    // happens next.
                    queryOrderStatus(orderId);//查询订单状态
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Picks the placeholder image from the product type. For example, type 2 shows
     * certification_default when the URL is empty or the load fails, type 1 shows project_default,
     * and 0 or any other value shows the video default. RGB_565 uses two bytes per pixel instead
     * of four.
     */
    private DisplayImageOptions createImageOptions(int type) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
                .cacheInMemory(true)
                .cacheOnDisk(true);
        if (type == 0) {
            builder.showImageForEmptyUri(cn.jzvd.R.drawable.play_video_default)
                    .showImageOnFail(cn.jzvd.R.drawable.play_video_default);
        } else if (type == 1) {
            builder.showImageForEmptyUri(R.drawable.project_default)
                    .showImageOnFail(R.drawable.project_default);
        } else if (type == 2) {
            builder.showImageForEmptyUri(R.drawable.certification_default)
                    .showImageOnFail(R.drawable.certification_default);
        } else {
            builder.showImageForEmptyUri(cn.jzvd.R.drawable.play_video_default)
                    .showImageOnFail(cn.jzvd.R.drawable.play_video_default);
        }
        return builder.build();
    }

    @Override
    public void onNetRetry(View view) {
        super.onNetRetry(view);
        // Retries with the same dataId that was read from the intent.
        loadProductDetail(dataId);
    }

    @Override
    public void onRefresh() {
        // The swipe spinner stops at once; the overlay turned on by showLoading shows progress
        // instead.
        msrl.setRefreshing(false);
        loadProductDetail(dataId);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back ://返回
                // Ignored when ClickUtils.isFastClick returns true, so a double tap does not
                // finish twice.
                if (!ClickUtils.isFastClick()) {
                    finish();
                }
                break;
            case R.id.rl_wechat_pay ://微信支付
                ivPayWechat.setBackgroundResource(com.live.genseelib.R.drawable.checked);
                ivPayAli.setBackgroundResource(R.drawable.choose_course);
                // The two check icons are swapped by hand, so only one method ever looks selected.
                selectedPayType = 2;
                break;
            case R.id.rl_ali_pay ://支付宝支付
                ivPayAli.setBackgroundResource(com.live.genseelib.R.drawable.checked);
                ivPayWechat.setBackgroundResource(R.drawable.choose_course);
                selectedPayType = 1;
                break;
            case R.id.tv_submit_pay ://提交支付
                if (!ClickUtils.isFastClick()) {
                    // Translates the screen's choice into the server's payType: Alipay sends 1 and
                    // WeChat sends 0.
                    if (selectedPayType == 1) {//支付宝支付
                        requestPayment(dataId, orderId, tenantId, 1, productType);
                    } else if (selectedPayType == 2) {//微信支付
                        // Only the WeChat path checks that its app is installed before any network
                        // call is made.
                        if (CommonUtils.isWeChatInstalled(this)) {
                            requestPayment(dataId, orderId, tenantId, 0, productType);
                        } else {
                            CommonUtils.showToast(this, getString(R.string.no_install_wechat));
                        }
                    } else {
                        CommonUtils.showToast(this, getString(R.string.select_pay_method));
                    }
                }
                break;
        }
        // The analytics call runs for every click, including ones skipped as fast clicks.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_confirm;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // Delivers a WeChat response to onResp if the launching intent carries one.
        wxApi.handleIntent(getIntent(), this);
        // 将app的微信appid注册到微信中
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        Intent intent = getIntent();
        // When launched through start(), only productInfoStyleFlag and dataID are set, so orderId
        // and studioId stay null until a server reply fills orderId.
        if (intent != null) {
            orderId = intent.getStringExtra("orderID");
            productInfoStyle = intent.getIntExtra("productInfoStyleFlag", 1);
            dataId = intent.getStringExtra("dataID");
            openClassJumpTag = intent.getIntExtra("openClassJumpTag", -1);
            studioId = intent.getStringExtra("studioId");
        }

        // initView must run before loadProductDetail because showLoading toggles the overlay
        // children that initView adds. The hideLoading here is soon reversed by
        // loadProductDetail's showLoading.
        initView();
        bindListeners();
        hideLoading();
        loadProductDetail(dataId);
    }

    /**
     * 加载数据内容
     */
    private void loadProductDetail(String dataId) {
        showLoading();
        RequestParams params = new RequestParams();
        // The token header is added again before every request, so a token that changed since the
        // last call is picked up.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        String url = UrlConfig.getInstance().getProductDetailUrl(this);
        // dataId is placed into the format specifier of the configured URL; a null dataId becomes
        // the text "null".
        String detailUrl = String.format(url, dataId);
        httpClient.get(detailUrl, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Callbacks can arrive after the screen has closed, and touching its views then
                // would be pointless or could crash, so they return early.
                if (isFinishing() || isDestroyed()) {//页面结束了,或销毁了
                    return;
                }
                hideLoading();
                try {
                    // Enabled before any check, so the button stays usable even when the reply
                    // turns out to be unsuccessful or empty.
                    tvSubmitPay.setEnabled(true);
                    String json = new String(responseBody);
                    Gson gson = new Gson();
                    OrderDetailBean orderDetailBean = gson.fromJson(json, OrderDetailBean.class);
                    // An unsuccessful or empty reply returns quietly, leaving the product views
                    // blank with the overlay already hidden.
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
                    String productName = voEntity.getProductName();//商品名称
                    // The intent's orderId is kept unless the server returns a non-empty one.
                    if (!CommonUtils.isEmpty(voEntity.getOrderId())) {
                        orderId = voEntity.getOrderId();//订单id
                    }
                    tenantId = voEntity.getTenantId();//租户id
                    String productPicUrl = voEntity.getLogo();//商品图
                    String sellerName = voEntity.getSellerName();//商户名称
                    String daysExpire = voEntity.getDaysExpire();//商品时长
                    String salePrice = voEntity.getSalePrice();//商品售价
                    int studyTimeConfig = voEntity.getStudyTimeConfig();//学习时间配置
                    // This overwrites productType, which then drives the placeholder, the date
                    // row, the payment request and the messages in handlePayDetail.
                    productType = voEntity.getProductType();//商品类型(0:课程,1:项目,2:证书)

                    tvName.setText(productName);
                    tvOrg.setText(sellerName);
                    tvPrice.setText("¥" + salePrice);
                    tvConfirmPrice.setText("¥" + salePrice);
                    imageLoader.displayImage(productPicUrl, ivProduct, createImageOptions(productType));
                    imageLoader.displayImage(productPicUrl, iv_product_v, createImageOptions(productType));

                    // For a course or project, studyTimeConfig picks the date text. For example,
                    // config 1 with daysExpire "30" fills study_time_days_order with "30", config
                    // 2 shows "30" as it is, and config 0 shows the permanent text.
                    if (productType == 0 || productType == 1) {//课程或项目
                        tvDate.setVisibility(View.VISIBLE);
                        if (studyTimeConfig == 0) {//永久有效
                            tvDate.setText(R.string.study_time_long_time_order);
                        } else if (studyTimeConfig == 1) {//x天有效
                            tvDate.setText(String.format(getString(R.string.study_time_days_order), daysExpire));
                        } else if (studyTimeConfig == 2) {//直接显示时长
                            tvDate.setText(daysExpire);
                        } else {//未知
                            tvDate.setText(R.string.study_time_known);
                        }
                    } else {//证书
                        // Certificates have no study period, so the row is removed.
                        tvDate.setVisibility(View.GONE);
                    }

                    // The views of both layouts are filled; productInfoStyle only decides which
                    // layout is visible.
                    tvProductName.setText(productName);
                    tvPriceV.setText("应缴金额：¥" + salePrice);
                } catch (Exception e1) {
                    // Parse or view errors are only printed, leaving the screen partly filled.
                    e1.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (isFinishing() || isDestroyed()) {//页面结束了,或销毁了
                    return;
                }
                // The failure view's retry ends up in onNetRetry, which reloads the same dataId.
                showNetFailView();
            }
        });
    }

    private void showLoading() {
        // Each of these state methods shows the overlay with exactly one of the three child views
        // visible.
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    private void showNetFailView() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    private void showEmptyView() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        // Only the container is hidden; the children keep their visibility for the next time it is
        // shown.
        flNetState.setVisibility(View.GONE);
    }

    private void bindListeners() {
        llTitleBack.setOnClickListener(this);
        tvSubmitPay.setOnClickListener(this);
        rlAliPay.setOnClickListener(this);
        rlWechatPay.setOnClickListener(this);
    }

    private void initView() {
        // When CommonUtils.isChannel matches the given names, the WeChat row and its separator are
        // hidden; a similar check at the end hides the Alipay row.
        if (CommonUtils.isChannel("buildingedu", "minzheng")) {
            rlWechatPay.setVisibility(View.GONE);
            viewAlipayLine.setVisibility(View.GONE);
        } else {
            rlWechatPay.setVisibility(View.VISIBLE);
            viewAlipayLine.setVisibility(View.VISIBLE);
        }

        flNetState.setVisibility(View.GONE);
        // Adding a view that already has a parent throws IllegalStateException, so initView must
        // run only once per activity instance. The view added last is drawn on top.
        flNetState.addView(emptyView);
        flNetState.addView(netFailView);
        flNetState.addView(loadingView);

        // The cast requires the header's parent to be a LinearLayout. The top margin is set to the
        // status bar height so the header sits below it.
        LinearLayout.LayoutParams headerParams = (LinearLayout.LayoutParams) rlHeader.getLayoutParams();
        headerParams.setMargins(0, CommonUtils.getStatusBarHeight(this), 0, 0);
        rlHeader.setLayoutParams(headerParams);

        tvTitleName.setText(R.string.settle_account);
        // A value of 2 selects the vertical layout; every other value, including the default 1,
        // selects the horizontal one.
        if (productInfoStyle == 2) {
            rlVertical.setVisibility(View.VISIBLE);
            rlHorizontal.setVisibility(View.GONE);
        } else {
            rlHorizontal.setVisibility(View.VISIBLE);
            rlVertical.setVisibility(View.GONE);
        }

        // If the refresh layout is missing, pull-to-refresh simply stays off.
        if (msrl != null) {
            msrl.setColorSchemeResources(R.color.colorPrimary);
            msrl.setOnRefreshListener(this);
        }

        tvSubmitPay.setEnabled(true);//提交支付按钮可用

        // Together with the earlier check, both payment rows are hidden for these channels, so
        // selectedPayType can stay at -1.
        if (CommonUtils.isChannel("buildingedu", "minzheng")) {
            rlAliPay.setVisibility(View.GONE);
        } else {
            rlAliPay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 请求支付
     *
     * @param dataId      数据id
     * @param orderId     订单id
     * @param payType     支付方式（0,微信支付；1,支付宝支付）
     * @param productType 商品类型(0:课程,1:项目,2:证书)
     */
    private void requestPayment(String dataId, String orderId, String tenantId, final int payType, final int productType) {
        // The blocking dialog is dismissed in both callbacks, unless the screen is already
        // finishing.
        showLoadingDialog();
        RequestParams params = new RequestParams();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        // dataId fills the URL's format specifier. orderId and tenantId may still be null if the
        // product detail has not arrived.
        String targetUrl = String.format(UrlConfig.getInstance().getProductsPayUrl(this), dataId);
        params.put("payforType", payType);
        params.put("orderId", orderId);
        params.put("tenantId", tenantId);

        httpClient.post(targetUrl, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                if (WXPayEntryActivity2.this.isFinishing() || WXPayEntryActivity2.this.isDestroyed()) {//页面结束了,或销毁了
                    return;
                }
                dismissLoadingDialog();
                try {
                    // Exceptions thrown while parsing or while starting an SDK, including in
                    // startWechatPay, are only printed.
                    handlePayDetail(responseBody, payType, productType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                if (WXPayEntryActivity2.this.isFinishing() || WXPayEntryActivity2.this.isDestroyed()) {//页面结束了,或销毁了
                    return;
                }
                dismissLoadingDialog();
                try {
                    // A null body makes new String throw NullPointerException, which falls into
                    // the catch and shows net_abnormal. A parsed body marked as successful shows
                    // nothing.
                    String json = new String(responseBody);
                    Gson gson = new Gson();
                    BaseBean baseBean = gson.fromJson(json, BaseBean.class);
                    if (!baseBean.isSuccess()) {
                        CommonUtils.showToast(WXPayEntryActivity2.this, baseBean.getMessage());
                    }
                } catch (Exception e) {
                    CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.net_abnormal));
                }
            }
        });
    }

    /**
     * 处理商品支付详情
     *
     * @param productType 商品类型
     */
    private void handlePayDetail(byte[] responseBody, int payType, int productType) {
        String json = new String(responseBody);
        Gson gson = new Gson();
        PayDetailFromProductBean payDetailFromProductBean = gson.fromJson(json, PayDetailFromProductBean.class);
        // An unsuccessful envelope or null data returns before the final button step, so the
        // button state stays as it was.
        if (!payDetailFromProductBean.isSuccess()) {
            return;
        }
        PayDetailFromProductBean.DataBean data = payDetailFromProductBean.getData();
        if (data == null) {
            return;
        }
        // The int from getMsg chooses the branch. Code 0 pays, code 6 asks through a dialog, and
        // every other code shows a toast, sets result 25 and finishes.
        int code = data.getMsg();
        switch (code) {
            case 0://正常支付
                //更新数据id
                if (!CommonUtils.isEmpty(data.getDataId())) {
                    dataId = data.getDataId();//数据id
                }
                //更新订单id
                if (!CommonUtils.isEmpty(data.getOrderId())) {
                    orderId = data.getOrderId();//订单id
                }
                // data.getP() is parsed as a JSON object for WeChat without an empty check, and
                // for Alipay it is passed on as an order string.
                if (payType == 0) {
                    //微信支付
                    startWechatPay(data.getP());//调起微信支付
                } else if (payType == 1) {
                    //支付宝支付
                    String payInfo = data.getP();
                    if (!CommonUtils.isEmpty(payInfo)) {
                        startAlipay(payInfo);//调起支付宝支付
                    } else {
                        CommonUtils.showToast(WXPayEntryActivity2.this, "数据异常");
                        // Returns here so the step after the switch does not enable the button
                        // again.
                        tvSubmitPay.setEnabled(false);
                        return;
                    }
                }
                break;
            case 1://商品已下架或删除
                CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.goods_undercarriage_delete));
                setResult(REQUEST_CODE_ORDER_DETAIL_ERROR);
                finish();
                break;
            case 2://报名时间截止
                CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.enroll_time_end));
                setResult(REQUEST_CODE_ORDER_DETAIL_ERROR);
                finish();
                break;
            case 3://报名人数达到上限
                CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.enroll_people_num_max));
                setResult(REQUEST_CODE_ORDER_DETAIL_ERROR);
                finish();
                break;
            case 4://已报名项目
                CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.project_joined_in));
                setResult(REQUEST_CODE_ORDER_DETAIL_ERROR);
                finish();
                break;
            case 5://已报名课程
                CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.course_joined_in));
                setResult(REQUEST_CODE_ORDER_DETAIL_ERROR);
                finish();
                break;
            case 6://商品信息变更
                // Code 6 does not finish right away; the dialog's button sets the result and
                // finishes.
                showResultDialog(getString(R.string.goods_info_change), productType);
                break;
            case 8://订单无效
                CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.order_invalid));
                setResult(REQUEST_CODE_ORDER_DETAIL_ERROR);
                finish();
                break;
            case 9://报名时间未开始
                CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.enroll_time_not_start));
                setResult(REQUEST_CODE_ORDER_DETAIL_ERROR);
                finish();
                break;
            case 10://报名未开启
                CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.enroll_not_open));
                setResult(REQUEST_CODE_ORDER_DETAIL_ERROR);
                finish();
                break;
            case 11://订单已支付成功
                CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.order_payed_success));
                setResult(REQUEST_CODE_ORDER_DETAIL_ERROR);
                finish();
                break;
            case 12://订单无效,请重新购买
                CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.order_invalid_purchase_again));
                setResult(REQUEST_CODE_ORDER_DETAIL_ERROR);
                finish();
                break;
            case 13://学员已经不在所在机构了
                // The message depends on productType: 0 is a course, 1 is a project, and any other
                // value uses the certificate text.
                if (productType == 0) {//课程
                    CommonUtils.showToast(this, getString(R.string.course_student_org_delete));
                } else if (productType == 1) {//项目
                    CommonUtils.showToast(this, getString(R.string.student_org_delete));
                } else {//证书
                    CommonUtils.showToast(this, getString(R.string.no_org_student));
                }
                setResult(REQUEST_CODE_ORDER_DETAIL_ERROR);
                finish();
                break;
            case 14://学习结束
                if (productType == 0) {//课程
                    CommonUtils.showToast(this, getString(R.string.course_study_end));
                } else if (productType == 1) {//项目
                    CommonUtils.showToast(this, getString(R.string.item_study_end));
                } else {//证书
                    CommonUtils.showToast(this, getString(R.string.thing_end));
                }
                setResult(REQUEST_CODE_ORDER_DETAIL_ERROR);
                finish();
                break;
            // Covers code 7 and any code not listed above.
            default:
                CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.data_error));
                setResult(REQUEST_CODE_ORDER_DETAIL_ERROR);
                finish();
                break;
        }
        // For example, code 6 leaves the dialog open with the submit button disabled, while code 0
        // ends with it enabled (an empty Alipay payload has returned above).
        if (code != 0) {//状态异常，不允许支付
            tvSubmitPay.setEnabled(false);
        } else {
            tvSubmitPay.setEnabled(true);//正常逻辑处理
        }
    }

    /**
     * 调起支付宝支付
     */
    private void startAlipay(final String orderInfo) {
        //发起支付
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // payV2 blocks until the Alipay flow returns, so it runs on this new thread
                // instead of the main thread.
                PayTask alipay = new PayTask(WXPayEntryActivity2.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The result map travels as msg.obj and is cast back to Map<String, String> in
                // handleMessage.
                handler.sendMessage(msg);
            }
        };

        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 调起微信支付
     */
    private void startWechatPay(final String payParams) {
        // The server's JSON is mapped field by field into the PayReq; any exception here reaches
        // the catch in requestPayment, which only prints it.
        WxPayDataBean wxData = JsonParser.parse(payParams, WxPayDataBean.class);
        PayReq request = new PayReq();
        request.appId = "YOUR_WECHAT_APP_ID";
        request.partnerId = wxData.getPartnerid();
        request.prepayId = wxData.getPrepayid();
        request.timeStamp = wxData.getTimestamp();
        request.packageValue = wxData.getPackageX();
        request.sign = wxData.getSign();
        request.extData = "app data";
        request.nonceStr = wxData.getNoncestr();// 随机字符串
        // sendReq only hands off to WeChat; the outcome returns later as an intent, which
        // handleIntent in onCreate or onNewIntent turns into an onResp call.
        wxApi.sendReq(request);
    }

    /**
     * 查询订单状态
     *
     * @param orderId 订单id
     */
    private void queryOrderStatus(String orderId) {
        showLoadingDialog();
        RequestParams params = new RequestParams();
        // Uses the orderId argument, which callers take from the field as it stood when the
        // payment callback fired.
        params.put("orderId", orderId);
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        httpClient.get(UrlConfig.getInstance().getOrderCheckUrl(this), params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (WXPayEntryActivity2.this.isFinishing() || WXPayEntryActivity2.this.isDestroyed()) {//页面结束了,或销毁了
                    return;
                }
                dismissLoadingDialog();
                try {
                    String json = new String(responseBody);
                    Gson gson = new Gson();
                    OrderCheckBean orderCheckBean = gson.fromJson(json, OrderCheckBean.class);
                    if (!orderCheckBean.isSuccess()) {
                        return;
                    }
                    OrderCheckBean.DataBean data = orderCheckBean.getData();
                    if (data == null) {
                        return;
                    }
                    //订单状态
                    int status = data.getStatus();
                    // Statuses 1 and 2 both open OrderResultActivity, and only 1 forwards
                    // studioId. Status 3 shows order_invalid, and any other status does nothing.
                    // This screen is not finished in any of these cases.
                    switch (status) {
                        case 1:
                            Intent intent1 = new Intent(WXPayEntryActivity2.this, OrderResultActivity.class);
                            intent1.putExtra("dataID", data.getDataId());
                            intent1.putExtra("dataType", data.getDataType());
                            intent1.putExtra("studioId", studioId);
                            intent1.putExtra("openClassJumpTag", openClassJumpTag);
                            startActivity(intent1);
                            break;
                        case 2:
                            Intent intent2 = new Intent(WXPayEntryActivity2.this, OrderResultActivity.class);
                            intent2.putExtra("dataID", data.getDataId());
                            intent2.putExtra("dataType", data.getDataType());
                            intent2.putExtra("openClassJumpTag", openClassJumpTag);
                            startActivity(intent2);
                            break;
                        case 3:
                            CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.order_invalid));
                            break;
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (WXPayEntryActivity2.this.isFinishing() || WXPayEntryActivity2.this.isDestroyed()) {//页面结束了,或销毁了
                    return;
                }
                // A failed status check only closes the dialog and shows no message.
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Kept so that a newer result dialog can dismiss the one before it.
     */
    public CustomBVideoDialog dialog;
    public CustomBVideoDialog.VideoDialogBuilder videoDialogBuilder;

    /**
     * Dismisses any earlier dialog so at most one is shown. The button reads enroll_again for
     * courses (0) and projects (1) and close otherwise, and both texts lead to the same result 25
     * and finish.
     */
    private void showResultDialog(String prompt, int productType) {
        if (dialog != null) {
            dialog.dismiss();
        }
        videoDialogBuilder = new CustomBVideoDialog.VideoDialogBuilder(WXPayEntryActivity2.this);
        videoDialogBuilder.setMessage(prompt);
        String confirm;
        if (productType == 0) {//课程
            confirm = getString(R.string.enroll_again);
        } else if (productType == 1) {//项目
            confirm = getString(R.string.enroll_again);
        } else {//证书
            confirm = getString(R.string.close);
        }

        videoDialogBuilder.setPositiveButton(confirm, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                setResult(REQUEST_CODE_ORDER_DETAIL_ERROR);
                finish();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        dialog = videoDialogBuilder.create(1);
        // Touching outside is ignored. The dialog is not marked non-cancelable, so the back key
        // can still close it and leave this screen open with the button disabled.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Finds the target activity class by name through reflection and passes only the style flag
     * and dataID, so orderId starts null and is filled from the product detail reply.
     */
    public static void start(Context context,int productInfoStyleFlag, String dataID) {
        Class<?> clz = null;
        try {
            clz = Class.forName("com.zalvodex.guorentong.buildingedu.wxapi.WXPayEntryActivity");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(context, clz);
        intent.putExtra("productInfoStyleFlag", productInfoStyleFlag);
        intent.putExtra("dataID", dataID);
        context.startActivity(intent);
    }

    /**
     * Requests sent from WeChat to the app are ignored; only responses are handled.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent, and handleIntent dispatches the
        // WeChat pay response it carries to onResp.
        setIntent(intent);
        //微信支付回调方法
        wxApi.handleIntent(intent, this);
    }

    // 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
    @Override
    public void onResp(BaseResp baseResp) {
        // Only pay responses are handled. The error code is not checked, so success, cancel and
        // failure all go to the server check with the current orderId.
        switch (baseResp.getType()) {
            case ConstantsAPI.COMMAND_PAY_BY_WX://微信支付
                queryOrderStatus(orderId);
                break;
        }
    }

}
