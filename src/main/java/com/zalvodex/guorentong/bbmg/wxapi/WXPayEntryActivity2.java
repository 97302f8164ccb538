/*
 * Runs a checkout screen: it loads a product's order detail, lets the user pick Alipay or WeChat
 * Pay, asks the server for payment parameters, hands them to the chosen payment SDK, and then asks
 * the server for the order status to decide whether to open the result screen. The fields orderId,
 * dataId, tenantId and productType are filled from the launch intent, the detail response and the
 * pay response, and they are read by the submit and status-check requests. onCreate must read the
 * extras and build the views before the first load. Both payment paths, onResp for WeChat and
 * payHandler for Alipay, end in checkOrderStatus(orderId).
 */
package com.zalvodex.guorentong.bbmg.wxapi;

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

import pay.PayResult;

import org.apache.http.Header;

import http.JsonResponseHandler;

import app.util.ClickUtils;
import app.util.JsonParser;
import app.util.CommonUtils;
import app.util.UrlConfig;

/**
 * Besides being a screen, the class is the WeChat SDK event handler, the click listener for the
 * back, submit and pay-method rows, and the pull-to-refresh listener.
 */
public class WXPayEntryActivity2 extends BaseActivity implements IWXAPIEventHandler, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * These values are only held in payMethod; the payType sent to the server is a separate code,
     * 1 for Alipay and 0 for WeChat, chosen in onClick.
     */
    public static final int PAY_METHOD_ALI = 1;
    public static final int PAY_METHOD_WECHAT = 2;
    /**
     * Equals the msg.what that payByAlipay posts and that payHandler matches with its literal case
     * 1.
     */
    public static final int SDK_PAY_FLAG = 1;
    /**
     * Any productInfoStyleFlag other than STYLE_VERTICAL, including the default read in onCreate,
     * shows the horizontal layout.
     */
    public static final int STYLE_HORIZONTAL = 1;
    public static final int STYLE_VERTICAL = 2;

    /**
     * Starts from the "orderID" extra, is replaced by a non-empty order id from the detail
     * response and again by the pay response, and is the id that checkOrderStatus queries.
     */
    public String orderId;
    public String dataId;
    /**
     * Set only from the detail response, so it is null until that response has been parsed.
     */
    public String tenantId;
    public int productInfoStyleFlag;
    /**
     * Set from the detail response; it picks the placeholder image and is passed to submitOrder as
     * subType, which chooses the wording of some messages.
     */
    public int productType;
    /**
     * Defaults to -1 when the extra is absent and is only forwarded to OrderResultActivity.
     */
    public int openClassJumpTag;
    /**
     * -1 means nothing is selected yet, and submit then only shows a toast asking for a pay
     * method.
     */
    public int payMethod = -1;
    /**
     * Forwarded to the result screen only when the order status is 1.
     */
    public String studioId;

    @BindView(R.id.iv_product)
    public ImageView ivProduct;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_org)
    public TextView tvOrg;
    @BindView(R.id.tv_date)
    public TextView tvDate;
    @BindView(R.id.tv_price)
    public TextView tvPrice;
    @BindView(R.id.ll_price)
    public LinearLayout llPrice;
    @BindView(R.id.tv_confirm_price)
    public TextView tvConfirmPrice;
    @BindView(R.id.iv_wechat_pay_icon)
    public ImageView ivWechatPayIcon;
    @BindView(R.id.iv_pay_wechat)
    public ImageView ivPayWechat;
    @BindView(R.id.rl_wechat_pay)
    public RelativeLayout rlWechatPay;
    @BindView(R.id.iv_ali_pay_icon)
    public ImageView ivAliPayIcon;
    @BindView(R.id.iv_pay_ali)
    public ImageView ivPayAli;
    @BindView(R.id.rl_ali_pay)
    public RelativeLayout rlAliPay;
    @BindView(R.id.setting_top)
    public RelativeLayout rlHeader;
    @BindView(R.id.title_name)
    public TextView tvTitleName;
    @BindView(R.id.right_top_textview)
    public TextView rightTopTextview;
    @BindView(R.id.tv_submit_pay)
    public TextView tvSubmitPay;
    @BindView(R.id.save_layout)
    public RelativeLayout saveLayout;
    @BindView(R.id.top_relative_login)
    public RelativeLayout topRelativeLogin;
    @BindView(R.id.tvProductName)
    public TextView tvProductName;
    @BindView(R.id.tvPriceV)
    public TextView tvPriceV;
    @BindView(R.id.iv_product_v)
    public ImageView iv_product_v;
    @BindView(R.id.rlHorizontal)
    public RelativeLayout rlHorizontal;
    @BindView(R.id.rlVertical)
    public RelativeLayout rlVertical;
    @BindView(R.id.title_back)
    public LinearLayout llTitleBack;
    @BindView(R.id.msrl)
    public MySwipeRefreshLayout msrl;
    @BindView(R.id.view_alipay_line)
    public View viewAlipayLine;
    @BindView(R.id.fl_net_state)
    public FrameLayout flNetState;

    /**
     * Created in onCreate; onNewIntent and sendWechatPayRequest depend on it.
     */
    public IWXAPI wxApi;
    public CustomBVideoDialog.VideoDialogBuilder dialogBuilder;
    /**
     * Kept so that showRetryDialog can dismiss an earlier dialog before it shows a new one.
     */
    public CustomBVideoDialog dialog;

    @SuppressLint("HandlerLeak")
    public Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Whatever the Alipay outcome, the next step is decided by the server's order
                    // status for orderId.
                    PayResult result = new PayResult((Map<String, String>) msg.obj);
                    result.getResult();
                    result.getResultStatus();

                    checkOrderStatus(orderId);
                    break;
            }
        }
    };

    /**
     * The target activity is resolved by its class-name string at run time; the two extras it sets
     * are the ones onCreate reads back.
     */
    public static void launch(Context context, int styleFlag, String dataId) {
        Intent intent = null;
        try {
            intent = new Intent(context, Class.forName("com.zalvodex.guorentong.buildingedu.wxapi.WXPayEntryActivity"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        intent.putExtra("productInfoStyleFlag", styleFlag);
        intent.putExtra("dataID", dataId);

        context.startActivity(intent);
    }

    /**
     * type is the product type. For example, 2 gives certification_default for an empty or failed
     * logo, 1 gives project_default, and 0 or any other value gives the video default. Images are
     * kept in memory and on disk and decoded as RGB_565, two bytes per pixel instead of four for
     * ARGB_8888.
     */
    private DisplayImageOptions buildDisplayOptions(int type) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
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
    public int getLayoutId() {
        return R.layout.activity_order_confirm;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing "productInfoStyleFlag" falls back to STYLE_HORIZONTAL; missing string extras
        // stay null.
        Intent intent = getIntent();
        if (intent != null) {
            orderId = intent.getStringExtra("orderID");
            productInfoStyleFlag = intent.getIntExtra("productInfoStyleFlag", STYLE_HORIZONTAL);//样式
            dataId = intent.getStringExtra("dataID");
            openClassJumpTag = intent.getIntExtra("openClassJumpTag", -1);
            studioId = intent.getStringExtra("studioId");
        }

        // handleIntent runs on the starting intent, so a launch that carries a WeChat result is
        // delivered to onResp.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        //将应用的appId注册到微信
        wxApi.handleIntent(getIntent(), this);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        // initView must come before loadOrderDetail, because showLoading toggles the state views
        // that initView places into flNetState.
        initView();

        bindClickListeners();

        // This hides the overlay only for a moment; loadOrderDetail shows it again at once.
        hideLoading();

        // The first load uses the "dataID" extra, which launch fills in.
        loadOrderDetail(dataId);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            checkOrderStatus(orderId);
        }
    }

    @Override
    public void onNetRetry(View v) {
        super.onNetRetry(v);

        loadOrderDetail(dataId);
    }

    @Override
    public void onRefresh() {
        // The swipe spinner stops at once because the flNetState loading overlay shows the
        // progress instead.
        msrl.setRefreshing(false);
        loadOrderDetail(dataId);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                // isFastClick guards back and submit against repeated taps; the pay-method rows
                // are not guarded because selecting twice is harmless.
                if (!ClickUtils.isFastClick()) {
                    finish();
                }
                break;
            case R.id.tv_submit_pay:
                if (!ClickUtils.isFastClick()) {
                    // Maps the choice to the server payType: Alipay becomes 1 and WeChat becomes
                    // 0. WeChat also needs the client to be installed before any request is sent.
                    if (payMethod == PAY_METHOD_ALI) {
                        submitOrder(dataId, orderId, tenantId, 1, productType);
                    } else if (payMethod == PAY_METHOD_WECHAT) {
                        if (CommonUtils.isWeChatInstalled(WXPayEntryActivity2.this)) {
                            submitOrder(dataId, orderId, tenantId, 0, productType);
                        } else {
                            CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.no_install_wechat));
                        }
                    } else {
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.select_pay_method));
                    }
                }
                break;
            case R.id.rl_ali_pay:
                // The two indicator icons are swapped together so that exactly one method shows as
                // checked.
                ivPayAli.setBackgroundResource(com.live.genseelib.R.drawable.checked);
                ivPayWechat.setBackgroundResource(R.drawable.choose_course);
                payMethod = PAY_METHOD_ALI;
                break;
            case R.id.rl_wechat_pay:
                ivPayWechat.setBackgroundResource(com.live.genseelib.R.drawable.checked);
                ivPayAli.setBackgroundResource(R.drawable.choose_course);
                payMethod = PAY_METHOD_WECHAT;
                break;
        }
        // Tracking runs after every click, including clicks ignored by the fast-click guard.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void bindClickListeners() {
        llTitleBack.setOnClickListener(this);
        tvSubmitPay.setOnClickListener(this);
        rlAliPay.setOnClickListener(this);
        rlWechatPay.setOnClickListener(this);
    }

    private void initView() {
        // The same comparison of two fixed strings decides whether the WeChat row with its divider
        // and the Alipay row are visible.
        if (CommonUtils.isEqual("buildingedu", "minzheng")) {
            rlWechatPay.setVisibility(View.GONE);
            viewAlipayLine.setVisibility(View.GONE);
        } else {
            rlWechatPay.setVisibility(View.VISIBLE);
            viewAlipayLine.setVisibility(View.VISIBLE);
        }


        flNetState.setVisibility(View.GONE);
        // The shared empty, failure and loading views are added here once; a second call would
        // fail, because addView throws IllegalStateException for a child that already has a
        // parent.
        flNetState.addView(emptyView);
        flNetState.addView(netFailView);
        flNetState.addView(loadingView);

        // Pushes the header below the status bar by its height; the cast requires the header's
        // parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlHeader.getLayoutParams();
        layoutParams.setMargins(0, CommonUtils.getStatusBarHeight(this), 0, 0);
        rlHeader.setLayoutParams(layoutParams);

        tvTitleName.setText(R.string.settle_account);

        // Only one of the two product-info blocks is visible, but loadOrderDetail fills both.
        if (productInfoStyleFlag == STYLE_VERTICAL) {
            rlVertical.setVisibility(View.VISIBLE);
            rlHorizontal.setVisibility(View.GONE);
        } else {
            rlHorizontal.setVisibility(View.VISIBLE);
            rlVertical.setVisibility(View.GONE);
        }

        if (msrl != null) {
            msrl.setColorSchemeResources(R.color.colorPrimary);
            msrl.setOnRefreshListener(this);
        }

        // Submit starts enabled; dispatchPayDetail disables it when an order cannot be paid, and a
        // successful detail load enables it again.
        tvSubmitPay.setEnabled(true);
        if (CommonUtils.isEqual("buildingedu", "minzheng")) {
            rlAliPay.setVisibility(View.GONE);
        } else {
            rlAliPay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Performs a GET on the product-detail URL with dataId formatted into it, then fills the
     * price, name, seller, logo and study-time views and updates orderId, tenantId and
     * productType.
     */
    private void loadOrderDetail(String dataId) {
        showLoading();
        RequestParams params = new RequestParams();

        // The user token is set on the shared client right before each request, so the current
        // token is sent.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        String url = String.format(UrlConfig.getInstance().getProductDetailUrl(this), dataId);
        httpClient.get(url, params, new JsonResponseHandler() {

            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] data) {
                // Callbacks that arrive after the activity is finishing or destroyed are dropped,
                // so no views are touched.
                if (!isFinishing() && !isDestroyed()) {
                    hideLoading();

                    try {
                        // Enabled again because an earlier pay response may have disabled submit.
                        tvSubmitPay.setEnabled(true);
                        String response = new String(data);
                        Gson gson = new Gson();
                        OrderDetailBean orderDetailBean = gson.fromJson(response, OrderDetailBean.class);

                        // On an unsuccessful body the overlay is already hidden and all fields
                        // keep their earlier values.
                        if (!orderDetailBean.isSuccess()) {
                            return;
                        }

                        if (orderDetailBean.getData() != null) {
                            OrderDetailBean.VoEntity voEntity = orderDetailBean.getData().getVoEntity();
                            if (voEntity != null) {
                                String dataName = voEntity.getProductName();
                                // Only a non-empty id replaces orderId, so an id from the intent
                                // survives a response without one.
                                if (!CommonUtils.isEmpty(voEntity.getOrderId())) {
                                    orderId = voEntity.getOrderId();
                                }

                                tenantId = voEntity.getTenantId();


                                String logo = voEntity.getLogo();
                                String tenantName = voEntity.getSellerName();
                                String daysExpire = voEntity.getDaysExpire();
                                String price = voEntity.getSalePrice();
                                int studyTimeConfig = voEntity.getStudyTimeConfig();
                                productType = voEntity.getProductType();

                                tvName.setText(dataName);
                                tvOrg.setText(tenantName);
                                // The price string is shown as received behind a yen sign; for
                                // example, "99.00" becomes "¥99.00".
                                tvPrice.setText("¥" + price);
                                tvConfirmPrice.setText("¥" + price);
                                imageLoader.displayImage(logo, ivProduct, buildDisplayOptions(productType));
                                imageLoader.displayImage(logo, iv_product_v, buildDisplayOptions(productType));

                                // A date line appears only for product types 0 and 1. With
                                // studyTimeConfig 1 and daysExpire "30", "30" is formatted into
                                // the days string; 2 shows daysExpire verbatim; 0 and unknown
                                // values use fixed strings.
                                if (productType == 0 || productType == 1) {
                                    tvDate.setVisibility(View.VISIBLE);
                                    if (studyTimeConfig == 0) {
                                        tvDate.setText(R.string.study_time_long_time_order);
                                    } else if (studyTimeConfig == 1) {
                                        tvDate.setText(String.format(getString(R.string.study_time_days_order), daysExpire));
                                    } else if (studyTimeConfig == 2) {
                                        tvDate.setText(daysExpire);
                                    } else {
                                        tvDate.setText(R.string.study_time_known);
                                    }
                                } else {
                                    tvDate.setVisibility(View.GONE);
                                }

                                tvProductName.setText(dataName);
                                tvPriceV.setText("应缴金额：¥" + price);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] data, Throwable throwable) {
                if (!isFinishing() && !isDestroyed()) {
                    // Shows the failure view, whose retry lands in onNetRetry.
                    showErrorState();
                }
            }
        });
    }

    /**
     * Each of the three state methods shows the overlay with exactly one of its children visible.
     */
    private void showLoading() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    private void showErrorState() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    private void showNoDataState() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        flNetState.setVisibility(View.GONE);
    }

    /**
     * Posts to the pay URL with dataId in the path and payforType, orderId and tenantId as
     * parameters. payType 0 is WeChat and 1 is Alipay; subType only travels through to
     * dispatchPayDetail for message choice.
     */
    private void submitOrder(final String dataId, final String orderId, final String tenantId, final int payType, final int subType) {
        showLoadingDialog();

        RequestParams params = new RequestParams();

        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        String url = String.format(UrlConfig.getInstance().getProductsPayUrl(this), dataId);
        params.put("payforType", payType);
        params.put("orderId", orderId);
        params.put("tenantId", tenantId);
        httpClient.post(url, params, new JsonResponseHandler() {

            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] data) {
                if (!isFinishing() && !isDestroyed()) {
                    dismissLoadingDialog();
                    try {
                        // Any exception while parsing or starting a payment is swallowed, leaving
                        // the loading dialog dismissed and the screen as it was.
                        dispatchPayDetail(data, payType, subType);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] data, Throwable throwable) {
                if (!isFinishing() && !isDestroyed()) {
                    dismissLoadingDialog();
                    try {
                        // A null body makes new String throw, which lands in the catch and shows
                        // the network-error toast.
                        String response = new String(data);
                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);

                        // A parseable body that reports success shows nothing.
                        if (!baseBean.isSuccess()) {
                            CommonUtils.showToast(WXPayEntryActivity2.this, baseBean.getMessage());
                        }
                    } catch (Exception e) {
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.net_abnormal));
                    }
                }
            }
        });
    }

    /**
     * Reads the server's msg code: 0 starts the chosen payment, 6 asks through a dialog, and every
     * other code shows its message, sets result 25 and finishes.
     */
    private void dispatchPayDetail(byte[] data, int payType, int subType) {
        String response = new String(data);
        Gson gson = new Gson();
        PayDetailFromProductBean bean = gson.fromJson(response, PayDetailFromProductBean.class);

        if (bean.isSuccess()) {
            PayDetailFromProductBean.DataBean dataBean = bean.getData();
            if (dataBean != null) {
                int msg = dataBean.getMsg();

                switch (msg) {
                    case 0:
                        if (!CommonUtils.isEmpty(dataBean.getDataId())) {
                            // Inside this method dataId and orderId are the fields, because no
                            // parameter has those names. Updating orderId before the SDK call
                            // matters, since the later status check reads it.
                            dataId = dataBean.getDataId();
                        }
                        if (!CommonUtils.isEmpty(dataBean.getOrderId())) {
                            orderId = dataBean.getOrderId();
                        }
                        // payType 0 treats p as JSON for a WeChat PayReq, while payType 1 passes p
                        // unchanged to Alipay as the order string.
                        if (payType == 0) {
                            sendWechatPayRequest(dataBean.getP());
                        } else if (payType == 1) {
                            String paydata = dataBean.getP();

                            if (!CommonUtils.isEmpty(paydata)) {
                                payByAlipay(paydata);
                            } else {
                                CommonUtils.showToast(this, "数据异常");
                                // Empty Alipay data blocks another submit from this screen.
                                tvSubmitPay.setEnabled(false);
                                return;
                            }
                        }
                        break;
                    case 1:
                        CommonUtils.showToast(this, getString(R.string.goods_undercarriage_delete));
                        setResult(25);
                        finish();
                        break;
                    case 2:
                        CommonUtils.showToast(this, getString(R.string.enroll_time_end));
                        setResult(25);
                        finish();
                        break;
                    case 3:
                        CommonUtils.showToast(this, getString(R.string.enroll_people_num_max));
                        setResult(25);
                        finish();
                        break;
                    case 4:
                        CommonUtils.showToast(this, getString(R.string.project_joined_in));
                        setResult(25);
                        finish();
                        break;
                    case 5:
                        CommonUtils.showToast(this, getString(R.string.course_joined_in));
                        setResult(25);
                        finish();
                        break;
                    case 6:
                        // Unlike the other codes this does not finish at once; the dialog's button
                        // does.
                        showRetryDialog(getString(R.string.goods_info_change), subType);
                        break;
                    case 8:
                        CommonUtils.showToast(this, getString(R.string.order_invalid));
                        setResult(25);
                        finish();
                        break;
                    case 9:
                        CommonUtils.showToast(this, getString(R.string.enroll_time_not_start));
                        setResult(25);
                        finish();
                        break;
                    case 10:
                        CommonUtils.showToast(this, getString(R.string.enroll_not_open));
                        setResult(25);
                        finish();
                        break;
                    case 11:
                        CommonUtils.showToast(this, getString(R.string.order_payed_success));
                        setResult(25);
                        finish();
                        break;
                    case 12:
                        CommonUtils.showToast(this, getString(R.string.order_invalid_purchase_again));
                        setResult(25);
                        finish();
                        break;
                    case 13:  //已经不是机构成员
                        // subType, the product type, selects among three messages: 0, 1, or
                        // anything else.
                        if (subType == 0) {
                            CommonUtils.showToast(this, getString(R.string.course_student_org_delete));
                        } else if (subType == 1) {
                            CommonUtils.showToast(this, getString(R.string.student_org_delete));
                        } else {
                            CommonUtils.showToast(this, getString(R.string.no_org_student));
                        }
                        setResult(25);
                        finish();
                        break;
                    case 14:  //课程学习时间结束
                        // Chosen the same way as case 13, by subType.
                        if (subType == 0) {
                            CommonUtils.showToast(this, getString(R.string.course_study_end));
                        } else if (subType == 1) {
                            CommonUtils.showToast(this, getString(R.string.item_study_end));
                        } else {
                            CommonUtils.showToast(this, getString(R.string.thing_end));
                        }
                        setResult(25);
                        finish();
                        break;
                    default:
                        CommonUtils.showToast(this, getString(R.string.data_error));
                        setResult(25);
                        finish();
                        break;
                }

                // Submit stays usable only when the server accepted the order (msg 0).
                if (msg != 0) {
                    tvSubmitPay.setEnabled(false);
                } else {
                    tvSubmitPay.setEnabled(true);
                }
            }
        }
    }

    /**
     * Copies the server's WeChat fields into a PayReq and sends it with the same app id string
     * used at registration. The outcome comes back later through onResp, not from this call.
     */
    private void sendWechatPayRequest(String p) {
        WxPayDataBean wxPayDataBean = JsonParser.fromJson(p, WxPayDataBean.class);
        PayReq req = new PayReq();
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = wxPayDataBean.getPartnerid();
        req.prepayId = wxPayDataBean.getPrepayid();
        req.timeStamp = wxPayDataBean.getTimestamp();
        req.packageValue = wxPayDataBean.getPackageX();
        req.sign = wxPayDataBean.getSign();
        req.extData = "app data";
        req.nonceStr = wxPayDataBean.getNoncestr();
        wxApi.sendReq(req);
    }

    /**
     * 支付宝支付业务
     */
    private void payByAlipay(final String orderInfo) {
        // payV2 blocks until the user leaves the Alipay flow, so it runs on a new thread and posts
        // its result map to payHandler.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(WXPayEntryActivity2.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                // what 1 is the case that payHandler matches before it runs the status check.
                msg.what = 1;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Any earlier dialog is dismissed first so that only one is shown. Product types 0 and 1 get
     * the same button text and others get a close label; the button always sets result 25 and
     * finishes.
     */
    private void showRetryDialog(String msg, int subType) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.VideoDialogBuilder(this);
        dialogBuilder.setMessage(msg);

        String buttonText;
        if (subType == 0) {
            buttonText = getString(R.string.enroll_again);
        } else if (subType == 1) {
            buttonText = getString(R.string.enroll_again);
        } else {
            buttonText = getString(R.string.close);
        }
        dialogBuilder.setButton(buttonText, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                setResult(25);
                finish();
                SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
            }
        });
        dialog = dialogBuilder.create(1);

        // Touching outside does not close it, so the button is the way out.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * GETs the order-check URL with orderId. Status 1 or 2 opens OrderResultActivity with the
     * returned data id and type, and only status 1 also passes studioId; status 3 shows a toast
     * and other values do nothing. This activity does not finish itself here.
     */
    private void checkOrderStatus(final String orderId) {
        showLoadingDialog();

        RequestParams params = new RequestParams();

        params.put("orderId", orderId);

        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));

        httpClient.get(UrlConfig.getInstance().getOrderCheckUrl(this), params, new JsonResponseHandler() {
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] data) {
                if (!isFinishing() && !isDestroyed()) {
                    dismissLoadingDialog();

                    try {
                        String response = new String(data);
                        Gson gson = new Gson();
                        OrderCheckBean orderCheckBean = gson.fromJson(response, OrderCheckBean.class);

                        // An unsuccessful check only dismisses the loading dialog and leaves the
                        // user on this screen.
                        if (!orderCheckBean.isSuccess()) {
                            return;
                        }

                        OrderCheckBean.DataBean dataBean = orderCheckBean.getData();

                        if (dataBean != null) {
                            switch (dataBean.getStatus()) {
                                case 1:
                                    Intent intent = new Intent(WXPayEntryActivity2.this, OrderResultActivity.class);
                                    intent.putExtra("dataID", dataBean.getDataId());
                                    intent.putExtra("dataType", dataBean.getDataType());
                                    intent.putExtra("studioId", studioId);
                                    intent.putExtra("openClassJumpTag", openClassJumpTag);
                                    startActivity(intent);
                                    break;
                                case 2:
                                    Intent intent1 = new Intent(WXPayEntryActivity2.this, OrderResultActivity.class);
                                    intent1.putExtra("dataID", dataBean.getDataId());
                                    intent1.putExtra("dataType", dataBean.getDataType());
                                    intent1.putExtra("openClassJumpTag", openClassJumpTag);
                                    startActivity(intent1);
                                    break;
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
            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] data, Throwable throwable) {
                // A failed check only hides the dialog; submitting again or a new SDK callback is
                // what triggers another check.
                if (!isFinishing() && !isDestroyed()) {
                    dismissLoadingDialog();
                }
            }
        });
    }
}
