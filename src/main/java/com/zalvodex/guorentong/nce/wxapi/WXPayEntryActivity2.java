/*
 * Runs the order-confirmation and payment screen: it loads a product's order details, lets the
 * user pick Alipay or WeChat, and asks the server for payment parameters. onCreate reads the
 * intent extras and loads the product detail, which fills in orderId, tenantId and productType. A
 * submit tap sends those to submitPayRequest, and handlePayDetail either launches the chosen SDK
 * or shows a refusal and finishes. Both payment paths end in queryOrderStatus: Alipay through the
 * main-thread handler, WeChat through handleIntent and onResp. The server's order status, not the
 * SDK result, decides whether OrderResultActivity opens.
 */
package com.zalvodex.guorentong.nce.wxapi;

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

import me.PayResult;

import org.apache.http.Header;

import http.JsonResponseHandler;

import app.util.ClickUtils;
import app.util.CommonUtils;
import app.util.JsonParser;
import app.util.UrlConfig;

/**
 * Serves both as an ordinary screen and as the WeChat SDK event handler, so onReq/onResp run when
 * the SDK delivers an intent through onCreate or onNewIntent.
 */
public class WXPayEntryActivity2 extends BaseActivity implements IWXAPIEventHandler, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * what code of the message that carries the Alipay result map from the pay thread to handler.
     */
    public static final int SDK_PAY_FLAG = 1;
    /**
     * Values of productInfoStyleFlag: 2 shows the vertical product layout, and any other value
     * (the intent default is 1) shows the horizontal one.
     */
    public static final int STYLE_VERTICAL = 2;
    public static final int STYLE_HORIZONTAL = 1;
    /**
     * Match the values that onClick stores in selectedPayType, which differ from the server
     * payType codes sent in submitPayRequest.
     */
    public static final int PAY_TYPE_ALI = 1;
    public static final int PAY_TYPE_WECHAT = 2;
    @BindView(R.id.msrl)
    public MySwipeRefreshLayout msrl;
    @BindView(R.id.right_top_textview)
    public TextView rightTopTextview;
    @BindView(R.id.title_name)
    public TextView tvTitleName;
    @BindView(R.id.save_layout)
    public RelativeLayout saveLayout;
    @BindView(R.id.title_back)
    public LinearLayout llTitleBack;
    @BindView(R.id.tvProductName)
    public TextView tvProductName;
    @BindView(R.id.iv_product_v)
    public ImageView iv_product_v;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_org)
    public TextView tvOrg;
    @BindView(R.id.tv_date)
    public TextView tvDate;
    @BindView(R.id.iv_product)
    public ImageView ivProduct;
    @BindView(R.id.tv_price)
    public TextView tvPrice;
    @BindView(R.id.tvPriceV)
    public TextView tvPriceV;
    @BindView(R.id.rl_ali_pay)
    public RelativeLayout rlAliPay;
    @BindView(R.id.view_alipay_line)
    public View viewAlipayLine;
    @BindView(R.id.iv_ali_pay_icon)
    public ImageView ivAliPayIcon;
    @BindView(R.id.iv_pay_ali)
    public ImageView ivPayAli;
    @BindView(R.id.rl_wechat_pay)
    public RelativeLayout rlWechatPay;
    @BindView(R.id.iv_wechat_pay_icon)
    public ImageView ivWechatPayIcon;
    @BindView(R.id.iv_pay_wechat)
    public ImageView ivPayWechat;
    @BindView(R.id.tv_confirm_price)
    public TextView tvConfirmPrice;
    @BindView(R.id.tv_submit_pay)
    public TextView tvSubmitPay;
    @BindView(R.id.ll_price)
    public LinearLayout llPrice;
    @BindView(R.id.setting_top)
    public RelativeLayout rlHeader;
    @BindView(R.id.top_relative_login)
    public RelativeLayout topRelativeLogin;
    @BindView(R.id.rlVertical)
    public RelativeLayout rlVertical;
    @BindView(R.id.rlHorizontal)
    public RelativeLayout rlHorizontal;
    @BindView(R.id.fl_net_state)
    public FrameLayout flNetState;
    /**
     * Created and registered in onCreate, and needed by onNewIntent and startWechatPay, so neither
     * may run before onCreate.
     */
    public IWXAPI wxApi;
    /**
     * Comes first from the "orderID" extra, is replaced by a non-empty order id from the product
     * detail or the pay response, and is what queryOrderStatus checks.
     */
    public String orderId;
    /**
     * -1 means no method chosen yet; onClick sets 1 for the Alipay row and 2 for the WeChat row.
     */
    public int selectedPayType = -1;
    /**
     * Set from the product detail and used for image placeholders, the date row, refusal messages
     * and the error dialog button.
     */
    public int productType;
    public String tenantId;
    /**
     * Kept so showErrorDialog can dismiss a dialog that is still showing before it builds a new
     * one.
     */
    public CustomBVideoDialog.VideoDialogBuilder dialogBuilder;
    public CustomBVideoDialog videoDialog;
    public int productInfoStyleFlag;
    public String dataId;
    /**
     * Copied from the intent (default -1) and passed on to OrderResultActivity unchanged.
     */
    public int openClassJumpTag;
    //机构的id
    public String studioId;

    /**
     * Created during activity construction, so it is bound to the main thread's looper; this lets
     * the Alipay worker thread hand back its result for UI work.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // The SDK result is wrapped and its getters are called, but the values are
                    // discarded; the next screen depends only on the server-side check that
                    // follows.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResultStatus();
                    payResult.getResult();
                    queryOrderStatus(WXPayEntryActivity2.this.orderId);
                    break;
                }
            }
        }
    };

    /**
     * Image display options for the product logo, keyed by productType: 0 uses the video
     * placeholder, 1 the project one, 2 the certification one, and any other value the video one
     * again. RGB_565 halves bitmap memory against ARGB_8888, and the image is cached both in
     * memory and on disk.
     */
    private DisplayImageOptions createImageOptions(int type) {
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

    /**
     * Shows only the network-failure child of flNetState; onNetRetry then reloads the detail.
     */
    private void showNetFailView() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * payV2 blocks until the Alipay flow returns, so it runs on a new thread, and its result map
     * is posted to handler as SDK_PAY_FLAG.
     */
    private void startAliPay(final String payInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(WXPayEntryActivity2.this);
                Map<String, String> result = alipay.payV2(payInfo, true);

                Message message = new Message();
                message.what = SDK_PAY_FLAG;
                message.obj = result;
                handler.sendMessage(message);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 请求服务器支付
     *
     * @param dataId
     * @param orderId
     * @param tenantId
     * @param payType  0微信支付1支付宝支付
     */
    private void submitPayRequest(String dataId, String orderId, String tenantId, final int payType, final int productType) {
        // The loading dialog is dismissed in both callbacks unless the activity is already
        // finishing or destroyed.
        showLoadingDialog();
        RequestParams params = new RequestParams();
        // The user token header is set again before each request so the current token is the one
        // sent.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        String baseUrl = UrlConfig.getInstance().getPayUrl(this);
        // The pay URL holds a format slot that receives dataId.
        String url = String.format(baseUrl, dataId);
        // payType is the server code (0 WeChat, 1 Alipay), not selectedPayType; for example an
        // Alipay choice (selectedPayType 1) sends 1, and a WeChat choice (2) sends 0.
        params.put("payforType", payType);
        params.put("orderId", orderId);
        params.put("tenantId", tenantId);
        httpClient.post(url, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Late responses are dropped once the activity is going away, so no view or dialog
                // is touched after finish.
                if (WXPayEntryActivity2.this.isFinishing() || WXPayEntryActivity2.this.isDestroyed()) {
                    return;
                }
                dismissLoadingDialog();
                try {
                    // Any parse or UI exception from handlePayDetail is caught here and only
                    // logged, which leaves the button state unchanged.
                    handlePayDetail(responseBody, payType, productType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable error) {
                if (WXPayEntryActivity2.this.isFinishing() || WXPayEntryActivity2.this.isDestroyed()) {
                    return;
                }
                dismissLoadingDialog();
                try {
                    // A null body makes this constructor throw, and the catch then shows the
                    // generic network message; a parsed failure shows the server's own message
                    // instead.
                    String response = new String(bytes);
                    BaseBean baseBean = new Gson().fromJson(response, BaseBean.class);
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
     * Copies the server's prepay fields into a PayReq and hands it to the SDK; the outcome comes
     * back later through handleIntent and onResp, not as a return value.
     */
    private void startWechatPay(String pJsonString) {
        WxPayDataBean mObject = JsonParser.parseJson(pJsonString, WxPayDataBean.class);
        PayReq request = new PayReq();
        request.appId = "YOUR_WECHAT_APP_ID";
        request.partnerId = mObject.getPartnerid();
        request.prepayId = mObject.getPrepayid();
        request.timeStamp = mObject.getTimestamp();
        request.packageValue = mObject.getPackageX();
        request.sign = mObject.getSign();
        request.extData = "app data";
        request.nonceStr = mObject.getNoncestr();
        wxApi.sendReq(request);
    }

    /**
     * All four views share onClick, which tells them apart by view id.
     */
    private void setClickListeners() {
        llTitleBack.setOnClickListener(this);
        tvSubmitPay.setOnClickListener(this);
        rlAliPay.setOnClickListener(this);
        rlWechatPay.setOnClickListener(this);
    }

    /**
     * Resolves the target activity class by name at runtime and passes only the style flag and
     * "dataID", so the opened screen starts without an orderID extra.
     */
    public static void start(Context context, int productInfoStyleFlag, String id) {
        Class cls = null;
        try {
            cls = Class.forName("com.zalvodex.guorentong.buildingedu.wxapi.WXPayEntryActivity");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(context, cls);
        intent.putExtra("productInfoStyleFlag", productInfoStyleFlag);
        intent.putExtra("dataID", id);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_confirm;
    }

    /**
     * Asks the server for the order's state after either payment flow. Status 1 and 2 both open
     * OrderResultActivity with the order's data id and type, and only status 1 also passes
     * studioId. Status 3 shows the invalid-order toast. Any other status, an unsuccessful reply,
     * or null data leaves the user on this screen.
     */
    private void queryOrderStatus(final String orderId) {
        showLoadingDialog();
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        String url = UrlConfig.getInstance().getOrderCheckUrl(this);
        httpClient.get(url, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (WXPayEntryActivity2.this.isFinishing() || WXPayEntryActivity2.this.isDestroyed()) {
                    return;
                }
                dismissLoadingDialog();
                try {
                    String response = new String(responseBody);
                    OrderCheckBean orderCheckBean = new Gson().fromJson(response, OrderCheckBean.class);
                    if (!orderCheckBean.isSuccess()) {
                        return;
                    }
                    OrderCheckBean.DataBean data = orderCheckBean.getData();
                    if (data == null) {
                        return;
                    }
                    Intent intent;
                    switch (data.getStatus()) {
                        case 1:
                            intent = new Intent(WXPayEntryActivity2.this, OrderResultActivity.class);
                            intent.putExtra("dataID", data.getDataId());
                            intent.putExtra("dataType", data.getDataType());
                            intent.putExtra("studioId", studioId);
                            intent.putExtra("openClassJumpTag", openClassJumpTag);
                            startActivity(intent);
                            break;
                        case 2:
                            intent = new Intent(WXPayEntryActivity2.this, OrderResultActivity.class);
                            intent.putExtra("dataID", data.getDataId());
                            intent.putExtra("dataType", data.getDataType());
                            intent.putExtra("openClassJumpTag", openClassJumpTag);
                            startActivity(intent);
                            break;
                        case 3:
                            CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.order_invalid));
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (WXPayEntryActivity2.this.isFinishing() || WXPayEntryActivity2.this.isDestroyed()) {
                    return;
                }
                // On failure the dialog is closed with no message, so the user stays here and can
                // submit again.
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent, and handleIntent dispatches
        // it to onReq or onResp.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only responses of type 5 trigger a check; the response's error code is never read, so a
        // cancelled payment also goes through queryOrderStatus.
        if (resp.getType() == 5) {
            //微信支付
            queryOrderStatus(orderId);
        }
    }

    /**
     * Turns the server's pay-request reply into an action, keyed by data.msg. Code 0 stores any
     * new dataId/orderId and launches the SDK that matches payType. Code 6 opens a dialog. Codes
     * 1–5 and 8–14 show a specific toast, set result 25 and finish; every other value, 7 for
     * example, takes the default branch with a data-error toast. An unsuccessful reply or null
     * data does nothing.
     */
    private void handlePayDetail(byte[] responseBody, final int payType, final int productType) {
        String response = new String(responseBody);
        PayDetailFromProductBean payDetailFromProductBean = new Gson().fromJson(response, PayDetailFromProductBean.class);

        if (payDetailFromProductBean.isSuccess()) {
            PayDetailFromProductBean.DataBean data = payDetailFromProductBean.getData();

            if (data != null) {
                int msg = data.getMsg();
                switch (msg) {
                    case 0:
                        // 可以进行支付
                        if (!CommonUtils.isEmpty(data.getDataId())){
                            // Updated before the SDK starts so the later status query uses the
                            // order id the server just issued.
                            dataId = data.getDataId();
                        }
                        if (!CommonUtils.isEmpty(data.getOrderId())){
                            orderId = data.getOrderId();
                        }
                        // payType is the server code here, so 0 launches WeChat and 1 launches
                        // Alipay.
                        if (payType == 0) {
                            //微信支付
                            startWechatPay(data.getP());
                        } else if (payType == 1) {
                            //阿里支付
                            String payInfo = data.getP();
                            if (!CommonUtils.isEmpty(payInfo)) {
                                startAliPay(payInfo);
                            } else {
                                CommonUtils.showToast(WXPayEntryActivity2.this, "数据异常");
                                // An empty Alipay payload disables submit and returns, so the
                                // step after the switch does not enable it again.
                                tvSubmitPay.setEnabled(false);
                                return;
                            }
                        }
                        break;
                    case 1:
                        //产品因下架或删除而不能支付
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.goods_undercarriage_delete));
                        setResult(25);
                        finish();
                        break;
                    case 2:
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.enroll_time_end));
                        setResult(25);
                        finish();
                        break;
                    case 3:
                        //产品报名人数超过最大人数，不能支付
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.enroll_people_num_max));
                        setResult(25);
                        finish();
                        break;
                    case 4:
                        //用户已经参与此项目，不能支付
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.project_joined_in));
                        setResult(25);
                        finish();
                        break;
                    case 5:
                        //用户已经参与此课程，不能支付
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.course_joined_in));
                        setResult(25);
                        finish();
                        break;
                    case 6:
                        // The only refusal that does not finish at once; the dialog's button sets
                        // the result and finishes instead.
                        showErrorDialog(getString(R.string.goods_info_change), productType);
                        break;
                    case 8:
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.order_invalid));
                        setResult(25);
                        finish();
                        break;
                    case 9:
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.enroll_time_not_start));
                        setResult(25);
                        finish();
                        break;
                    case 10:
                        // 报名未开始
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.enroll_not_open));
                        setResult(25);
                        finish();
                        break;
                    case 11:
                        // 支付成功
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.order_payed_success));
                        setResult(25);
                        finish();
                        break;
                    case 12:
                        //订单无效，请重新购买
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.order_invalid_purchase_again));
                        setResult(25);
                        finish();
                        break;
                    case 13:
                        //组织学员已删除，不能购买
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
                    case 14:
                        //产品已过期，不能支付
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
                }

                // Runs after every branch but an empty Alipay payload, including those that called
                // finish, so the button ends up enabled only when msg is 0.
                if (msg != 0) {
                    tvSubmitPay.setEnabled(false);
                } else {
                    tvSubmitPay.setEnabled(true);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API object must exist before handleIntent, because a launch caused by a WeChat
        // result carries that result in this first intent.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        Intent intent = getIntent();
        if (intent != null) {
            this.orderId = intent.getStringExtra("orderID");
            // A missing flag defaults to 1, which initView treats as horizontal.
            productInfoStyleFlag = intent.getIntExtra("productInfoStyleFlag", 1);
            dataId = intent.getStringExtra("dataID");
            openClassJumpTag = intent.getIntExtra("openClassJumpTag", -1);
            studioId = intent.getStringExtra("studioId");
        }
        // initView must come before the load, because showLoading and showNetFailView use the
        // child views it adds to flNetState.
        initView();
        setClickListeners();
        hideLoading();
        loadProductDetail(dataId);
    }

    /**
     * Fetches the product detail and fills in both layouts. It also stores tenantId and
     * productType, and a non-empty orderId, for the later pay request, so a submit made before
     * this succeeds sends whatever values were there before. The submit button is re-enabled on
     * any successful HTTP reply, even one the body checks then reject.
     */
    private void loadProductDetail(String dataId) {
        showLoading();
        RequestParams params = new RequestParams();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        String baseUrl = UrlConfig.getInstance().getProductDetailUrl(this);
        String url = String.format(baseUrl, dataId);
        httpClient.get(url, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (WXPayEntryActivity2.this.isFinishing() || WXPayEntryActivity2.this.isDestroyed()) {
                    return;
                }
                hideLoading();
                try {
                    WXPayEntryActivity2.this.tvSubmitPay.setEnabled(true);
                    String response = new String(responseBody);
                    OrderDetailBean orderDetailBean = new Gson().fromJson(response, OrderDetailBean.class);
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
                    String productName = voEntity.getProductName();
                    if (!CommonUtils.isEmpty(voEntity.getOrderId())) {
                        orderId = voEntity.getOrderId();
                    }
                    tenantId = voEntity.getTenantId();
                    String logo = voEntity.getLogo();
                    String sellerName = voEntity.getSellerName();
                    String daysExpire = voEntity.getDaysExpire();
                    String salePrice = voEntity.getSalePrice();
                    int studyTimeConfig = voEntity.getStudyTimeConfig();
                    productType = voEntity.getProductType();
                    tvName.setText(productName);
                    tvOrg.setText(sellerName);
                    tvPrice.setText("¥" + salePrice);
                    tvConfirmPrice.setText("¥" + salePrice);
                    imageLoader.displayImage(logo, ivProduct, createImageOptions(productType));
                    imageLoader.displayImage(logo, iv_product_v, createImageOptions(productType));

                    // The study-period row shows only for product types 0 and 1. studyTimeConfig 0
                    // shows the long-term text, and 1 formats daysExpire into the days template
                    // (for example "30" goes into study_time_days_order). 2 shows daysExpire as it
                    // is, and any other value shows the unknown text.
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
                    tvProductName.setText(productName);
                    tvPriceV.setText("应缴金额：¥" + salePrice);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (WXPayEntryActivity2.this.isFinishing() || WXPayEntryActivity2.this.isDestroyed()) {
                    return;
                }
                // Only the failure view is shown here; the loaded fields keep their earlier values
                // until a retry succeeds.
                showNetFailView();

            }
        });
    }

    /**
     * Builds a dialog that only its button can close, not a touch outside. Product types 0 and 1
     * get the enroll-again label and others get close, but every choice sets result 25 and
     * finishes.
     */
    private void showErrorDialog(String message, int productType) {
        if (videoDialog != null) {
            videoDialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.VideoDialogBuilder(this);
        dialogBuilder.setTitle(message);
        String btnText = "";
        if (productType == 0) {
            btnText = getString(R.string.enroll_again);
        } else if (productType == 1) {
            btnText = getString(R.string.enroll_again);
        } else {
            btnText = getString(R.string.close);
        }
        dialogBuilder.setPositiveButton(btnText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                setResult(25);
                finish();
            }
        });
        videoDialog = dialogBuilder.create(1);
        videoDialog.setCanceledOnTouchOutside(false);
        videoDialog.show();
    }

    private void hideLoading() {
        flNetState.setVisibility(View.GONE);
    }

    private void initView() {
        // For the listed app flavors the WeChat row and its divider are hidden, and further down
        // the Alipay row too. With both hidden no row can be tapped, selectedPayType stays -1, and
        // submit only shows the choose-a-method toast.
        if (CommonUtils.isAppFlavor("buildingedu","minzheng")) {
            rlWechatPay.setVisibility(View.GONE);
            viewAlipayLine.setVisibility(View.GONE);
        } else {
            rlWechatPay.setVisibility(View.VISIBLE);
            viewAlipayLine.setVisibility(View.VISIBLE);
        }
        flNetState.setVisibility(View.GONE);
        // The shared state views are added once here; the show/hide helpers then switch their
        // visibility.
        flNetState.addView(emptyView);
        flNetState.addView(netFailView);
        flNetState.addView(loadingView);
        // The header's parent must be a LinearLayout for this cast to work; the top margin equals
        // the status bar height, so the header sits below it.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlHeader.getLayoutParams();
        layoutParams.setMargins(0, CommonUtils.getStatusBarHeight(this), 0, 0);
        rlHeader.setLayoutParams(layoutParams);
        tvTitleName.setText(R.string.settle_account);
        // Only the value 2 picks the vertical layout, and every other value shows the horizontal
        // one.
        if (productInfoStyleFlag == 2) {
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
        tvSubmitPay.setEnabled(true);

        if (CommonUtils.isAppFlavor("buildingedu","minzheng")) {
            rlAliPay.setVisibility(View.GONE);
        } else {
            rlAliPay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                // The tap is ignored when ClickUtils.isFastClick() returns true, so rapid repeats
                // on back or submit do nothing.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                finish();
                break;
            case R.id.tv_submit_pay:
                if (ClickUtils.isFastClick()) {
                    return;
                }

                /**
                 * 提交付款到服务器
                 */
                if (selectedPayType == 1) {
                    submitPayRequest(dataId, orderId, tenantId, 1, productType);
                } else if (selectedPayType == 2) {
                    // 微信支付
                    if (CommonUtils.isWeixinInstalled(this)) {
                        submitPayRequest(dataId, orderId, tenantId, 0, productType);
                    } else {
                        CommonUtils.showToast(this, getString(R.string.no_install_wechat));
                    }
                } else {
                    CommonUtils.showToast(this, getString(R.string.select_pay_method));
                }
                break;
            case R.id.rl_wechat_pay:
                // 选中微信支付
                ivPayWechat.setBackgroundResource(com.live.genseelib.R.drawable.checked);
                ivPayAli.setBackgroundResource(R.drawable.choose_course);
                selectedPayType = 2;
                break;
            case R.id.rl_ali_pay:
                // 选中支付宝支付
                ivPayAli.setBackgroundResource(com.live.genseelib.R.drawable.checked);
                ivPayWechat.setBackgroundResource(R.drawable.choose_course);
                selectedPayType = 1;
                break;
        }
    }

    @Override
    public void onNetRetry(View v) {
        super.onNetRetry(v);
        // Reloads the same dataId after the base class handles the retry view.
        loadProductDetail(dataId);
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is stopped at once, and the loading view in flNetState shows progress
        // instead.
        msrl.setRefreshing(false);
        loadProductDetail(dataId);
    }

    /**
     * flNetState shows exactly one child at a time; this helper shows the loading view.
     */
    private void showLoading() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Shows the empty view and hides the other two children of flNetState.
     */
    private void showEmptyView() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }
}
