/*
 * Shows an order confirmation screen for one product, lets the user pick Alipay or WeChat Pay,
 * submits the order to the server and launches the chosen payment SDK, then asks the server for
 * the final order status. onCreate reads the product and order ids from the launching Intent,
 * builds the view and calls loadOrderDetail, which fills the product card and sets orderId,
 * tenantId and productType. Tapping submit calls submitOrder with those shared fields.
 * handlePayDetail then either starts payment, possibly replacing dataId and orderId, or shows a
 * toast and finishes with result code 25. Both payment paths end in checkOrderStatus: the WeChat
 * result comes through onResp via handleIntent, and the Alipay result comes through payHandler
 * after a background thread.
 */
package com.zalvodex.guorentong.bjteacher.wxapi;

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

import payment.PayResult;

import org.apache.http.Header;

import http.JsonResponseHandler;

import app.util.ClickUtils;
import app.util.JsonParser;
import app.util.CommonUtils;
import app.util.UrlConfig;

/**
 * Implements IWXAPIEventHandler so that wxApi.handleIntent can deliver WeChat SDK callbacks to
 * onReq and onResp. Every click on the bound views is routed through the single onClick switch.
 */
public class WXPayEntryActivity2 extends BaseActivity implements IWXAPIEventHandler, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    public static final int PRODUCT_STYLE_HORIZONTAL = 1;
    public static final int PRODUCT_STYLE_VERTICAL = 2;
    /**
     * PAY_METHOD_* record which payment row the user tapped and are stored in payMethod. They
     * differ from PAY_TYPE_* below, which are sent to the server: Alipay is 1 in both sets, but
     * WeChat is 2 here and 0 there.
     */
    public static final int PAY_METHOD_ALIPAY = 1;
    public static final int PAY_METHOD_WECHAT = 2;
    /**
     * Created and registered in onCreate; onNewIntent and startWechatPay both read it, so it must
     * be set before either runs.
     */
    public IWXAPI wxApi;
    @BindView(R.id.fl_net_state)
    public FrameLayout flNetState;
    @BindView(R.id.msrl)
    public MySwipeRefreshLayout msrl;
    @BindView(R.id.title_back)
    public LinearLayout llTitleBack;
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
    @BindView(R.id.rlHorizontal)
    public RelativeLayout rlHorizontal;
    @BindView(R.id.iv_product)
    public ImageView ivProduct;
    @BindView(R.id.iv_product_v)
    public ImageView iv_product_v;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_org)
    public TextView tvOrg;
    @BindView(R.id.tv_date)
    public TextView tvDate;
    @BindView(R.id.tv_price)
    public TextView tvPrice;
    @BindView(R.id.rlVertical)
    public RelativeLayout rlVertical;
    @BindView(R.id.tvProductName)
    public TextView tvProductName;
    @BindView(R.id.tvPriceV)
    public TextView tvPriceV;
    @BindView(R.id.rl_ali_pay)
    public RelativeLayout rlAliPay;
    @BindView(R.id.rl_wechat_pay)
    public RelativeLayout rlWechatPay;
    @BindView(R.id.ll_price)
    public LinearLayout llPrice;
    @BindView(R.id.tv_confirm_price)
    public TextView tvConfirmPrice;
    @BindView(R.id.iv_ali_pay_icon)
    public ImageView ivAliPayIcon;
    @BindView(R.id.iv_wechat_pay_icon)
    public ImageView ivWechatPayIcon;
    @BindView(R.id.tv_submit_pay)
    public TextView tvSubmitPay;
    @BindView(R.id.iv_pay_ali)
    public ImageView ivPayAli;
    @BindView(R.id.iv_pay_wechat)
    public ImageView ivPayWechat;
    @BindView(R.id.view_alipay_line)
    public View viewAlipayLine;

    /**
     * Starts as the "orderID" extra. loadOrderDetail replaces it only when the server returns a
     * non-empty id, and handlePayDetail may replace it again; checkOrderStatus queries whatever
     * value it holds at that moment.
     */
    public String orderId;
    /**
     * Starts as the "dataID" extra and is substituted into the detail and submit URLs.
     * handlePayDetail can replace it on a successful submit.
     */
    public String dataId;
    public String studioId;
    /**
     * Never read from the Intent; it stays null until loadOrderDetail succeeds, and it is then
     * overwritten with whatever the server returns, null included.
     */
    public String tenantId;
    /**
     * Defaults to -1 when the extra is absent, and is forwarded unchanged to OrderResultActivity.
     */
    public int openClassJumpTag;
    /**
     * Any value other than PRODUCT_STYLE_VERTICAL, including the HORIZONTAL default, shows the
     * horizontal product card.
     */
    public int productInfoStyle;
    /**
     * Server-supplied studyTimeConfig codes that decide how loadOrderDetail fills tvDate.
     */
    private static final int STUDY_TIME_LONG = 0;
    private static final int STUDY_TIME_DAYS = 1;
    private static final int STUDY_TIME_FIXED = 2;
    private static final int PAY_TYPE_WECHAT = 0;
    private static final int PAY_TYPE_ALIPAY = 1;
    /**
     * Because -1 matches neither PAY_METHOD constant, pressing submit before tapping a payment row
     * only shows the select-pay-method toast.
     */
    public int payMethod = -1;//默认不选中
    /**
     * Set by loadOrderDetail. It picks the placeholder image and the dialog and toast wording, and
     * only types 0 and 1 show the study-period line.
     */
    public int productType;

    private void initView() {
        // For the matching flavors, the WeChat row and its divider are hidden here, and the Alipay
        // row is hidden further down. With both rows hidden payMethod can never change, so submit
        // only ever prompts for a method.
        if(CommonUtils.isFlavor("buildingedu","minzheng")){
            rlWechatPay.setVisibility(View.GONE);
            viewAlipayLine.setVisibility(View.GONE);
        }else{
            rlWechatPay.setVisibility(View.VISIBLE);
            viewAlipayLine.setVisibility(View.VISIBLE);
        }
        flNetState.setVisibility(View.GONE);
        // The three state views are attached to a single container, and the show* helpers toggle
        // which one is visible. Android throws an IllegalStateException when a view that already
        // has a parent is added, so initView must run only once.
        flNetState.addView(emptyView);
        flNetState.addView(netFailView);
        flNetState.addView(loadingView);
        // Pushes the header below the status bar by setting its top margin to the status bar
        // height. The cast requires rlHeader's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlHeader.getLayoutParams();
        layoutParams.setMargins(0, CommonUtils.getStatusBarHeight(this), 0, 0);
        rlHeader.setLayoutParams(layoutParams);
        tvTitleName.setText(R.string.settle_account);
        // Relies on productInfoStyle having already been read from the Intent, which is why
        // onCreate calls initView after reading the extras.
        if (productInfoStyle == PRODUCT_STYLE_VERTICAL) {
            rlVertical.setVisibility(View.VISIBLE);
            rlHorizontal.setVisibility(View.GONE);
        } else {
            rlHorizontal.setVisibility(View.VISIBLE);
            rlVertical.setVisibility(View.GONE);
        }
        if (msrl != null) {
            //采用MD的设计风格的主色加载styles的进度条colorPrimary
            msrl.setColorSchemeResources(R.color.colorPrimary);
            msrl.setOnRefreshListener(this);
        }
        // handlePayDetail disables this button for any non-zero server code; only a fresh screen
        // or a later msg 0 enables it again.
        tvSubmitPay.setEnabled(true);
        if(CommonUtils.isFlavor("buildingedu","minzheng")){
            rlAliPay.setVisibility(View.GONE);
        }else{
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
     * Loads the target Activity by class name and passes the two extras under the same keys that
     * onCreate reads ("productInfoStyleFlag" and "dataID").
     */
    public static void start(Context context, int productInfoStyle, String dataId) {
        Intent intent = null;
        try {
            intent = new Intent(context, Class.forName("com.zalvodex.guorentong.buildingedu.wxapi.WXPayEntryActivity"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        intent.putExtra("productInfoStyleFlag", productInfoStyle);
        intent.putExtra("dataID", dataId);
        context.startActivity(intent);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_order_confirm;
    }

    /**
     * The order matters: extras must be read before initView, which uses productInfoStyle.
     * hideLoading is followed at once by loadOrderDetail, which shows the loading overlay again
     * for the request.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");//填写自己的appid
        // When the launching Intent carries a WeChat message, handleIntent calls onReq or onResp
        // synchronously, before the extras below are read.
        wxApi.handleIntent(getIntent(), this);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        Intent intent = getIntent();
        if (intent != null) {
            orderId = intent.getStringExtra("orderID");
            productInfoStyle = intent.getIntExtra("productInfoStyleFlag", PRODUCT_STYLE_HORIZONTAL);
            dataId = intent.getStringExtra("dataID");
            openClassJumpTag = intent.getIntExtra("openClassJumpTag", -1);
            studioId = intent.getStringExtra("studioId");
        }

        initView();
        bindClickListeners();
        hideLoading();

        loadOrderDetail(dataId);
    }

    private void hideLoading() {
        flNetState.setVisibility(View.GONE);
    }

    private void showLoading() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    private void showEmptyView() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * WeChat delivers its pay result here when this activity is reused. setIntent makes later
     * getIntent calls return the new Intent, and handleIntent forwards the result to onResp.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    /**
     * Only pay responses are handled. The response's own code is not read; the outcome shown to
     * the user comes from the server through checkOrderStatus.
     */
    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {

            checkOrderStatus(orderId);

        }
    }

    /**
     * Sends a GET request with the current orderId and the user token header. Status 1 and 2 open
     * OrderResultActivity, and only status 1 also passes studioId; status 3 shows the
     * invalid-order toast, and any other status does nothing. Parse errors are caught and printed,
     * so a malformed body just closes the loading dialog.
     */
    private void checkOrderStatus(String orderId) {
        showLoadingDialog();
        RequestParams params2 = new RequestParams();
        params2.put("orderId", orderId);
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        httpClient.get(UrlConfig.getInstance().getOrderCheckUrl(this), params2, new JsonResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Once the activity is finishing or destroyed the callback returns before touching
                // any views or dialogs.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dismissLoadingDialog();
                try {
                    String result = new String(responseBody);
                    OrderCheckBean orderCheckBean = new Gson().fromJson(result, OrderCheckBean.class);
                    // A non-success response ends here silently, with no navigation and no
                    // message.
                    if (!orderCheckBean.isSuccess()) {
                        return;
                    }
                    OrderCheckBean.DataBean data = orderCheckBean.getData();
                    if (data != null) {
                        int status = data.getStatus();
                        switch (status) {
                            case 2:
                                Intent intent = new Intent(WXPayEntryActivity2.this, OrderResultActivity.class);
                                intent.putExtra("dataID", data.getDataId());
                                intent.putExtra("dataType", data.getDataType());
                                intent.putExtra("openClassJumpTag", openClassJumpTag);
                                startActivity(intent);
                                break;
                            case 1:
                                Intent intent1 = new Intent(WXPayEntryActivity2.this, OrderResultActivity.class);
                                intent1.putExtra("dataID", data.getDataId());
                                intent1.putExtra("dataType", data.getDataType());
                                intent1.putExtra("studioId", studioId);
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

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Back and submit are guarded by ClickUtils.isFastDoubleClick, so a rapid second tap is
     * dropped. For example, after the user taps the WeChat row, payMethod is 2; if WeChat is
     * installed, submit then calls submitOrder with payforType 0.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                finish();
                break;
            case R.id.tv_submit_pay:
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (payMethod == PAY_METHOD_ALIPAY) {
                    submitOrder(dataId, orderId, tenantId, PAY_TYPE_ALIPAY, productType);
                } else if (payMethod == PAY_METHOD_WECHAT) {
                    if (CommonUtils.isWechatInstalled(this)) {
                        submitOrder(dataId, orderId, tenantId, PAY_TYPE_WECHAT, productType);
                    } else {
                        CommonUtils.showToast(this, getString(R.string.no_install_wechat));
                    }
                } else {
                    CommonUtils.showToast(this, getString(R.string.select_pay_method));
                }
                break;
            // Each row tap sets both icons, so exactly one method appears checked, and then
            // updates payMethod to match.
            case R.id.rl_wechat_pay:
                ivPayWechat.setBackgroundResource(com.live.genseelib.R.drawable.checked);
                ivPayAli.setBackgroundResource(R.drawable.choose_course);
                payMethod = PAY_METHOD_WECHAT;//微信支付
                break;
            case R.id.rl_ali_pay:
                ivPayAli.setBackgroundResource(com.live.genseelib.R.drawable.checked);
                ivPayWechat.setBackgroundResource(R.drawable.choose_course);
                payMethod = PAY_METHOD_ALIPAY;
                break;
        }
    }

    /**
     * Message code that startAlipay's worker thread uses to hand the Alipay result back to
     * payHandler.
     */
    public static final int SDK_PAY_FLAG = 1;
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates it.
     * Activity fields are initialised on the main thread, so handleMessage runs there and can
     * safely call checkOrderStatus, which touches the UI.
     */
    @SuppressLint("HandlerLeak")
    public Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the Map returned by PayTask.payV2 in startAlipay.
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    payResult.getResultStatus();
                    // 支付结果以服务端的订单状态为准
                    checkOrderStatus(orderId);
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * POSTs payforType, orderId and tenantId, with dataId substituted into the submit URL
     * template. productType is not sent; it is only passed through so handlePayDetail can choose
     * its messages.
     */
    private void submitOrder(String dataId, String orderId, String tenantId, int payforType, int productType) {
        showLoadingDialog();
        RequestParams params2 = new RequestParams();

        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        String url = String.format(UrlConfig.getInstance().getSubmitOrderUrl(this), dataId);
        params2.put("payforType", payforType);
        params2.put("orderId", orderId);
        params2.put("tenantId", tenantId);
        httpClient.post(url, params2, new JsonResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dismissLoadingDialog();
                try {
                    // Any exception from parsing or from starting payment is caught here, so a bad
                    // body leaves the screen unchanged apart from the closed dialog.
                    handlePayDetail(responseBody, payforType, productType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dismissLoadingDialog();
                // If responseBody is null, new String throws a NullPointerException, and a body
                // that is not JSON makes Gson throw; both land in the catch block and show the
                // network-abnormal toast instead of a server message.
                try {
                    String result = new String(responseBody);
                    BaseBean baseBean = new Gson().fromJson(result, BaseBean.class);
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
     * 点击了重试按钮
     *
     * @param v
     */
    @Override
    public void onNetRetry(View v) {
        super.onNetRetry(v);
        loadOrderDetail(dataId);

    }

    /**
     * The swipe spinner is stopped at once, because loadOrderDetail shows its own loading overlay
     * while the request runs.
     */
    @Override
    public void onRefresh() {
        msrl.setRefreshing(false);
        loadOrderDetail(dataId);
    }

    /**
     * Sends a GET request for the detail URL with dataIdParam substituted, and shows the loading
     * overlay meanwhile. On success the overlay is hidden and the product card filled; a failed
     * request shows the retry view. A non-success JSON body hides the overlay and leaves the card
     * empty.
     */
    private void loadOrderDetail(String dataIdParam) {
        showLoading();
        RequestParams params2 = new RequestParams();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        String url = String.format(UrlConfig.getInstance().getOrderDetailUrl(this), dataIdParam);
        httpClient.get(url, params2, new JsonResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                hideLoading();
                try {
                    tvSubmitPay.setEnabled(true);
                    String result = new String(responseBody);
                    OrderDetailBean orderDetailBean = new Gson().fromJson(result, OrderDetailBean.class);
                    if (!orderDetailBean.isSuccess()) {
                        return;
                    }
                    OrderDetailBean.DataBean data = orderDetailBean.getData();
                    if (data != null) {
                        OrderDetailBean.VoEntity voEntity = data.getVoEntity();
                        if (voEntity != null) {
                            final String productName = voEntity.getProductName();
                            // An empty server order id keeps the one passed in the Intent, so a
                            // known order is not lost.
                            if (!CommonUtils.isEmpty(voEntity.getOrderId())) {
                                orderId = voEntity.getOrderId();
                            }
                            tenantId = voEntity.getTenantId();

                            final String logo = voEntity.getLogo();
                            final String sellerName = voEntity.getSellerName();
                            final String salePrice = voEntity.getSalePrice();
                            final int studyTimeConfig = voEntity.getStudyTimeConfig();
                            final String daysExpire = voEntity.getDaysExpire();
                            productType = voEntity.getProductType();

                            //成功加载详情数据，显示界面、刷新数据
                            tvName.setText(productName);
                            tvOrg.setText(sellerName);
                            tvPrice.setText("¥" + salePrice);
                            tvConfirmPrice.setText("¥" + salePrice);
                            // The placeholder and error images depend on productType; see
                            // createDisplayOptions.
                            imageLoader.displayImage(logo, ivProduct, createDisplayOptions(productType));
                            imageLoader.displayImage(logo, iv_product_v, createDisplayOptions(productType));
                            // Example: with productType 1 and studyTimeConfig 1 and daysExpire
                            // "30", the study_time_days_order string is formatted with "30". With
                            // config 2, daysExpire is shown as it is. Any other config shows
                            // study_time_known.
                            if (productType == 0 || productType == 1) {
                                tvDate.setVisibility(View.VISIBLE);
                                if (studyTimeConfig == STUDY_TIME_LONG) {
                                    tvDate.setText(R.string.study_time_long_time_order);
                                } else if (studyTimeConfig == STUDY_TIME_DAYS) {
                                    String str = String.format(getString(R.string.study_time_days_order), daysExpire);
                                    tvDate.setText(str);
                                } else if (studyTimeConfig == STUDY_TIME_FIXED) {
                                    tvDate.setText(daysExpire);
                                } else {
                                    tvDate.setText(R.string.study_time_known);
                                }
                            } else {
                                tvDate.setVisibility(View.GONE);
                            }
                            // The vertical card is filled every time, whichever card initView made
                            // visible.
                            tvProductName.setText(productName);
                            tvPriceV.setText("应缴金额：¥" + salePrice);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // Shows the retry view; its retry button leads back to onNetRetry and this same
                // request.
                showNetErrorView();
            }
        });
    }

    private void showNetErrorView() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha channel, and images are cached
     * in memory and on disk. Type 1 gets the project placeholder, type 2 the certification
     * placeholder, and type 0 or any unknown type the video placeholder.
     */
    private DisplayImageOptions createDisplayOptions(int productType) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true);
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
            builder.showImageForEmptyUri(cn.jzvd.R.drawable.play_video_default)
                    .showImageOnFail(cn.jzvd.R.drawable.play_video_default);
        }

        return builder.build();
    }

    public CustomBVideoDialog.VideoDialogBuilder dialogBuilder;
    public CustomBVideoDialog dialog;

    /**
     * Any earlier dialog is dismissed first so that only one is on screen. The button reads
     * enroll_again for product types 0 and 1 and close otherwise, but in every case it sets result
     * 25 and finishes the activity. Touching outside the dialog does not cancel it.
     */
    private void showEnrollDialog(String showContent, int productType) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.VideoDialogBuilder(this);
        dialogBuilder.setTitle(showContent);
        String left = productType == 0 ? getString(R.string.enroll_again) : productType == 1 ? getString(R.string.enroll_again) : getString(R.string.close);
        dialogBuilder.setPositiveButton(left, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                setResult(25);
                finish();

            }
        });
        dialog = dialogBuilder.create(1);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Server code msg 0 starts payment. Code 6 shows the goods-changed dialog. Every other code,
     * including unknown ones, shows a toast, sets result 25 and finishes. A non-success response
     * or missing data does nothing at all.
     */
    private void handlePayDetail(byte[] responseBody, int payType, int productType) {
        String result = new String(responseBody);
        PayDetailFromProductBean payDetailExampleBean = new Gson().fromJson(result, PayDetailFromProductBean.class);
        if (payDetailExampleBean.isSuccess()) {
            PayDetailFromProductBean.DataBean data = payDetailExampleBean.getData();
            if (data != null) {
                int msg = data.getMsg();
                switch (msg) {
                    case 0:
                        // The server may issue new ids for this attempt. Storing them lets
                        // checkOrderStatus query the order that was actually paid.
                        if (!CommonUtils.isEmpty(data.getDataId())) {
                            dataId = data.getDataId();
                        }
                        if (!CommonUtils.isEmpty(data.getOrderId())) {
                            orderId = data.getOrderId();
                        }
                        if (payType == PAY_TYPE_WECHAT) {
                            // The same p field carries WeChat's prepay JSON for WeChat and
                            // Alipay's order string for Alipay.
                            startWechatPay(data.getP());
                        } else if (payType == PAY_TYPE_ALIPAY) {
                            String body = data.getP();
                            if (!CommonUtils.isEmpty(body)) {
                                startAlipay(body);
                            } else {
                                CommonUtils.showToast(this, "数据异常");
                                tvSubmitPay.setEnabled(false);
                                return;
                            }

                        }

                        break;

                    case 9:
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.enroll_time_not_start));
                        setResult(25);
                        finish();
                        break;
                    case 2:
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.enroll_time_end));
                        setResult(25);
                        finish();
                        break;
                    case 3:
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.enroll_people_num_max));
                        setResult(25);
                        finish();
                        break;
                    case 10:
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.enroll_not_open));
                        setResult(25);
                        finish();
                        break;
                    case 11:
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.order_payed_success));
                        setResult(25);
                        finish();
                        break;
                    case 12:
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.order_invalid_purchase_again));
                        setResult(25);
                        finish();
                        break;
                    case 8:
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.order_invalid));
                        setResult(25);
                        finish();
                        break;
                    case 5:
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.course_joined_in));
                        setResult(25);
                        finish();
                        break;
                    case 4:
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.project_joined_in));
                        setResult(25);
                        finish();
                        break;
                    // Unlike the other rejection codes, this one does not finish right away; the
                    // dialog's button does.
                    case 6://商品数据有变化
                        showEnrollDialog(getString(R.string.goods_info_change), productType);
                        break;
                    // Codes 13 and 14 pick their message by productType: 0 for a course, 1 for a
                    // project, and any other value for a generic text.
                    case 13:
                        if (productType == 0) {
                            CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.course_student_org_delete));
                        } else if (productType == 1) {
                            CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.student_org_delete));
                        } else {
                            CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.no_org_student));
                        }
                        setResult(25);
                        finish();
                        break;
                    case 1:
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.goods_undercarriage_delete));
                        setResult(25);
                        finish();
                        break;
                    case 14:
                        if (productType == 0) {
                            CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.course_study_end));
                        } else if (productType == 1) {
                            CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.item_study_end));
                        } else {
                            CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.thing_end));
                        }
                        setResult(25);
                        finish();
                        break;

                    default:
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.data_error));
                        setResult(25);
                        finish();
                        break;

                }
                // Disabling submit on any rejection stops a second submit while the activity
                // finishes or the dialog is showing.
                if (msg != 0) {
                    tvSubmitPay.setEnabled(false);
                } else {
                    tvSubmitPay.setEnabled(true);
                }
            }
        }
    }

    /**
     * 微信支付
     */
    private void startWechatPay(String body) {
        // Parses the server's p payload into WxPayDataBean and copies its fields into a PayReq,
        // using the same app id string that onCreate registers. sendReq hands the request to the
        // WeChat app, and the result comes back later through onResp.
        WxPayDataBean wxPayDataBean = JsonParser.parseObject(body, WxPayDataBean.class);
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
     * PayTask.payV2 blocks until the user leaves the Alipay flow, so it runs on a new thread; its
     * true argument asks the SDK to show its loading UI. The result Map is posted to payHandler,
     * which handles it on the main thread.
     */
    private void startAlipay(final String body) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(WXPayEntryActivity2.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(body, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

}
