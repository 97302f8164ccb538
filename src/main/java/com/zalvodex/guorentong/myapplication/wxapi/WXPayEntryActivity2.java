/*
 * Checkout screen that loads one product's order details, lets the user choose Alipay or WeChat
 * Pay, submits the order and then asks the server for the order's status. loadOrderDetail fills
 * the views and stores orderId, tenantId and productType. onClick records payMethod and calls
 * submitOrder, whose response goes to handlePayDetail. That method either starts a payment (an
 * Alipay PayTask on a background thread or a WeChat PayReq) or shows a reason and closes with
 * result code 25. Both payment paths end in checkOrderStatus: Alipay through payHandler on the
 * main thread, and WeChat through onResp after the SDK handles an incoming intent.
 */
package com.zalvodex.guorentong.myapplication.wxapi;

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
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;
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

import alipay.PayResult;

import org.apache.http.Header;

import callback.JsonResponseHandler;

import app.util.ClickUtils;
import app.util.JsonParser;
import app.util.CommonUtils;
import app.util.UrlConfig;

/**
 * 单独课程和项目的购买页
 */
public class WXPayEntryActivity2 extends BaseActivity implements IWXAPIEventHandler, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Created in onCreate; onNewIntent and payWithWechat use it, so they depend on onCreate having
     * run first.
     */
    public IWXAPI wxApi;

    @BindView(R.id.title_back)
    public LinearLayout llTitleBack;//返回键

    @BindView(R.id.right_top_textview)
    public TextView rightTopTextview;

    public final static int STUDY_TYPE_COURSE = 1;
    public final static int STUDY_TYPE_PROJECT = 1;
    public final static int STUDY_TYPE_OTHER = 2;

    @BindView(R.id.tv_confirm_price)
    public TextView tvConfirmPrice;

    @BindView(R.id.fl_net_state)
    public FrameLayout flNetState;

    @BindView(R.id.tv_submit_pay)
    public TextView tvSubmitPay;//提交订单

    @BindView(R.id.title_name)
    public TextView tvTitleName;

    //标题栏
    @BindView(R.id.setting_top)
    public RelativeLayout rlHeader;

    @BindView(com.zalvodex.guorentong.buildingedu.R.id.tv_name)
    public TextView tvName;//商品名称

    @BindView(com.zalvodex.guorentong.buildingedu.R.id.tvProductName)
    public TextView tvProductName;

    @BindView(R.id.rl_ali_pay)
    public RelativeLayout rlAliPay;

    @BindView(R.id.rl_wechat_pay)
    public RelativeLayout rlWechatPay;

    @BindView(R.id.iv_pay_ali)
    public ImageView ivPayAli;

    @BindView(R.id.iv_wechat_pay_icon)
    public ImageView ivWechatPayIcon;

    @BindView(R.id.iv_pay_wechat)
    public ImageView ivPayWechat;

    @BindView(R.id.iv_ali_pay_icon)
    public ImageView ivAliPayIcon;

    /**
     * -1 means no method is chosen yet, and the submit branch in onClick then only shows a prompt.
     * Tapping the Alipay row sets 1 and the WeChat row sets 2.
     */
    public int payMethod = -1;//选择支付方式 1 支付宝支付  2 微信支付

    /**
     * This matches the payMethod value for WeChat, but the WeChat submit in onClick sends
     * payforType 0, and handlePayDetail also treats 0 as WeChat.
     */
    public static final int PAY_TYPE_WECHAT = 2;//微信
    /**
     * Sent as payforType for Alipay; handlePayDetail routes payType 1 to payWithAlipay.
     */
    public static final int PAY_TYPE_ALI = 1;//支付宝

    @BindView(com.zalvodex.guorentong.buildingedu.R.id.tv_date)
    public TextView tvDate;

    @BindView(R.id.tv_org)
    public TextView tvOrg;

    @BindView(R.id.tv_price)
    public TextView tvPrice;

    @BindView(R.id.iv_product)
    public ImageView ivProduct;

    @BindView(R.id.rlVertical)
    public RelativeLayout rlVertical;

    @BindView(R.id.rlHorizontal)
    public RelativeLayout rlHorizontal;

    @BindView(R.id.tvPriceV)
    public TextView tvPriceV;

    @BindView(R.id.iv_product_v)
    public ImageView iv_product_v;

    @BindView(R.id.view_alipay_line)
    public View viewAlipayLine;
    /**
     * Starts as the "orderID" extra and is replaced by a non-empty order id from the detail or
     * submit response. checkOrderStatus always uses the current value.
     */
    public String orderId;

    @BindView(R.id.ll_price)
    public LinearLayout llPrice;

    public CustomBVideoDialog.VideoDialogBuilder dialogBuilder;
    /**
     * Kept so showEnrollDialog can dismiss an earlier prompt before it shows a new one.
     */
    public CustomBVideoDialog dialog;

    @BindView(R.id.msrl)
    public MySwipeRefreshLayout msrl;

    @BindView(R.id.save_layout)
    public RelativeLayout saveLayout;

    @BindView(R.id.top_relative_login)
    public RelativeLayout topRelativeLogin;

    //获取订单类型
    public int productType;

    /**
     * Key used for the detail URL, for refresh and retry, and as targetId when submitting.
     * handlePayDetail may replace it with the id the server returns.
     */
    public String dataId;//传入的原始id

    /**
     * Filled only by loadOrderDetail, so a submit made before the detail arrives sends whatever is
     * stored, which is null at first.
     */
    public String tenantId;

    /**
     * Read from the launching intent with a default of 1. Only the value 2 selects the vertical
     * product layout in initView.
     */
    public int productInfoStyleFlag;

    /**
     * Forwarded to OrderResultActivity only when the order status is 1.
     */
    public String studioId;

    //打开的方式
    public int openClassJumpTag;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_confirm;
    }

    /**
     * 根据类型加载不同的默认图
     */
    private DisplayImageOptions createDisplayOptions(int typeFlag) {
        // RGB_565 uses 2 bytes per pixel instead of the 4 bytes of ARGB_8888, so decoded bitmaps
        // take half the memory. Images are cached both in memory and on disk.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory
                (true).cacheOnDisk(true);
        // typeFlag is the productType from the detail response. For example, 2 picks the
        // certificate placeholder, while an unlisted value such as 3 or -1 falls to the video
        // placeholder, the same as 0.
        if (typeFlag == 0) {//音视频
            builder.showImageForEmptyUri(R.drawable.play_video_default).showImageOnFail
                    (R.drawable.play_video_default);
        } else if (typeFlag == 1) {//项目
            builder.showImageForEmptyUri(R.drawable.project_default).showImageOnFail
                    (R.drawable.project_default);
        } else if (typeFlag == 2) {//证书
            builder.showImageForEmptyUri(R.drawable.certification_default).showImageOnFail
                    (R.drawable.certification_default);
        } else {
            builder.showImageForEmptyUri(R.drawable.play_video_default).showImageOnFail
                    (R.drawable.play_video_default);
        }
        return builder.build();
    }

    /**
     * Called when the detail request fails. It shows the network-failure view inside flNetState
     * and hides the loading and empty views.
     */
    private void showEmptyState() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);//加载中
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // Passes the launch intent to the SDK. If the intent carries a WeChat message, the SDK
        // calls onReq or onResp on this activity.
        wxApi.handleIntent(getIntent(), this);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        Intent intent = getIntent();
        // Missing extras leave orderId, dataId and studioId null. The two int extras fall back to
        // 1 and -1.
        if (intent != null) {
            orderId = intent.getStringExtra("orderID");
            productInfoStyleFlag = intent.getIntExtra("productInfoStyleFlag", 1);
            dataId = intent.getStringExtra("dataID");
            openClassJumpTag = intent.getIntExtra("openClassJumpTag",-1);
            studioId = intent.getStringExtra("studioId");
        }

        // initView has to run before loadOrderDetail, because it adds the loading, empty and
        // failure views to flNetState, and showLoading then toggles those views.
        initView();
        bindClickListeners();
        hideLoading();
        // The detail is requested with dataId, not orderId. The response then supplies the order
        // id used for payment.
        loadOrderDetail(dataId);//加载订单详情
    }

    private void payWithAlipay(final String payInfo) {
        // payV2 blocks until the Alipay flow returns, so it runs on a new thread. The result map
        // goes back to the main thread through payHandler with what set to 1.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(WXPayEntryActivity2.this);
                Map<String, String> result = alipay.payV2(payInfo, true);

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Sends the chosen pay method for the order. payforType is 1 for Alipay and 0 for WeChat, as
     * passed by onClick. The reply goes to handlePayDetail, which decides whether a payment SDK is
     * started.
     */
    private void submitOrder(String targetId, String orderId, String tenantId, int payforType, final int productType) {//提交订单
        showLoadingDialog();
        RequestParams params = new RequestParams();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));//设置请求头
        // targetId, which is the dataId from onClick, is inserted into the URL template with
        // String.format.
        String url = String.format(UrlConfig.getInstance().getProductsPayUrl(this), targetId);
        params.put("payforType", payforType);
        params.put("orderId", orderId);
        params.put("tenantId", tenantId);

        // Captured as final so the anonymous callback sees the pay type of this particular
        // submission.
        final int payType = payforType;//提交的方式是微信还是支付宝
        httpClient.post(url, params, new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Callbacks that arrive after the activity is finishing or destroyed are ignored,
                // so no dialog or toast touches a closed window.
                if (!isFinishing() && !isDestroyed()) {
                    dismissLoadingDialog();
                    try {
                        // A null body throws here, and so does a body that is not valid BaseBean
                        // JSON; both end in the generic network-error toast. A parsed body whose
                        // isSuccess() is true shows no message.
                        String content = new String(responseBody);
                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson(content, BaseBean.class);
                        if (!baseBean.isSuccess()) {
                            CommonUtils.showToast(WXPayEntryActivity2.this, baseBean.getMessage());
                        }
                    } catch (Exception e) {
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.net_abnormal));
                    }
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (!isFinishing() && !isDestroyed()) {
                    dismissLoadingDialog();
                    try {
                        // Errors from parsing or from starting a payment are printed and shown
                        // as a data-error toast. The loading dialog is already dismissed.
                        handlePayDetail(responseBody, payType, productType);
                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.data_error));
                    }
                }
            }

        });
    }

    private void payWithWechat(String p) {
        // p is the JSON payment block from the submit response. Its fields are copied into a
        // PayReq and sent to the WeChat app, and the answer comes back through handleIntent to
        // onResp.
        WxPayDataBean wxPayDataBean = JsonParser.fromJson(p, WxPayDataBean.class);
        PayReq req = new PayReq();
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = wxPayDataBean.getPartnerid();
        req.prepayId = wxPayDataBean.getPrepayid();
        req.timeStamp = wxPayDataBean.getTimestamp();
        req.packageValue = wxPayDataBean.getPackageX();
        req.sign = wxPayDataBean.getSign();
        req.extData = "app data"; // optional
        req.nonceStr = wxPayDataBean.getNoncestr();
        wxApi.sendReq(req);
    }

    /**
     * All four views share onClick, which switches on the view id.
     */
    private void bindClickListeners() {
        llTitleBack.setOnClickListener(this);
        tvSubmitPay.setOnClickListener(this);
        rlAliPay.setOnClickListener(this);
        rlWechatPay.setOnClickListener(this);
    }

    /**
     * Builds an intent for an activity looked up by name at run time. It passes
     * productInfoStyleFlag and dataID, the same extras onCreate reads, but adds no orderID.
     */
    public static void start7(Context context, int productInfoStyleFlag, String dataID) {
        Intent intent = null;
        try {
            intent = new Intent(context, Class.forName("com.zalvodex.guorentong.buildingedu.wxapi.WXPayEntryActivity"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        intent.putExtra("productInfoStyleFlag", productInfoStyleFlag);
        intent.putExtra("dataID", dataID);
        context.startActivity(intent);
    }

    /**
     * Called after either payment path returns, to ask the server for the order's status. The
     * loading dialog covers the request.
     */
    private void checkOrderStatus(String orderId) {//检查订单状态
        showLoadingDialog();
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));//设置请求头
        httpClient.get(UrlConfig.getInstance().getOrderCheckUrl(this), params, new JsonResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (!isFinishing() && !isDestroyed()) {
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (!isFinishing() && !isDestroyed()) {
                    dismissLoadingDialog();
                    String content = null;
                    try {
                        content = new String(responseBody);
                        Gson gson = new Gson();
                        OrderCheckBean orderCheckBean = gson.fromJson(content, OrderCheckBean.class);
                        // An unsuccessful reply or a null data block leaves the user on this page
                        // with no message.
                        if (!orderCheckBean.isSuccess()) {
                            return;
                        }
                        OrderCheckBean.DataBean data = orderCheckBean.getData();
                        if (data != null) {
                            // Status 0 changes nothing. Statuses 1 and 2 both open
                            // OrderResultActivity with the data id and type, status 3 shows the
                            // invalid-order toast, and any other value is ignored.
                            int status = data.getStatus();//订单状态
                            switch (status) {
                                case 0:
                                    break;
                                case 1:
                                    Intent intent = new Intent(WXPayEntryActivity2.this, OrderResultActivity.class);
                                    intent.putExtra("dataID", data.getDataId());
                                    intent.putExtra("dataType", data.getDataType());
                                    // Only status 1 forwards studioId; both result branches
                                    // forward openClassJumpTag.
                                    intent.putExtra("studioId", studioId);
                                    intent.putExtra("openClassJumpTag",openClassJumpTag);
                                    startActivity(intent);
                                    break;
                                case 2:
                                    // The intent variable declared in case 1 is in scope for the
                                    // whole switch block, so case 2 assigns it without declaring
                                    // it again.
                                    intent = new Intent(WXPayEntryActivity2.this, OrderResultActivity.class);
                                    intent.putExtra("dataID", data.getDataId());
                                    intent.putExtra("dataType", data.getDataType());
                                    intent.putExtra("openClassJumpTag",openClassJumpTag);
                                    startActivity(intent);
                                    break;
                                case 3://3：失效
                                    CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.order_invalid));
                                    break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @SuppressLint("HandlerLeak")
    public Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // msg.obj is the map returned by payV2. Whenever parseResult and checkResult
                    // return normally, the server status is requested next, whatever Alipay
                    // reported.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.parseResult();
                    payResult.checkResult();
                    checkOrderStatus(orderId);
                    break;
                }
            }
        }
    };

    @Override
    public void onReq(BaseReq req) {

    }

    /**
     * Reached through wxApi.handleIntent from onCreate or onNewIntent. Only responses of type 5
     * trigger a status check. The error code in resp is not read, so a cancelled payment also
     * leads to a server query.
     */
    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == 5) {//PAY
            checkOrderStatus(orderId);
        }
    }

    //处理支付回调
    private void handlePayDetail(byte[] responseBody, int payType, int productType) {//处理支付信息
        // Parses the submit response. Nothing happens if isSuccess() is false or data is null, and
        // the submit button then keeps its state.
        String content = new String(responseBody);
        Gson gson = new Gson();
        PayDetailFromProductBean payDetailFromProductBean = gson.fromJson(content, PayDetailFromProductBean.class);
        if (payDetailFromProductBean.isSuccess()) {
            PayDetailFromProductBean.DataBean data = payDetailFromProductBean.getData();
            if (data != null) {
                // msg 0 lets payment proceed. Each other listed code shows its own message, sets
                // result 25 and finishes, except 6, which shows a dialog first. Unlisted codes,
                // such as 7, take the default branch.
                int msg = data.getMsg();//如果为0，跳转支付页面，如果不为零，根据msg的类型进行提示
                switch (msg) {
                    case 0:
                        // Non-empty ids from the response replace the stored ones, so
                        // checkOrderStatus later uses the order created by this submission.
                        if (!CommonUtils.isEmpty(data.getDataId())) {
                            dataId = data.getDataId();
                        }
                        if (!CommonUtils.isEmpty(data.getOrderId())) {
                            orderId = data.getOrderId();
                        }

                        // payType 0 starts WeChat and 1 starts Alipay; any other value starts
                        // nothing.
                        if (payType == 0) {//调起微信支付
                            payWithWechat(data.getP());
                        } else if (payType == 1) {//调起支付宝支付
                            String aliPayInfo = data.getP();
                            // An empty Alipay string shows a data-error toast instead of opening
                            // Alipay.
                            if (!CommonUtils.isEmpty(aliPayInfo)) {
                                payWithAlipay(aliPayInfo);
                            } else {
                                CommonUtils.showToast(this, "数据异常");
                                tvSubmitPay.setEnabled(false);
                                return;
                            }
                        }
                        break;
                    case 1:
                        CommonUtils.showToast(this, getString(R.string.goods_undercarriage_delete));
                        // Every refusal path sets result code 25 before finishing, so the caller
                        // receives 25 whenever this screen closes because the server refused the
                        // order.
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
                        showEnrollDialog(getString(R.string.goods_info_change), productType);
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
                    case 13:
                        // For codes 13 and 14 the message depends on productType: 0 gives the
                        // course wording, 1 the project wording, and anything else a generic one.
                        if (productType == 0) {
                            CommonUtils.showToast(this, getString(R.string.course_student_org_delete));
                        } else if (productType == 1) {
                            CommonUtils.showToast(this, getString(R.string.student_org_delete));
                        } else {
                            CommonUtils.showToast(this, getString(R.string.no_org_student));
                        }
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
                        setResult(25);
                        finish();
                        break;
                    default:
                        CommonUtils.showToast(this, getString(R.string.data_error));
                        setResult(25);
                        finish();
                        break;
                }

                // The submit button stays enabled only when msg is 0 (an empty Alipay payload has
                // returned above with it disabled). For the other codes the page is already
                // finishing.
                if (msg != 0) {
                    tvSubmitPay.setEnabled(false);
                } else {
                    tvSubmitPay.setEnabled(true);
                }
            }
        }
    }

    /**
     * 初始化样式
     */
    private void initView() {
        // For the buildingedu/minzheng flavor, the WeChat row and its divider are hidden. The
        // Alipay row is hidden for the same flavor further down.
        if (CommonUtils.isEqual("buildingedu", "minzheng")) {
            rlWechatPay.setVisibility(View.GONE);
            viewAlipayLine.setVisibility(View.GONE);
        } else {
            rlWechatPay.setVisibility(View.VISIBLE);
            viewAlipayLine.setVisibility(View.VISIBLE);
        }
        //空布局
        flNetState.setVisibility(View.GONE);
        // The three state views are added only once, here. Adding a view that already has a parent
        // makes Android throw, so this code must not run twice.
        flNetState.addView(emptyView);
        flNetState.addView(netFailView);
        flNetState.addView(loadingView);

        //设置全屏标题栏高度
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rlHeader.getLayoutParams();
        // Gives the header a top margin equal to the status-bar height, so the title is not drawn
        // under the status bar in a full-screen layout. The cast requires rlHeader's parent to be
        // a LinearLayout.
        params.setMargins(0, CommonUtils.getStatusBarHeight(this), 0, 0);
        rlHeader.setLayoutParams(params);

        tvTitleName.setText(R.string.settle_account);

        //用传入的字段来决定样式
        if (productInfoStyleFlag == 2) {
            // Flag 2 shows the vertical product block. The default 1 and any other value show the
            // horizontal block.
            rlVertical.setVisibility(View.VISIBLE);
            rlHorizontal.setVisibility(View.GONE);
        } else {
            rlHorizontal.setVisibility(View.VISIBLE);
            rlVertical.setVisibility(View.GONE);
        }

        //下拉刷新
        if (msrl != null) {
            // The null check means layouts without msrl skip pull-to-refresh.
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

    //显示加载
    private void showLoading() {
        // Shows only the loading view inside flNetState, covering the page while the detail
        // request runs.
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);//加载中
        emptyView.setVisibility(View.GONE);
    }

    //隐藏空布局
    private void hideLoading() {
        // Hides the whole container, whichever of its three children was visible.
        flNetState.setVisibility(View.GONE);
    }

    private void showErrorState() {
        // Shows only the empty view inside flNetState.
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);//加载中
        emptyView.setVisibility(View.VISIBLE);
    }

    //加载订单详情
    private void loadOrderDetail(String orderId) {//加载订单详情(根据订单号)
        // Every caller in this class passes dataId as this parameter, and its value is inserted
        // into the detail URL with String.format.
        showLoading();
        RequestParams params = new RequestParams();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(WXPayEntryActivity2.this));//设置请求头
        String detailUrl = String.format(UrlConfig.getInstance().getProductDetailUrl(this), orderId);//替换Url中的orderId
        httpClient.get(detailUrl, params, new JsonResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (!isFinishing() && !isDestroyed()) {
                    // On failure the loading view is replaced by the network-failure view. On
                    // success the container is hidden before parsing.
                    showEmptyState();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (!isFinishing() && !isDestroyed()) {
                    hideLoading();
                    String content = null;
                    try {
                        // Submit is re-enabled on every successful reply, which undoes a disable
                        // left by an earlier handlePayDetail call.
                        tvSubmitPay.setEnabled(true);
                        content = new String(responseBody);
                        Gson gson = new Gson();
                        OrderDetailBean orderDetailBean = gson.fromJson(content, OrderDetailBean.class);
                        if (!orderDetailBean.isSuccess()) {
                            return;
                        }
                        OrderDetailBean.DataBean data = orderDetailBean.getData();
                        if (data != null) {

                            OrderDetailBean.VoEntity voEntity = data.getVoEntity();
                            if (voEntity != null) {
                                String productName = voEntity.getProductName();//产品名字
                                // The order id is replaced only when the response has a non-empty
                                // one.
                                if (!CommonUtils.isEmpty(voEntity.getOrderId())) {
                                    WXPayEntryActivity2.this.orderId = voEntity.getOrderId();
                                }

                                // tenantId and productType are overwritten unconditionally, even
                                // with null or 0. submitOrder and handlePayDetail use them later.
                                tenantId = voEntity.getTenantId();
                                String logo = voEntity.getLogo();//数据logo图标
                                String sellerName = voEntity.getSellerName();//获取销售方名称
                                String daysExpire = voEntity.getDaysExpire();//学习有效期（时间实际计算后的最终结果）
                                String salePrice = voEntity.getSalePrice();//商品售价
                                int studyTimeConfig = voEntity.getStudyTimeConfig();//学习时间逻辑配置 0:永久  1:X天 2:固定时间
                                productType = voEntity.getProductType();//商品类型：0: 课程  1：项目 2 证书

                                tvName.setText(productName);
                                tvOrg.setText(sellerName);
                                // The price is shown as "¥" plus the text, so "99.00" becomes
                                // "¥99.00". A null price would show as "¥null".
                                tvPrice.setText("¥" + salePrice);
                                tvConfirmPrice.setText("¥" + salePrice);

                                // createDisplayOptions(productType) chooses the placeholder shown
                                // while the logo loads or when it fails.
                                imageLoader.displayImage(logo, ivProduct, createDisplayOptions(productType));//填写默认的图片
                                imageLoader.displayImage(logo, iv_product_v, createDisplayOptions(productType));

                                // The expiry line is shown only for courses (0) and projects (1).
                                // Certificates and other types hide it.
                                if (productType == 0 || productType == 1) {
                                    tvDate.setVisibility(View.VISIBLE);
                                } else {
                                    tvDate.setVisibility(View.GONE);
                                }

                                if (productType == 0 || productType == 1) {//重新计算有效期
                                    tvDate.setVisibility(View.VISIBLE);
                                    // studyTimeConfig 0 shows the permanent text, and 1 inserts
                                    // daysExpire into the day-count template, for example "30". 2
                                    // shows daysExpire exactly as the server sent it, and any
                                    // other value shows the fallback text.
                                    switch (studyTimeConfig) {
                                        case 0:
                                            tvDate.setText(R.string.study_time_long_time_order);
                                            break;

                                        case 1:
                                            tvDate.setText(String.format(getString(R.string.study_time_days_order), daysExpire));
                                            break;

                                        case 2:
                                            tvDate.setText(daysExpire);
                                            break;

                                        default:
                                            tvDate.setText(R.string.study_time_known);
                                            break;
                                    }
                                }

                                tvProductName.setText(productName);
                                // The vertical block's fields are filled as well, so either layout
                                // shows the same product data.
                                tvPriceV.setText("应缴金额：¥" + salePrice);
                            }

                        }
                    } catch (Exception e) {
                        // Parsing errors are printed and show the network-failure view with its
                        // retry, as a failed request does.
                        e.printStackTrace();
                        showEmptyState();
                    }
                }
            }
        });
    }

    @Override
    public void onNetRetry(View view) {//网络重试
        super.onNetRetry(view);
        // Reloads with dataId, the same key onCreate used.
        loadOrderDetail(dataId);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent. handleIntent lets the SDK
        // deliver a WeChat payment response that arrives while the activity is alive, through
        // onResp.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                // Back and submit are ignored when ClickUtils.isFastClick() reports a rapid
                // repeat. The payment rows have no such guard.
                if (!ClickUtils.isFastClick()) {
                    finish();
                }
                break;
            case R.id.tv_submit_pay://提交订单按钮
                if (!ClickUtils.isFastClick()) {
                    if (payMethod == 1) {//调起支付宝支付
                        submitOrder(dataId, orderId, tenantId, PAY_TYPE_ALI, productType);
                    } else if (payMethod == 2) {//如果是微信支付

                        // WeChat must be installed before the order is submitted; otherwise a
                        // toast is shown and no request is made.
                        boolean wechatInstalled = CommonUtils.isWeChatInstalled(this);
                        if (wechatInstalled) {
                            submitOrder(dataId, orderId, tenantId, 0, productType);
                        } else {
                            CommonUtils.showToast(this, getString(R.string.no_install_wechat));
                        }

                    } else {
                        CommonUtils.showToast(this, getString(R.string.select_pay_method));
                    }
                }
                break;
            case R.id.rl_ali_pay://支付宝操作
                // Choosing a row swaps the checked icon between the two options and records
                // payMethod. Nothing is sent until submit is pressed.
                ivPayAli.setBackgroundResource(R.drawable.checked);
                ivPayWechat.setBackgroundResource(R.drawable.choose_course);
                payMethod = 1;
                break;
            case R.id.rl_wechat_pay:
                ivPayWechat.setBackgroundResource(R.drawable.checked);
                ivPayAli.setBackgroundResource(R.drawable.choose_course);
                payMethod = 2;
                break;
        }
        // Analytics tracking runs after every click, including taps ignored by the fast-click
        // guard.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    //显示提示弹窗，确认后关闭页面
    private void showEnrollDialog(String promptContent, final int productType) {
        // Any earlier dialog is dismissed first, so only one prompt is ever on screen.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.VideoDialogBuilder(this);
        dialogBuilder.setMessage(promptContent);

        String btnString = "";
        // Courses (0) and projects (1) get the same enroll-again label; other types get a close
        // label.
        if (productType == 0) {
            btnString = getString(R.string.enroll_again);
        } else if (productType == 1) {
            btnString = getString(R.string.enroll_again);
        } else {
            btnString = getString(R.string.close);
        }

        dialogBuilder.setPositiveButton(btnString, new DialogInterface.OnClickListener() {//重新选择
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                // The button is the only shown path that closes the page from this prompt. It sets
                // result 25 like the other refusal paths.
                dialog.dismiss();
                setResult(25);
                finish();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        dialog = dialogBuilder.create(1);
        // Touches outside the dialog do not close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is stopped at once, and the full-page loading view that
        // loadOrderDetail turns on shows progress instead.
        msrl.setRefreshing(false);

        //刷新数据
        loadOrderDetail(dataId);
    }
}
