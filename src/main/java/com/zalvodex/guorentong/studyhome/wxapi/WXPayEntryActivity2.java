/*
 * Runs a checkout screen for one product and takes it through payment by WeChat or Alipay. On
 * start it reads the product and order ids from the launching intent and fetches the product
 * details, which fill both price layouts and set orderId, tenantId and productType. When the user
 * submits, the server returns payment parameters for the chosen method, and these are handed to
 * the matching SDK. Both SDK callbacks, onResp for WeChat and messageHandler for Alipay, end in
 * checkOrderStatus. That method asks the server for the order's status and decides what to show,
 * so the server, not the SDK reply, settles the outcome.
 */
package com.zalvodex.guorentong.studyhome.wxapi;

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

import network.JsonResponseHandler;

import app.util.ClickUtils;
import app.util.JsonParser;
import app.util.CommonUtils;
import app.util.UrlConfig;


/**
 * Implementing IWXAPIEventHandler makes this activity the receiver of WeChat SDK callbacks:
 * whenever wxApi.handleIntent is given an intent from WeChat, the SDK calls onReq or onResp here.
 * The refresh and click listeners are registered in initView and setClickListeners.
 */
public class WXPayEntryActivity2 extends BaseActivity implements IWXAPIEventHandler ,View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Created in onCreate and used again in onNewIntent and sendWechatPayRequest, so nothing may
     * call those before onCreate has run.
     */
    public IWXAPI wxApi;

    public static final int MODE_ALTERNATE = 2;
    public static final int MODE_ACTIVE = 1;

    /**
     * productInfoStyleFlag picks the layout: FLAG_DOUBLE shows rlVertical, and every other value,
     * including the FLAG_SINGLE default used when the extra is missing, shows rlHorizontal.
     */
    public static final int FLAG_SINGLE = 1;
    public static final int FLAG_DOUBLE = 2;

    @BindView(R.id.ll_price)
    public LinearLayout llPrice;
    @BindView(R.id.title_name)
    public TextView tvTitleName;
    @BindView(R.id.title_back)
    public LinearLayout llTitleBack;
    @BindView(R.id.right_top_textview)
    public TextView rightTopTextview;
    @BindView(R.id.top_relative_login)
    public RelativeLayout topRelativeLogin;
    @BindView(R.id.setting_top)
    public RelativeLayout rlHeader;
    @BindView(R.id.rl_ali_pay)
    public RelativeLayout rlAliPay;
    @BindView(R.id.rl_wechat_pay)
    public RelativeLayout rlWechatPay;
    @BindView(R.id.iv_wechat_pay_icon)
    public ImageView ivWechatPayIcon;
    @BindView(R.id.iv_ali_pay_icon)
    public ImageView ivAliPayIcon;
    @BindView(R.id.iv_pay_wechat)
    public ImageView ivPayWechat;
    @BindView(R.id.iv_pay_ali)
    public ImageView ivPayAli;
    @BindView(R.id.tv_submit_pay)
    public TextView tvSubmitPay;
    @BindView(R.id.rlHorizontal)
    public RelativeLayout rlHorizontal;
    @BindView(R.id.rlVertical)
    public RelativeLayout rlVertical;
    @BindView(R.id.save_layout)
    public RelativeLayout saveLayout;
    @BindView(R.id.iv_product)
    public ImageView ivProduct;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_org)
    public TextView tvOrg;
    @BindView(R.id.tv_price)
    public TextView tvPrice;
    @BindView(R.id.tv_date)
    public TextView tvDate;
    @BindView(R.id.tvPriceV)
    public TextView tvPriceV;
    @BindView(R.id.iv_product_v)
    public ImageView iv_product_v;
    @BindView(R.id.tv_confirm_price)
    public TextView tvConfirmPrice;
    @BindView(R.id.tvProductName)
    public TextView tvProductName;
    @BindView(R.id.msrl)
    public MySwipeRefreshLayout msrl;
    @BindView(R.id.view_alipay_line)
    public View viewAlipayLine;
    @BindView(R.id.fl_net_state)
    public FrameLayout flNetState;
    /**
     * Read from the "orderID" extra, then replaced by any non-empty order id that loadOrderDetail
     * or handlePayDetail receives, so checkOrderStatus always queries the latest order the server
     * reported.
     */
    public String orderId;// 订单ID
    /**
     * Product id read from the "dataID" extra and formatted into both the detail URL and the pay
     * URL.
     */
    public String dataId;//商品id(产品ID、班级ID)
    /**
     * Filled only by loadOrderDetail, so it stays null in submitOrder if the detail request never
     * succeeded.
     */
    public String tenantId;
    public int productInfoStyleFlag;
    public String studioId;
    public CustomBVideoDialog.VideoDialogBuilder dialogBuilder;
    public CustomBVideoDialog dialog;
    /**
     * Set from the detail response; per submitOrder's javadoc 0 is a course, 1 a project and 2 a
     * certificate, and it selects placeholder images, date display and error wording.
     */
    public int productType;
    /**
     * Defaults to -1 when the extra is absent and is passed unchanged to OrderResultActivity.
     */
    public int openClassJumpTag;

    /**
     * 1 means Alipay and 2 means WeChat, set by the row clicks in onClick; -1 means nothing is
     * chosen yet, and submit then only shows a prompt. Note the server's payforType uses different
     * numbers (0 WeChat, 1 Alipay), mapped in onClick.
     */
    public int payMethod = -1;//支付方式

    /**
     * Builds image-loader options cached in memory and on disk. RGB_565 uses 2 bytes per pixel
     * instead of 4 and drops alpha. The placeholder shown for an empty URI or a failed load
     * depends on productType, and any unlisted type, for example 5, falls back to the course video
     * image.
     */
    private DisplayImageOptions createDisplayOptions(int productType) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true);
        if (productType == 0) {
//            课程
            builder.showImageForEmptyUri(cn.jzvd.R.drawable.play_video_default)           // 设置图片Uri为空或是错误的时候显示的图片
                    .showImageOnFail(cn.jzvd.R.drawable.play_video_default);       // 设置图片加载或解码过程中发生错误显示的图片
        } else if (productType == 1) {
//            项目
            builder.showImageForEmptyUri(R.drawable.project_default)           // 设置图片Uri为空或是错误的时候显示的图片
                    .showImageOnFail(R.drawable.project_default);       // 设置图片加载或解码过程中发生错误显示的图片
        } else if (productType == 2) {
//            证书
            builder.showImageForEmptyUri(R.drawable.certification_default)           // 设置图片Uri为空或是错误的时候显示的图片
                    .showImageOnFail(R.drawable.certification_default);       // 设置图片加载或解码过程中发生错误显示的图片
        } else {
            builder.showImageForEmptyUri(cn.jzvd.R.drawable.play_video_default)           // 设置图片Uri为空或是错误的时候显示的图片
                    .showImageOnFail(cn.jzvd.R.drawable.play_video_default);       // 设置图片加载或解码过程中发生错误显示的图片
        }
        return builder.build();
    }

    /**
     * Starts the payment activity by class name with the layout flag and product id. It passes no
     * "orderID", so the order id then comes only from the detail or pay responses.
     */
    public static void launch(Context context, int flag, String dataId) {
        Intent intent = null;
        try {
            intent = new Intent(context, Class.forName("com.zalvodex.guorentong.buildingedu.wxapi.WXPayEntryActivity"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        intent.putExtra("productInfoStyleFlag", flag);
        intent.putExtra("dataID", dataId);
        context.startActivity(intent);
    }

    /**
     * Routes the back button, submit button and both payment rows to onClick, which tells them
     * apart by view id.
     */
    private void setClickListeners() {
        llTitleBack.setOnClickListener(this);
        tvSubmitPay.setOnClickListener(this);
        rlAliPay.setOnClickListener(this);
        rlWechatPay.setOnClickListener(this);
    }

    /**
     * Sets up static view state before any data arrives. Both payment rows and the Alipay divider
     * are shown or hidden by the same CommonUtils.textEquals comparison. The three state views are
     * added to flNetState exactly once, because Android throws if a view that already has a parent
     * is added again. The cast on rlHeader's layout params assumes its parent is a LinearLayout.
     */
    private void initView() {
        if (CommonUtils.textEquals("buildingedu", "minzheng")) {
            rlWechatPay.setVisibility(View.GONE);
            viewAlipayLine.setVisibility(View.GONE);
        } else {
            rlWechatPay.setVisibility(View.VISIBLE);
            viewAlipayLine.setVisibility(View.VISIBLE);
        }
        flNetState.setVisibility(View.GONE);
        flNetState.addView(emptyView);
        flNetState.addView(netFailView);
        flNetState.addView(loadingView);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlHeader.getLayoutParams();
        // Pushes the header down by the status bar height so the title does not sit under the
        // status bar.
        layoutParams.setMargins(0, CommonUtils.getStatusBarHeight(this), 0, 0);
        rlHeader.setLayoutParams(layoutParams);
        tvTitleName.setText(R.string.settle_account);
        // Reads productInfoStyleFlag, so onCreate must read the intent extras before calling
        // initView.
        if (productInfoStyleFlag == FLAG_DOUBLE) {
            rlVertical.setVisibility(View.VISIBLE);
            rlHorizontal.setVisibility(View.GONE);
        } else {
            rlHorizontal.setVisibility(View.VISIBLE);
            rlVertical.setVisibility(View.GONE);
        }

        if (null != msrl) {
            msrl.setColorSchemeResources(R.color.colorPrimary);
            msrl.setOnRefreshListener(this);
        }
        // Submit starts enabled; handlePayDetail and loadOrderDetail later toggle it according to
        // the server's replies.
        tvSubmitPay.setEnabled(true);
        if (CommonUtils.textEquals("buildingedu", "minzheng")) {
            rlAliPay.setVisibility(View.GONE);
        } else {
            rlAliPay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_confirm;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The API object must exist before handleIntent, because WeChat may launch this activity
        // with a payment result in its intent.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        wxApi.handleIntent(getIntent(), this);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // Extras are read after handleIntent; a missing int extra takes the given default, and
        // missing strings stay null.
        Intent intent = getIntent();
        if (null != intent) {
            orderId = intent.getStringExtra("orderID");
            productInfoStyleFlag = intent.getIntExtra("productInfoStyleFlag", FLAG_SINGLE);
            dataId = intent.getStringExtra("dataID");
            openClassJumpTag = intent.getIntExtra("openClassJumpTag", -1);
            studioId = intent.getStringExtra("studioId");
        }

        initView();
        setClickListeners();
        // Clears the state overlay left by initView; loadOrderDetail turns the loading view on
        // again straight away.
        hideLoading();
        loadOrderDetail(dataId);
    }

    private void hideLoading() {
        flNetState.setVisibility(View.GONE);
    }

    /**
     * When WeChat returns to an already running instance, the result arrives here instead of in
     * onCreate. setIntent keeps getIntent current, and handleIntent passes the result on to
     * onResp.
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
     * Only pay responses matter here, and their error code is not read: success, cancel and
     * failure all lead to the same server status check for orderId.
     */
    @Override
    public void onResp(BaseResp resp) {

        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {

            checkOrderStatus(orderId);

        }
    }

    /**
     * Stops the swipe spinner at once and uses the flNetState loading view instead while the
     * details reload.
     */
    @Override
    public void onRefresh() {
        msrl.setRefreshing(false);
        loadOrderDetail(dataId);
    }

    /**
     * The message "what" value that payWithAlipay's worker thread uses to post the Alipay result
     * to messageHandler.
     */
    public static final int SDK_PAY_FLAG = 1;

    /**
     * Built without a Looper argument, so it binds to the thread that creates the activity, which
     * is the main thread. handleMessage therefore runs where views can be touched, which is why
     * the Alipay result is sent here rather than handled on the worker thread.
     */
    @SuppressLint("HandlerLeak")
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    payResult.getResultStatus();
                    // 支付宝返回后以服务端订单状态为准
                    checkOrderStatus(orderId);
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 根据orderId检查订单状态
     *
     * @param orderId
     */
    private void checkOrderStatus(String orderId) {
        showLoadingDialog();
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        httpClient.get(UrlConfig.getInstance().getOrderCheckUrl(this), params, new JsonResponseHandler() {

            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The response can arrive after the activity has closed, and touching its dialog
                // or starting activities then would act on a dead screen, so callbacks stop here.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dismissLoadingDialog();
                try {
                    String response = new String(responseBody);
                    OrderCheckBean orderCheckBean = new Gson().fromJson(response, OrderCheckBean.class);
                    if (orderCheckBean.isSuccess()) {

                        OrderCheckBean.DataBean data = orderCheckBean.getData();
                        if (null != data) {
                            switch (data.getStatus()) {
                                case 1: {
                                    Intent intent = new Intent(WXPayEntryActivity2.this, OrderResultActivity.class);
                                    intent.putExtra("dataID", data.getDataId());
                                    intent.putExtra("dataType", data.getDataType());
                                    intent.putExtra("studioId", studioId);
                                    intent.putExtra("openClassJumpTag", openClassJumpTag);
                                    startActivity(intent);
                                    break;
                                }
                                case 2: {
                                    Intent intent = new Intent(WXPayEntryActivity2.this, OrderResultActivity.class);
                                    intent.putExtra("dataID", data.getDataId());
                                    intent.putExtra("dataType", data.getDataType());
                                    intent.putExtra("openClassJumpTag", openClassJumpTag);
                                    startActivity(intent);
                                    break;
                                }
                                case 3:
//                                    已失效
                                    CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.order_invalid));
                                    break;
                            }
                        }
                    } else {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dismissLoadingDialog();
            }
        });

    }

    //处理跳转支付页面返回数据实体
    private void handlePayDetail(byte[] responseBody,int payforType,int productType){
        String response = new String(responseBody);
        PayDetailFromProductBean payDetailBean = new Gson().fromJson(response, PayDetailFromProductBean.class);
        if (payDetailBean.isSuccess()) {
            final PayDetailFromProductBean.DataBean data = payDetailBean.getData();
            if (null != data) {
                switch (data.getMsg()) {
                    case 0:
                        // Existing ids are kept when the server returns an empty one, so a blank
                        // field never overwrites a known order id.
                        if(!CommonUtils.isEmpty(data.getDataId())){
                            dataId = data.getDataId();
                        }
                        if(!CommonUtils.isEmpty(data.getOrderId())){
                            orderId = data.getOrderId();
                        }
                        if (payforType == 0) {
//                                    调起微信支付
                            sendWechatPayRequest(data.getP());
                        }else if(payforType == 1){
//                                    调起支付宝支付
                            String payInfo = data.getP();
                            // An empty Alipay payload shows a data error toast instead of calling
                            // the SDK.
                            if(!CommonUtils.isEmpty(payInfo)){
                                payWithAlipay(payInfo);
                            }else{
                                CommonUtils.showToast(WXPayEntryActivity2.this, "数据异常");
                                tvSubmitPay.setEnabled(false);
                                return;

                            }
                        }

                        break;
                    case 1:
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.goods_undercarriage_delete));
                        // 25 is the result code the calling screen receives in onActivityResult
                        // for every abandoned checkout on this path.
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
                    case 4:
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.project_joined_in));
                        setResult(25);
                        finish();
                        break;
                    case 5:
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.course_joined_in));
                        setResult(25);
                        finish();
                        break;
                    case 6:
//                                商品信息变更
                        showEnrollFailDialog(getString(R.string.goods_info_change), productType);
                        break;
                    case 8:
//                        订单已失效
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
                    // Same code, different wording: course (0), project (1), or anything else,
                    // e.g. a certificate (2).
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
                // Submit stays usable only after msg 0; for example, after msg 6 it is disabled
                // while the dialog is up, so no second order request can start.
                if(data.getMsg() != 0){
                    tvSubmitPay.setEnabled(false);
                }else{
                    tvSubmitPay.setEnabled(true);
                }

            }
        }
    }


    /**
     * @param productId 产品id
     * @param orderId   订单id
     * @param tenantId  租户id
     * @param payforType 支付方式：0（微信支付）；1（支付宝）
     * @param productType 产品类型：课程：0，项目：1，证书：2
     */
    private void submitOrder(String productId, String orderId, String tenantId,final int payforType,final int productType) {
        showLoadingDialog();
        RequestParams params = new RequestParams();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        String getUrl = String.format(UrlConfig.getInstance().getProductsPayUrl(this), productId);
        params.put("payforType", payforType);
        params.put("orderId", orderId);
        params.put("tenantId", tenantId);
        httpClient.post(getUrl, params, new JsonResponseHandler() {

            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dismissLoadingDialog();
                try {
                    //处理跳转支付页面返回数据实体
                    handlePayDetail(responseBody,payforType,productType);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dismissLoadingDialog();
                try {
                    String response = new String(errorResponse);
                    BaseBean baseBean = new Gson().fromJson(response, BaseBean.class);
                    if (!baseBean.isSuccess()) {
                        CommonUtils.showToast(WXPayEntryActivity2.this, baseBean.getMessage());

                        return;
                    }
                } catch (Exception ex) {
                    CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.net_abnormal));

                }

            }
        });
    }

    /**
     * 发起支付宝支付请求
     *
     * @param payInfo 服务器返回的支付宝支付信息
     */
    private void payWithAlipay(final String payInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(WXPayEntryActivity2.this);
                Map<String, String> result = alipay.payV2(payInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                messageHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 发起微信支付请求
     *
     * @param payInfo 服务器返回的微信支付信息
     */
    private void sendWechatPayRequest(String payInfo) {
        WxPayDataBean wxPayDataBean = JsonParser.fromJson(payInfo, WxPayDataBean.class);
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
     * Dismisses any dialog already showing, so at most one is on screen, and replaces the field
     * with the new one. The single button reads re-enroll for a course (0) or project (1) and
     * close otherwise, but in every case it closes the dialog, sets result 25 and finishes.
     * Touching outside does not close it, so the user must press the button.
     */
    private void showEnrollFailDialog(String message, int productType) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.VideoDialogBuilder(this);
        dialogBuilder.setMessage(message);
        String cancelText;
        if (productType == 0) {
//            课程班
            cancelText = getString(R.string.enroll_again);
        } else if (productType == 1) {
//            项目
            cancelText = getString(R.string.enroll_again);
        } else {
//            证书
            cancelText = getString(R.string.close);
        }
        dialogBuilder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                // This is the callback's own dialog parameter, which hides the field of the same
                // name; both point to the dialog being clicked.
                dialog.dismiss();
                setResult(25);
                finish();
                // Reports the dialog click to the Sensors Data analytics SDK, as
                // @SensorsDataInstrumented expects.
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        dialog = dialogBuilder.create(1);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 根据项目id获取项目详情对象
     */
    private void loadOrderDetail(final String dataId) {
        showLoading();
        RequestParams params = new RequestParams();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        String getUrl = String.format(UrlConfig.getInstance().getProductDetailUrl(this), dataId);
        httpClient.get(getUrl, params, new JsonResponseHandler() {

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                showEmptyView();
            }

            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                hideLoading();
                try {
                    // Re-enabled on every successful load, including a pull-to-refresh, before the
                    // body is even parsed.
                    tvSubmitPay.setEnabled(true);
                    String response = new String(responseBody);
                    OrderDetailBean orderDetailBean = new Gson().fromJson(response, OrderDetailBean.class);
                    if (!orderDetailBean.isSuccess()) {
                        return;
                    } else {
                        OrderDetailBean.DataBean data = orderDetailBean.getData();
                        if (null != data) {
                            OrderDetailBean.VoEntity order = data.getVoEntity();
                            if (null != order) {
                                String productName = order.getProductName();
                                if(!CommonUtils.isEmpty(order.getOrderId())){
                                    orderId = order.getOrderId();
                                }
                                tenantId = order.getTenantId();
                                String logoUrl = order.getLogo();
                                String orgName = order.getSellerName();
                                String daysExpire = order.getDaysExpire();
                                String salePrice = order.getSalePrice();
                                int studyTimeConfig = order.getStudyTimeConfig();
                                productType = order.getProductType();
                                tvName.setText(productName);
                                tvOrg.setText(orgName);
                                tvPrice.setText("¥" + salePrice);
                                tvConfirmPrice.setText("¥" + salePrice);
                                imageLoader.displayImage(logoUrl, ivProduct, createDisplayOptions(productType));
                                imageLoader.displayImage(logoUrl, iv_product_v, createDisplayOptions(productType));

                                // Only courses (0) and projects (1) show a study period.
                                // studyTimeConfig 0 means unlimited; 1 formats daysExpire into the
                                // days string, e.g. "30" gives the 30-day text; 2 shows daysExpire
                                // as given; any other value shows the unknown text. Certificates
                                // and other types hide tvDate.
                                if (productType == 0 || productType == 1) {
//                                    内容有效时长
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
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The three show helpers each make flNetState visible and leave exactly one of its three
     * children showing; this one shows loadingView.
     */
    private void showLoading() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * 显示网络异常视图
     */
    private void showEmptyView() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * 显示空数据
     */
    private void showRetryView() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * The retry control in the network-failure view ends up here and reloads the product details
     * with the same dataId.
     */
    @Override
    public void onNetRetry(View retryView) {
        super.onNetRetry(retryView);
        loadOrderDetail(dataId);
    }

    /**
     * The back and submit actions are skipped while ClickUtils reports a fast click, so a double
     * tap cannot start two orders. Choosing a row marks its icon as checked, unmarks the other and
     * sets payMethod. Submit maps payMethod to the server's payforType: 1 sends 1 for Alipay, and
     * 2 sends 0 for WeChat, but only if WeChat is installed. For example, tapping the WeChat row
     * and then submit calls submitOrder(dataId, orderId, tenantId, 0, productType).
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                if(!ClickUtils.isFastClick()){
                    finish();
                }
                break;
            case R.id.rl_wechat_pay:
                // The checked image comes from the com.live.genseelib resources, while the
                // unchecked one comes from this app's own R.
                ivPayWechat.setBackgroundResource(com.live.genseelib.R.drawable.checked);
                ivPayAli.setBackgroundResource(R.drawable.choose_course);
                payMethod = 2;
                break;
            case R.id.rl_ali_pay:
                ivPayAli.setBackgroundResource(com.live.genseelib.R.drawable.checked);
                ivPayWechat.setBackgroundResource(R.drawable.choose_course);
                payMethod = 1;

                break;
            case R.id.tv_submit_pay:
                if(!ClickUtils.isFastClick()){
                    if (payMethod == 1) {
                        submitOrder(dataId, orderId, tenantId, 1,productType);
                    } else if (payMethod == 2) {
                        if(CommonUtils.isWeChatInstalled(this)) {
                            submitOrder(dataId, orderId, tenantId, 0,productType);

                        }else{
                            CommonUtils.showToast(this,getString(R.string.no_install_wechat));
                        }
                    } else {
                        CommonUtils.showToast(this, getString(R.string.select_pay_method));
                    }
                }

                break;
            default:
                break;
        }
        // Runs after every click, skipped or not, to report it to the analytics SDK.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
