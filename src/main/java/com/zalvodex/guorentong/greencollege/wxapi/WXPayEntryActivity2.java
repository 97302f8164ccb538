/*
 * Runs a checkout screen that loads a product's order detail from the server, lets the user pick
 * Alipay or WeChat Pay, asks the server for a payment payload, hands it to the chosen payment SDK,
 * and then asks the server for the order's status. The detail load fills tenantId, payType and
 * possibly orderId, and submitOrder later sends those values, so a successful load must come
 * before a useful submit. The pay response can replace dataId and orderId before the SDK starts.
 * WeChat results come back through handleIntent into onResp, and Alipay results come back through
 * the main-thread handler; both paths end in checkOrderStatus(orderId), which opens the result
 * screen on a paid status.
 */
package com.zalvodex.guorentong.greencollege.wxapi;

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
import com.loopj.android.http.AsyncHttpClient;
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

import app.util.ClickUtils;
import app.util.CommonUtils;
import app.util.JsonParser;
import app.util.UrlConfig;

import java.util.Map;

import payment.PayResult;

import org.apache.http.Header;

import network.JsonResponseHandler;

/**
 * Acts as the WeChat SDK event handler, the click listener for the title bar and payment rows, and
 * the pull-to-refresh listener. The bound views come from activity_order_confirm.
 */
public class WXPayEntryActivity2 extends BaseActivity implements IWXAPIEventHandler, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.title_name)
    public TextView tvTitleName;
    @BindView(R.id.right_top_textview)
    public TextView rightTopTextview;
    @BindView(R.id.setting_top)
    public RelativeLayout rlHeader;
    @BindView(R.id.save_layout)
    public RelativeLayout saveLayout;
    @BindView(R.id.top_relative_login)
    public RelativeLayout topRelativeLogin;
    @BindView(R.id.title_back)
    public LinearLayout llTitleBack;
    @BindView(R.id.fl_net_state)
    public FrameLayout flNetState;
    @BindView(R.id.msrl)
    public MySwipeRefreshLayout msrl;
    @BindView(R.id.rlVertical)
    public RelativeLayout rlVertical;
    @BindView(R.id.rlHorizontal)
    public RelativeLayout rlHorizontal;

    @BindView(R.id.iv_product)
    public ImageView ivProduct;
    @BindView(R.id.tv_price)
    public TextView tvPrice;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_org)
    public TextView tvOrg;
    @BindView(R.id.tv_date)
    public TextView tvDate;
    @BindView(R.id.tv_confirm_price)
    public TextView tvConfirmPrice;
    @BindView(R.id.rl_ali_pay)
    public RelativeLayout rlAliPay;
    @BindView(R.id.iv_pay_ali)
    public ImageView ivPayAli;
    @BindView(R.id.rl_wechat_pay)
    public RelativeLayout rlWechatPay;
    @BindView(R.id.iv_pay_wechat)
    public ImageView ivPayWechat;
    @BindView(R.id.tv_submit_pay)
    public TextView tvSubmitPay;
    @BindView(R.id.ll_price)
    public LinearLayout llPrice;
    @BindView(R.id.view_alipay_line)
    public View viewAlipayLine;
    @BindView(R.id.iv_product_v)
    public ImageView iv_product_v;
    @BindView(R.id.tvProductName)
    public TextView tvProductName;
    @BindView(R.id.tvPriceV)
    public TextView tvPriceV;
    @BindView(R.id.iv_ali_pay_icon)
    public ImageView ivAliPayIcon;
    @BindView(R.id.iv_wechat_pay_icon)
    public ImageView ivWechatPayIcon;
    /**
     * Product id read from the "dataID" extra. It is formatted into both the detail URL and the
     * pay URL, and a non-empty dataId in the pay response replaces it.
     */
    public String dataId;
    /**
     * Filled only from the order detail response, so it stays null until loadOrderDetail succeeds.
     * It is sent as the tenantId form field on submit.
     */
    public String tenantId;

    /**
     * Created in onCreate and used both to receive WeChat intents and to send the PayReq.
     */
    public IWXAPI wxApi;
    /**
     * A value of 2 shows the vertical product layout; any other value, including the default 1
     * when the extra is absent, shows the horizontal one.
     */
    public int productInfoStyleFlag;
    /**
     * Local markers for which payment row is selected. They are not the payforType values sent to
     * the server, which are mapped in onClick.
     */
    public static final int PAY_METHOD_ALI = 1;
    public static final int PAY_METHOD_WECHAT = 2;
    /**
     * Holds the product type from the detail response (0, 1 and 2 are handled). It is passed to
     * submitOrder as productType and picks the placeholder image, the date line and the messages.
     * It stays 0 until a detail load succeeds.
     */
    public int payType;
    public static final int PRODUCT_TYPE_COURSE = 1;
    public static final int PRODUCT_TYPE_PROJECT = 1;
    public static final int PRODUCT_TYPE_CERTIFICATE = 2;

    /**
     * -1 means no payment row has been tapped yet; submitting in that state only shows the
     * select-a-method toast.
     */
    public int payMethod = -1;
    /**
     * Starts from the "orderID" extra and is overwritten by a non-empty orderId from the detail or
     * pay response. checkOrderStatus always polls with the latest value.
     */
    public String orderId;

    public CustomBVideoDialog.Builder dialogBuilder;
    public CustomBVideoDialog dialog;
    /**
     * Defaults to -1 when the extra is missing, and is forwarded unchanged to OrderResultActivity.
     */
    public int openClassJumpTag;
    /**
     * Forwarded to the result screen only when the order status is 1.
     */
    public String studioId;

    /**
     * A Handler built with no Looper binds to the thread that constructs it, here the main thread
     * during activity construction. That lets the Alipay worker thread hand its result back for UI
     * work.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // what == 1 is the Alipay result posted by payByAlipay. The SDK's result status is
                // not used to decide anything; the server's order status is always asked instead.
                case 1: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    payResult.getResultStatus();
                    checkOrderStatus(orderId);
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_confirm;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // handleIntent runs on the launching intent so that, if WeChat started this activity with
        // a pay response, onResp fires right away.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        // Missing extras leave the fields at their defaults: null strings, style flag 1, jump tag
        // -1.
        Intent intent = getIntent();
        if (intent != null) {
            orderId = intent.getStringExtra("orderID");
            productInfoStyleFlag = intent.getIntExtra("productInfoStyleFlag",1);
            dataId = intent.getStringExtra("dataID");
            openClassJumpTag = intent.getIntExtra("openClassJumpTag",-1);
            studioId = intent.getStringExtra("studioId");
        }

        // initView must run before loadOrderDetail, because the loading overlay that
        // loadOrderDetail shows only works after initView adds the state views to flNetState.
        initView();
        bindClickListeners();

        hideLoading();
        loadOrderDetail(dataId);
    }

    private void bindClickListeners() {
        llTitleBack.setOnClickListener(this);
        tvSubmitPay.setOnClickListener(this);
        rlAliPay.setOnClickListener(this);
        rlWechatPay.setOnClickListener(this);
    }

    private void initView() {
        // Compares two fixed literals through CommonUtils.isEqual. When they match, the WeChat row
        // and its divider are hidden.
        if (CommonUtils.isEqual("buildingedu", "minzheng")) {
            this.rlWechatPay.setVisibility(View.GONE);
            this.viewAlipayLine.setVisibility(View.GONE);
        } else {
            this.rlWechatPay.setVisibility(View.VISIBLE);
            this.viewAlipayLine.setVisibility(View.VISIBLE);
        }
        flNetState.setVisibility(View.GONE);
        // emptyView, netFailView and loadingView are supplied by BaseActivity. The show* and hide
        // methods below only toggle these three children and their container.
        flNetState.addView(emptyView);
        flNetState.addView(netFailView);
        flNetState.addView(loadingView);
        // Casting to LinearLayout.LayoutParams requires the header's parent to be a LinearLayout.
        // The top margin equals the status bar height, so the header sits below it.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rlHeader.getLayoutParams();
        lp.setMargins(0, CommonUtils.getStatusBarHeight(this), 0, 0);
        rlHeader.setLayoutParams(lp);
        this.tvTitleName.setText(R.string.settle_account);
        if (productInfoStyleFlag == 2) {
            rlVertical.setVisibility(View.VISIBLE);
            rlHorizontal.setVisibility(View.GONE);
        } else {
            rlHorizontal.setVisibility(View.VISIBLE);
            rlVertical.setVisibility(View.GONE);
        }
        // Guarded because the refresh layout may not be present in the inflated layout.
        if (msrl != null) {
            msrl.setColorSchemeResources(R.color.colorPrimary);
            msrl.setOnRefreshListener(this);
        }
        tvSubmitPay.setEnabled(true);
        if (CommonUtils.isEqual("buildingedu", "minzheng")) {
            rlAliPay.setVisibility(View.GONE);
        } else {
            rlAliPay.setVisibility(View.VISIBLE);
        }

    }

    /**
     * setIntent makes later getIntent calls return the new intent, and handleIntent delivers a
     * WeChat pay response that arrives while this activity already exists to onResp.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    /**
     * Requests initiated by WeChat are ignored; only responses matter here.
     */
    @Override
    public void onReq(BaseReq req) {

    }

    /**
     * Only pay responses lead to a server check. The response errCode is not inspected, so
     * success, cancel and failure are all settled by the order status the server returns.
     */
    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            checkOrderStatus(orderId);
        }
    }

    private void showLoading() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    private void hideLoading() {
        flNetState.setVisibility(View.GONE);
    }

    /**
     * Shows the empty view inside the overlay, with the loading and network-failure views hidden.
     */
    private void showErrorState() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the network-failure view, which is the one whose retry reaches onNetRetry.
     */
    private void showNetErrorState() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Retries the detail load with the current dataId, which may have been updated by a pay
     * response.
     */
    @Override
    public void onNetRetry(View v) {
        super.onNetRetry(v);
        loadOrderDetail(dataId);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back: {
                // ClickUtils.isFastDoubleClick suppresses rapid repeated taps, so one tap cannot
                // finish the screen twice.
                if (!ClickUtils.isFastDoubleClick()) {
                    finish();
                }
                break;
            }
            // The two payment rows act as a radio pair: one icon is set to checked and the other
            // to unchecked, and payMethod records the choice.
            case R.id.rl_ali_pay: {
                ivPayAli.setBackgroundResource(R.drawable.checked);
                ivPayWechat.setBackgroundResource(R.drawable.choose_course);
                payMethod = PAY_METHOD_ALI;
                break;
            }
            case R.id.rl_wechat_pay: {
                ivPayWechat.setBackgroundResource(R.drawable.checked);
                ivPayAli.setBackgroundResource(R.drawable.choose_course);
                payMethod = PAY_METHOD_WECHAT;
                break;
            }
            // Submit uses tenantId and payType from the last successful detail load. The same
            // double-click guard keeps one tap from posting two pay requests.
            case R.id.tv_submit_pay: {
                if (!ClickUtils.isFastDoubleClick()) {
                    // payforType sent to the server: 1 = Alipay, 0 = WeChat
                    if (payMethod == PAY_METHOD_ALI) {
                        submitOrder(dataId, orderId, tenantId, 1, payType);
                    } else if (payMethod == PAY_METHOD_WECHAT) {
                        // WeChat is checked only at submit time. If the app is not installed, no
                        // request is sent.
                        boolean installWX = CommonUtils.isWeChatInstalled(this);
                        if (installWX) {
                            submitOrder(dataId, orderId, tenantId, 0, payType);
                        } else {
                            CommonUtils.showToast(this, getString(R.string.no_install_wechat));
                        }
                    } else {
                        CommonUtils.showToast(this, getString(R.string.select_pay_method));
                    }
                }
                break;
            }
            default:
                break;
        }
        // The analytics hook runs after every click, whichever branch handled it.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Callers pass dataId here, and that value is formatted into the product detail URL pattern.
     * For example, a pattern ending in "/%s" with dataId "abc" yields ".../abc".
     */
    private void loadOrderDetail(final String orderId) {
        showLoading();

        RequestParams params = new RequestParams();
        User user = User.getInstance();
        AsyncHttpClient client = httpClient;
        // The u-token header is added to the shared client on every request, so every call carries
        // the current user token.
        client.addHeader("u-token", user.getUserToken(this));

        UrlConfig urlConfig = UrlConfig.getInstance();
        String productDetailUrl = urlConfig.getProductDetailUrl(this);
        productDetailUrl = String.format(productDetailUrl, orderId);
        client.get(productDetailUrl, params, new JsonResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Responses arriving after the activity is finishing or destroyed are dropped, so
                // views are not touched on a dead screen.
                if (!isFinishing() && !isDestroyed()) {
                    hideLoading();
                    try {
                        // Re-enables submit whenever a detail response arrives, undoing a disable
                        // left by an earlier pay response.
                        tvSubmitPay.setEnabled(true);
                        String responseStr = new String(responseBody);
                        Gson gson = new Gson();
                        OrderDetailBean bean = gson.fromJson(responseStr, OrderDetailBean.class);
                        // If the response is unsuccessful or has no data or VoEntity, the loading
                        // overlay is already hidden and the screen keeps whatever it showed
                        // before; no error view appears.
                        if (bean.isSuccess()) {
                            if (bean.getData() != null) {
                                OrderDetailBean.VoEntity voEntity = bean.getData().getVoEntity();
                                if (voEntity != null) {
                                    String productName = voEntity.getProductName();
                                    // An empty orderId in the response keeps the value already
                                    // held from the intent or an earlier response.
                                    if(!CommonUtils.isEmpty(voEntity.getOrderId())) {
                                        WXPayEntryActivity2.this.orderId = voEntity.getOrderId();
                                    }
                                    WXPayEntryActivity2.this.tenantId = voEntity.getTenantId();
                                    String img = voEntity.getLogo();
                                    String orgName = voEntity.getSellerName();
                                    String date = voEntity.getDaysExpire();
                                    String price = voEntity.getSalePrice();

                                    int studyTimeConfig = voEntity.getStudyTimeConfig();

                                    payType = voEntity.getProductType();
                                    tvName.setText(productName);
                                    tvOrg.setText(orgName);

                                    tvPrice.setText("¥" + price);
                                    tvConfirmPrice.setText("¥" + price);

                                    // The placeholder and failure image depend on the product type
                                    // just parsed; see createDisplayOptions.
                                    imageLoader.displayImage(img, ivProduct, createDisplayOptions(payType));
                                    imageLoader.displayImage(img, iv_product_v, createDisplayOptions(payType));

                                    // The study-time line appears only for types 0 and 1. Config 0
                                    // shows the long-term text, 1 formats the days string into its
                                    // template, 2 shows the raw date string, and any other value
                                    // shows the fallback text. For example, config 1 with
                                    // daysExpire "365" fills 365 into study_time_days_order.
                                    if (payType == 0 || payType == 1) {
                                        tvDate.setVisibility(View.VISIBLE);
                                        if (studyTimeConfig == 0) {
                                            tvDate.setText(R.string.study_time_long_time_order);
                                        } else if (studyTimeConfig == 1) {
                                            tvDate.setText(String.format(getString(R.string.study_time_days_order), date));
                                        } else if (studyTimeConfig == 2) {
                                            tvDate.setText(date);
                                        } else {
                                            tvDate.setText(R.string.study_time_known);
                                        }
                                    } else {
                                        tvDate.setVisibility(View.GONE);
                                    }
                                    // The vertical layout gets the same name and price, so either
                                    // layout chosen by productInfoStyleFlag is filled.
                                    tvProductName.setText(productName);
                                    tvPriceV.setText("应缴金额：¥" + price);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (!isFinishing() && !isDestroyed()) {
                    showNetErrorState();
                }
            }

        });
    }

    /**
     * RGB_565 stores two bytes per pixel instead of four for ARGB_8888, and images are cached in
     * memory and on disk. The fallback image depends on type: 0 gives the video default, 1 the
     * project default, 2 the certification default, and any other value the video default.
     */
    private DisplayImageOptions createDisplayOptions(int productType) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).
                cacheInMemory(true).cacheOnDisk(true);
        if (productType == 0) {
            builder.showImageForEmptyUri(R.drawable.play_video_default).showImageOnFail(R.drawable.play_video_default);
        } else if (productType == 1) {
            builder.showImageForEmptyUri(R.drawable.project_default).showImageOnFail(R.drawable.project_default);
        } else if (productType == 2) {
            builder.showImageForEmptyUri(R.drawable.certification_default).showImageOnFail(R.drawable.certification_default);
        } else {
            builder.showImageForEmptyUri(R.drawable.play_video_default).showImageOnFail(R.drawable.play_video_default);
        }
        return builder.build();
    }

    /**
     * Parses the pay response. The int returned by getMsg() is a result code: 0 means the purchase
     * may go ahead, and every other code either ends the screen or shows a dialog. payWay is the
     * payforType that was sent (0 WeChat, 1 Alipay), and productType chooses the wording for codes
     * 6, 13 and 14.
     */
    private void parseProductDetail(byte[] responseBody, int payWay, int productType) {
        String responseStr = new String(responseBody);
        Gson gson = new Gson();
        PayDetailFromProductBean bean = gson.fromJson(responseStr, PayDetailFromProductBean.class);
        if (bean.isSuccess()) {
            PayDetailFromProductBean.DataBean data = bean.getData();
            if (data != null) {
                int code = data.getMsg();
                if (code == 0) {
                    // 可以购买
                    if(!CommonUtils.isEmpty(data.getDataId())) {
                        this.dataId = data.getDataId();
                    }
                    if(!CommonUtils.isEmpty(data.getOrderId())) {
                        this.orderId = data.getOrderId();
                    }
                    // In both branches, p is the payment payload passed to the SDK: a JSON string
                    // for WeChat and an order string for Alipay.
                    if (payWay == 0) {
                        String p = data.getP();
                        payByWechat(p);
                    } else if (payWay == 1) {
                        String p = data.getP();
                        // An empty Alipay payload stops the flow with a toast and disables submit
                        // until a refresh re-enables it.
                        if (!CommonUtils.isEmpty(p)) {
                            payByAlipay(p);
                        } else {
                            CommonUtils.showToast(this, "数据异常");
                            tvSubmitPay.setEnabled(false);
                            return;
                        }
                    }
                } else  if (code == 1) {
                    // 商品在下架已删除，不可购买
                    CommonUtils.showToast(this,getString(R.string.goods_undercarriage_delete));
                    // Result code 25 is set before finishing in every terminal branch, so the
                    // caller receives the same result for all of them.
                    setResult(25);
                    finish();
                } else if (code == 2) {
                    // 报名时间已经结束，不可购买
                    CommonUtils.showToast(this,getString(R.string.enroll_time_end));
                    setResult(25);
                    finish();
                } else if (code == 3) {
                    // 报名人数已达上限，不可购买
                    CommonUtils.showToast(this,getString(R.string.enroll_people_num_max));
                    setResult(25);
                    finish();
                } else if (code == 4) {
                    // 已经加入该项目，不能继续购买
                    CommonUtils.showToast(this,getString(R.string.project_joined_in));
                    setResult(25);
                    finish();
                } else if (code == 5) {
                    // 已经加入该课程，不能继续购买
                    CommonUtils.showToast(this,getString(R.string.course_joined_in));
                    setResult(25);
                    finish();
                } else if (code == 6) {
                    // 商品相关信息已改变
                    showEnrollDialog(getString(R.string.goods_info_change),productType);
                } else if (code == 8) {
                    // 订单信息已经失效
                    CommonUtils.showToast(this,getString(R.string.order_invalid));
                    setResult(25);
                    finish();
                } else if (code == 9) {
                    // 报名时间还未开始
                    CommonUtils.showToast(this,getString(R.string.enroll_time_not_start));
                    setResult(25);
                    finish();
                } else if (code == 10) {
                    // 暂未对外开放报名
                    CommonUtils.showToast(this,getString(R.string.enroll_not_open));
                    setResult(25);
                    finish();
                } else if (code == 11) {
                    // 订单已支付成功，请勿重复购买
                    CommonUtils.showToast(this,getString(R.string.order_payed_success));
                    setResult(25);
                    finish();
                } else if (code == 12) {
                    // 订单已过期，请重新购买
                    CommonUtils.showToast(this,getString(R.string.order_invalid_purchase_again));
                    setResult(25);
                    finish();
                } else if (code == 13) {
                    // 机构已删除
                    if (productType == 0) {
                        CommonUtils.showToast(this,getString(R.string.course_student_org_delete));
                    } else if (productType == 1) {
                        CommonUtils.showToast(this,getString(R.string.student_org_delete));
                    } else {
                        CommonUtils.showToast(this,getString(R.string.no_org_student));
                    }
                    setResult(25);
                    finish();
                } else if (code == 14) {
                    // 学习时间已结束，不可购买
                    if (productType == 0) {
                        CommonUtils.showToast(this,getString(R.string.course_study_end));
                    } else if (productType == 1) {
                        CommonUtils.showToast(this,getString(R.string.item_study_end));
                    } else {
                        CommonUtils.showToast(this,getString(R.string.thing_end));
                    }
                    setResult(25);
                    finish();
                } else {
                    CommonUtils.showToast(this,getString(R.string.data_error));
                    setResult(25);
                    finish();
                }
                // Submit stays enabled only for code 0. For example, code 6 keeps the screen open
                // behind the dialog with submit disabled.
                if (code != 0) {
                    tvSubmitPay.setEnabled(false);
                } else {
                    tvSubmitPay.setEnabled(true);
                }
            }
        }
    }

    /**
     * The payMethod parameter is the server payforType (1 Alipay, 0 WeChat) and hides the field of
     * the same name. productType is the payType from the detail load.
     */
    private void submitOrder(String dataId, String orderId, String tenantId, final int payMethod, final int productType) {
        showLoadingDialog();

        RequestParams params = new RequestParams();
        User user = User.getInstance();
        AsyncHttpClient client = httpClient;
        client.addHeader("u-token", user.getUserToken(this));

        UrlConfig urlConfig = UrlConfig.getInstance();
        String productsPayUrl = urlConfig.getProductsPayUrl(this);
        // dataId goes into the URL path, while payforType, orderId and tenantId are posted as form
        // parameters.
        productsPayUrl = String.format(productsPayUrl, dataId);

        params.put("payforType", payMethod);
        params.put("orderId", orderId);
        params.put("tenantId", tenantId);
        client.post(productsPayUrl, params, new JsonResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (!isFinishing() && !isDestroyed()) {
                    dismissLoadingDialog();
                    try {
                        // parseProductDetail may launch an SDK or finish the activity. Any
                        // exception it throws, including from parsing, is logged and shown as a
                        // data error toast.
                        parseProductDetail(responseBody, payMethod, productType);
                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.data_error));
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (!isFinishing() && !isDestroyed()) {
                    dismissLoadingDialog();
                    try {
                        String responseStr = new String(responseBody);
                        Gson gson = new Gson();
                        BaseBean bean = gson.fromJson(responseStr, BaseBean.class);
                        if (!bean.isSuccess()) {
                            CommonUtils.showToast(WXPayEntryActivity2.this, bean.getMessage());
                        }
                    } catch (Exception e) {
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.net_abnormal));
                    }
                }
            }

        });
    }

    /**
     * Polls the order state by orderId with a GET request. This is the common end point for both
     * the WeChat and Alipay flows and for any SDK outcome.
     */
    private void checkOrderStatus(String orderId) {
        showLoadingDialog();

        RequestParams params = new RequestParams();
        params.put("orderId", orderId);

        User user = User.getInstance();
        AsyncHttpClient client = httpClient;
        client.addHeader("u-token", user.getUserToken(this));

        UrlConfig urlConfig = UrlConfig.getInstance();
        String checkOrderUrl = urlConfig.getOrderCheckUrl(this);
        client.get(checkOrderUrl, params, new JsonResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (!isFinishing() && !isDestroyed()) {
                    dismissLoadingDialog();
                    try {
                        String responseStr = new String(responseBody);
                        Gson gson = new Gson();
                        OrderCheckBean bean = gson.fromJson(responseStr, OrderCheckBean.class);
                        if (bean.isSuccess()) {
                            OrderCheckBean.DataBean data = bean.getData();
                            if (data != null) {
                                int status = data.getStatus();
                                switch (status) {
                                    // Status 1 opens the result screen and also passes studioId;
                                    // status 2 opens it without studioId. This activity is not
                                    // finished in either case.
                                    case 1: {
                                        Intent intent = new Intent(WXPayEntryActivity2.this, OrderResultActivity.class);
                                        intent.putExtra("dataID", data.getDataId());
                                        intent.putExtra("dataType", data.getDataType());
                                        intent.putExtra("studioId",studioId);
                                        intent.putExtra("openClassJumpTag",openClassJumpTag);
                                        startActivity(intent);
                                        break;
                                    }
                                    case 2: {
                                        Intent intent = new Intent(WXPayEntryActivity2.this, OrderResultActivity.class);
                                        intent.putExtra("dataID", data.getDataId());
                                        intent.putExtra("dataType", data.getDataType());
                                        intent.putExtra("openClassJumpTag",openClassJumpTag);
                                        startActivity(intent);
                                        break;
                                    }
                                    // Status 3 only shows a toast. Other statuses, and
                                    // unsuccessful responses, change nothing.
                                    case 3: {
                                        // 订单无效
                                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.order_invalid));
                                        break;
                                    }
                                    default:
                                        break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failed check only removes the loading dialog; the user sees no message.
                if (!isFinishing() && !isDestroyed()) {
                    dismissLoadingDialog();
                }
            }

        });
    }

    /**
     * Builds a PayReq from the JSON payload returned by the pay endpoint, copying each signed
     * field by name. sendReq hands control to WeChat, and the outcome later returns through
     * handleIntent to onResp.
     */
    private void payByWechat(String wxPayData) {
        WxPayDataBean wxPayDataBean = JsonParser.fromJson(wxPayData, WxPayDataBean.class);
        PayReq request = new PayReq();
        request.appId = "YOUR_WECHAT_APP_ID";
        request.partnerId = wxPayDataBean.getPartnerid();
        request.prepayId = wxPayDataBean.getPrepayid();
        request.timeStamp = wxPayDataBean.getTimestamp();
        request.packageValue = wxPayDataBean.getPackageX();
        request.sign = wxPayDataBean.getSign();
        request.extData = "app data";
        request.nonceStr = wxPayDataBean.getNoncestr();
        wxApi.sendReq(request);
    }

    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread. The result map
     * goes back through handler as what = 1, and checkOrderStatus then runs on the main thread.
     */
    private void payByAlipay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(WXPayEntryActivity2.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(orderInfo,true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Any existing dialog is dismissed first so only one is shown. Product types 0 and 1 get the
     * enroll-again button text, and other types get close. Either button finishes the screen with
     * result 25, and touching outside does not dismiss the dialog.
     */
    private void showEnrollDialog(String msg,int productType) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.Builder(this);
        dialogBuilder.setMessage(msg);
        String btnTxt;
        if (productType == 0) {
            btnTxt = getString(R.string.enroll_again);
        } else if (productType == 1) {
            btnTxt = getString(R.string.enroll_again);
        } else {
            btnTxt = getString(R.string.close);
        }
        dialogBuilder.setPositiveButton(btnTxt, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                setResult(25);
                finish();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        dialog = dialogBuilder.create(1);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Resolves the target activity by class name at runtime and passes the style flag and data id
     * extras that onCreate reads. No orderID extra is passed, so orderId then comes only from the
     * server responses.
     */
    public static void start4(Context context, int productInfoStyleFlag, String dataId) {
        Intent intent = null;
        try {
            intent = new Intent(context, Class.forName("com.zalvodex.guorentong.buildingedu.wxapi.WXPayEntryActivity"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        intent.putExtra("productInfoStyleFlag", productInfoStyleFlag);
        intent.putExtra("dataID", dataId);
        context.startActivity(intent);
    }

    /**
     * The refresh spinner stops at once; the loading overlay shown by loadOrderDetail shows the
     * progress instead.
     */
    @Override
    public void onRefresh() {
        msrl.setRefreshing(false);
        loadOrderDetail(dataId);
    }

}
