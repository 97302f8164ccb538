/*
 * Shows an order confirmation screen for one product, lets the user pick Alipay or WeChat Pay, and
 * carries the payment through to a server-side order check. On creation it reads the product id,
 * layout style and return tags from the intent, then loadOrderDetail fills both product layouts
 * and stores the order id, tenant id and product type. Submitting posts these to the server, and
 * handlePayDetail either starts a payment or ends the screen with a message for the returned code.
 * Both payment paths end in checkOrderStatus(orderId): WeChat through onNewIntent and onResp,
 * Alipay through a worker thread and the handler.
 */
package com.zalvodex.guorentong.parentsnetschool.wxapi;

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
 * 微信订单
 */

public class WXPayEntryActivity2 extends BaseActivity implements IWXAPIEventHandler, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    // 返回
    @BindView(R.id.title_back)
    public LinearLayout llTitleBack;
    // 标题背景
    @BindView(R.id.setting_top)
    public RelativeLayout rlHeader;
    // 标题名
    @BindView(R.id.title_name)
    public TextView tvTitleName;
    @BindView(R.id.right_top_textview)
    public TextView rightTopTextview;
    @BindView(R.id.top_relative_login)
    public RelativeLayout topRelativeLogin;
    @BindView(R.id.save_layout)
    public RelativeLayout saveLayout;

    /**
     * Container for the empty, network-failure and loading views that initView adds; the show and
     * hide helpers switch which of the three is visible.
     */
    @BindView(R.id.fl_net_state)
    public FrameLayout flNetState;
    //  图片
    @BindView(R.id.iv_product)
    public ImageView ivProduct;
    // 名称
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_org)
    public TextView tvOrg;
    // 价格
    @BindView(R.id.tv_price)
    public TextView tvPrice;
    // 有效期
    @BindView(R.id.tv_date)
    public TextView tvDate;

    // 支付方式
    @BindView(R.id.iv_pay_ali)
    public ImageView ivPayAli;
    @BindView(R.id.iv_ali_pay_icon)
    public ImageView ivAliPayIcon;
    @BindView(R.id.iv_pay_wechat)
    public ImageView ivPayWechat;
    @BindView(R.id.iv_wechat_pay_icon)
    public ImageView ivWechatPayIcon;
    @BindView(R.id.rl_ali_pay)
    public RelativeLayout rlAliPay;// 支付宝布局
    @BindView(R.id.rl_wechat_pay)
    public RelativeLayout rlWechatPay;//微信布局
    @BindView(R.id.ll_price)
    public LinearLayout llPrice;
    @BindView(R.id.tv_confirm_price)
    public TextView tvConfirmPrice;
    @BindView(R.id.view_alipay_line)
    public View viewAlipayLine;
    // 提交支付
    @BindView(R.id.tv_submit_pay)
    public TextView tvSubmitPay;

    /**
     * Only one of rlVertical and rlHorizontal is visible, chosen by styleFlag in initView.
     * loadOrderDetail fills both, so either style shows the data.
     */
    @BindView(R.id.rlVertical)
    public RelativeLayout rlVertical;
    @BindView(R.id.rlHorizontal)
    public RelativeLayout rlHorizontal;
    @BindView(R.id.iv_product_v)
    public ImageView iv_product_v;
    @BindView(R.id.tvPriceV)
    public TextView tvPriceV;
    @BindView(R.id.tvProductName)
    public TextView tvProductName;

    /**
     * Pull-to-refresh container; a pull reloads the order detail through onRefresh.
     */
    @BindView(R.id.msrl)
    public MySwipeRefreshLayout msrl;

    /**
     * Created in onCreate and used both to send the WeChat pay request and to route WeChat's
     * returning intents to onReq and onResp.
     */
    public IWXAPI wxApi;


    public static final int FLAG_ALI_PAY = 1;// 支付宝支付
    public static final int FLAG_WECHAT_PAY = 2;// 微信支付
    /**
     * Starts from the "orderID" extra. A non-empty order id in the detail or submit response
     * replaces it, and checkOrderStatus queries this value after either payment path.
     */
    public String orderId; // 订单号
    /**
     * Stays -1 until the user taps a payment row, so submit shows a "select pay method" toast
     * until then.
     */
    public int payType = -1;// 支付方式
    /**
     * Comes from the detail response. It chooses the placeholder image, the date row and the
     * wording of several failure messages, and it is sent on submit.
     */
    public int productType;// 商品类型
    /**
     * Product id. It goes into the detail and submit URLs and may be replaced by a non-empty
     * dataId in the submit response.
     */
    public String dataId;// 商品id
    /**
     * FLAG_STYLE_VERTICAL shows the vertical block; any other value, including the default
     * FLAG_STYLE_HORIZONTAL, shows the horizontal one.
     */
    public int styleFlag; //  vertical 垂直布局，horizontal 水平布局
    public static final int FLAG_STYLE_HORIZONTAL = 1; // 水平布局
    public static final int FLAG_STYLE_VERTICAL = 2; // 垂直布局


    public String studioId; //  所属空间
    /**
     * Read from "openClassJumpTag" (default -1) and passed on unchanged to OrderResultActivity.
     */
    public int jumpTag;// 标记

    /**
     * Builds the launch intent by looking the target activity up by its fully qualified name, not
     * by this class literal. It passes only the style flag and product id, so orderID, studioId
     * and the jump tag are absent and take their defaults in onCreate.
     */
    public static void start(Context context, int productInfoStyleFlag, String dataID) {
        Intent intent;
        try {
            intent = new Intent(context, Class.forName("com.zalvodex.guorentong.buildingedu.wxapi.WXPayEntryActivity"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            intent = null;
        }
        intent.putExtra("productInfoStyleFlag", productInfoStyleFlag);
        intent.putExtra("dataID", dataID);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_confirm;
    }

    /**
     * When the activity is reused, WeChat delivers its reply as a new intent. setIntent keeps
     * getIntent current, and handleIntent dispatches the reply to onReq or onResp.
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
     * The response's own error code is not read here. For a response of type 5 the order is always
     * re-checked on the server, so the displayed outcome comes from checkOrderStatus.
     */
    @Override
    public void onResp(BaseResp baseResp) {
        // 微信支付结果
        if (baseResp.getType() == 5) {
            checkOrderStatus(orderId);
        }
    }

    /**
     * Handles the back button, both payment rows and the submit button. The payment rows only
     * record payType and swap the check-mark backgrounds; nothing is sent until submit.
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back: //  标题返回
                // The fast-click guard keeps a double tap from acting twice.
                if (!ClickUtils.isFastClick())
                    finish();
                break;
            case R.id.rl_ali_pay: // 支付宝支付
                ivPayAli.setBackgroundResource(com.live.genseelib.R.drawable.checked);
                ivPayWechat.setBackgroundResource(R.drawable.choose_course);
                payType = FLAG_ALI_PAY;
                break;
            case R.id.rl_wechat_pay:// 微信支付
                ivPayWechat.setBackgroundResource(com.live.genseelib.R.drawable.checked);
                ivPayAli.setBackgroundResource(R.drawable.choose_course);
                payType = FLAG_WECHAT_PAY;
                break;
            case R.id.tv_submit_pay://  确认支付
                // The fast-click guard keeps a double tap from posting the order twice. The
                // payforType argument is 1 for Alipay and 0 for WeChat, matching submitOrder's
                // contract.
                if (!ClickUtils.isFastClick()) {
                    // 生成订单，后台验证无误后  跳转至支付界面
                    if (payType == FLAG_ALI_PAY) {// 支付宝支付
                        submitOrder(dataId, orderId, tenantId, 1, productType);
                    } else if (payType == FLAG_WECHAT_PAY) {
                        // WeChat is only submitted when the client is installed; otherwise just a
                        // toast is shown and no request is made.
                        if (CommonUtils.isWeChatInstalled(this)) {//微信支付，判断是否安装微信客户端
                            submitOrder(dataId, orderId, tenantId, 0, productType);
                        } else {
                            CommonUtils.showToast(this, getString(R.string.no_install_wechat));
                        }
                    } else {
                        CommonUtils.showToast(this, getString(R.string.select_pay_method));
                    }
                }
                break;
        }
        // Reports the click to the analytics SDK for every view, including ids that match no case.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Called from the network-failure view; it retries the detail request with the same dataId.
     */
    @Override
    public void onRetry(View view) {
        super.onRetry(view);
        loadOrderDetail(dataId);
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is stopped at once because loadOrderDetail shows its own loading view
        // in flNetState.
        msrl.setRefreshing(false);
        loadOrderDetail(dataId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The WeChat API must exist before handleIntent, because an intent coming back from WeChat
        // carries the payment reply handled in onResp.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");// 通过WXAPIFactory工厂，获取IWXAPI的实例
        wxApi.handleIntent(getIntent(), this);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // 读取页面参数
        Intent intent = getIntent();
        if (intent != null) {
            orderId = intent.getStringExtra("orderID");
            // Extras are read before initView, which chooses the layout from styleFlag, and before
            // loadOrderDetail, which needs dataId.
            styleFlag = intent.getIntExtra("productInfoStyleFlag", FLAG_STYLE_HORIZONTAL);
            dataId = intent.getStringExtra("dataID");
            jumpTag = intent.getIntExtra("openClassJumpTag", -1);
            studioId = intent.getStringExtra("studioId");
        }
        initView();
        bindClickListeners();
        // The loading view is hidden first; loadOrderDetail then shows it again while the request
        // runs.
        hideLoading();
        loadOrderDetail(dataId);// 获取订单详情
    }

    private void initView() {
        // When the two given strings compare equal, the WeChat row and its divider line are
        // hidden.
        if (CommonUtils.isEqual("buildingedu", "minzheng")) {
            rlWechatPay.setVisibility(View.GONE);
            viewAlipayLine.setVisibility(View.GONE);
        } else {
            rlWechatPay.setVisibility(View.VISIBLE);
            viewAlipayLine.setVisibility(View.VISIBLE);
        }

        // The state views are attached to flNetState here, so the show and hide helpers only
        // toggle visibility and never add views themselves.
        flNetState.setVisibility(View.GONE);
        flNetState.addView(emptyView);
        flNetState.addView(netFailView);
        flNetState.addView(loadingView);

        // The header is pushed down by the status bar height. This cast assumes rlHeader sits in a
        // LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlHeader.getLayoutParams();
        layoutParams.setMargins(0, CommonUtils.getStatusBarHeight(this), 0, 0);
        rlHeader.setLayoutParams(layoutParams);

        tvTitleName.setText(R.string.settle_account);
        if (styleFlag == FLAG_STYLE_VERTICAL) {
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
        // Submit starts enabled; handlePayDetail disables it on any non-zero result code.
        tvSubmitPay.setEnabled(true);
        // The same string comparison as above hides the Alipay row.
        if (CommonUtils.isEqual("buildingedu", "minzheng")) {
            rlAliPay.setVisibility(View.GONE);
        }else {
            rlAliPay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏加载状态view
     */
    private void hideLoading() {
        flNetState.setVisibility(View.GONE);
    }

    /**
     * 显示无网络view
     */
    private void showNetError() {
        // Shows only the network-failure view, which leads back to onRetry.
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * 显示加载中状态view
     */
    private void showLoading() {
        // Shows only the loading view while the detail request runs.
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * 显示空数据view
     */
    private void showContent() {
        // Despite its name, this shows the empty-data view and hides the other two.
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    private void bindClickListeners() {
        llTitleBack.setOnClickListener(this);
        tvSubmitPay.setOnClickListener(this);
        rlAliPay.setOnClickListener(this);
        rlWechatPay.setOnClickListener(this);
    }

    /**
     * 生成订单
     *
     * @param payforType 1支付宝 0微信
     */
    private void submitOrder(String dataId, String orderId, String tenantId, final int payforType, final int productType) {
        // The loading dialog is dismissed in both callbacks, unless the activity is already
        // finishing.
        showLoadingDialog();
        final RequestParams params = new RequestParams();
        // The user token header is set on the shared client before every request in this class.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(WXPayEntryActivity2.this));
        // The product id is inserted into the URL through String.format; payment type, order id
        // and tenant id go in the body.
        String url = String.format(UrlConfig.getInstance().getSubmitOrderUrl(this), dataId);
        params.put("payforType", payforType);
        params.put("orderId", orderId);
        params.put("tenantId", tenantId);
        httpClient.post(url, params, new JsonResponseHandler() {
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // A reply that arrives after the activity is finishing or destroyed is dropped, so
                // no views of a closed screen are touched.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dismissLoadingDialog();
                try {
                    // Parse and handling errors, such as malformed JSON, are caught here, and the
                    // user sees nothing more than the dismissed dialog.
                    handlePayDetail(responseBody, payforType, productType);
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
                    // If responseBody is null, the String constructor throws and the catch shows
                    // the generic network toast. A parsed body that reports success shows no
                    // toast.
                    String errInfo = new String(responseBody);
                    BaseBean baseBean = new Gson().fromJson(errInfo, BaseBean.class);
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
     * Reads the submit reply. It does nothing when the reply is unsuccessful or has no data. Code
     * 0 starts payment. Code 6 asks through a dialog. Every other code shows a toast and finishes
     * with result 25.
     */
    private void handlePayDetail(byte[] responseBody, int payforType, int productType) {
        String res = new String(responseBody);
        PayDetailFromProductBean payDetailFromProductBean = new
                Gson().fromJson(res, PayDetailFromProductBean.class);
        if (payDetailFromProductBean.isSuccess()) {
            PayDetailFromProductBean.DataBean dataBean = payDetailFromProductBean.getData();
            if (dataBean != null) {
                // For example, msg 3 shows the "enrollment full" toast, sets result 25, finishes,
                // and then leaves submit disabled below.
                int msg = dataBean.getMsg();
                switch (msg) {
                    case 0:
                        // Ids are replaced only when the reply carries a non-empty value, so a
                        // blank field cannot wipe the ids loaded from the detail response.
                        if (!CommonUtils.isEmpty(dataBean.getDataId()))
                            dataId = dataBean.getDataId();
                        if (!CommonUtils.isEmpty(dataBean.getOrderId()))
                            orderId = dataBean.getOrderId();
                        // In both branches the signed payment data arrives in p: a JSON object for
                        // WeChat, or a raw order string that is passed straight to the Alipay SDK.
                        if (payforType == 0) {
                            payWithWechat(dataBean.getP());
                        } else if (payforType == 1) {
                            String p = dataBean.getP();
                            if (!CommonUtils.isEmpty(p)) {
                                payWithAli(p);
                            } else {
                                CommonUtils.showToast(this, "数据异常");
                                tvSubmitPay.setEnabled(false);
                                return;
                            }
                        }
                        break;
                    case 8:// 订单失效
                        CommonUtils.showToast(this, getString(R.string.order_invalid));
                        setResult(25);
                        finish();
                        break;
                    case 12:// 订单失效请重新购买
                        CommonUtils.showToast(this, getString(R.string.order_invalid_purchase_again));
                        setResult(25);
                        finish();
                        break;
                    case 9: // 报名时间还未开始
                        CommonUtils.showToast(this, getString(R.string.enroll_time_not_start));
                        setResult(25);
                        finish();
                        break;
                    case 2:// 报名时间已结束
                        CommonUtils.showToast(this, getString(R.string.enroll_time_end));
                        setResult(25);
                        finish();
                        break;
                    case 3:// 报名人数已满
                        CommonUtils.showToast(this, getString(R.string.enroll_people_num_max));
                        setResult(25);
                        finish();
                        break;
                    case 1:// 商品已下架删除
                        CommonUtils.showToast(this, getString(R.string.goods_undercarriage_delete));
                        setResult(25);
                        finish();
                        break;
                    case 11:// 购买商品已支付成功
                        CommonUtils.showToast(this, getString(R.string.order_payed_success));
                        setResult(25);
                        finish();
                        break;
                    case 4:// 该项目你已购买
                        CommonUtils.showToast(this, getString(R.string.project_joined_in));
                        setResult(25);
                        finish();
                        break;
                    case 5:// 该课程你已购买
                        CommonUtils.showToast(this, getString(R.string.course_joined_in));
                        setResult(25);
                        finish();
                        break;
                    case 10:// 商品未开售
                        CommonUtils.showToast(this, getString(R.string.enroll_not_open));
                        setResult(25);
                        finish();
                        break;
                    case 6:// 商品信息发生变化
                        // Unlike the other codes, this one does not finish at once; the dialog's
                        // button finishes the activity.
                        showEnrollDialog(getString(R.string.goods_info_change), productType);
                        break;
                    case 13: //不在学员组织内（失效，已删除）
                        // The message depends on the product type: 0 is a course, 1 is a project,
                        // and anything else gets a generic text.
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
                    case 14://学习时间已过期，按课程、项目区分提示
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
                // After any non-zero code, submit stays disabled; code 0 enables it again.
                if (msg != 0) {
                    tvSubmitPay.setEnabled(false);
                } else {
                    tvSubmitPay.setEnabled(true);
                }
            }
        }
    }

    /**
     * 获取订单详情
     *
     * @param dataID 产品id
     */
    private void loadOrderDetail(String dataID) {
        // The request GETs the detail for dataID, fills every product view and stores orderId,
        // tenantId and productType for submitOrder. A failed request shows the net-error view; an
        // unsuccessful or empty reply only hides the loading view.
        showLoading();
        final RequestParams params = new RequestParams();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(WXPayEntryActivity2.this));
        // The product id is formatted into the URL; the parameter set stays empty.
        String url = String.format(UrlConfig.getInstance().getOrderDetailUrl(this), dataID);
        httpClient.get(url, params, new JsonResponseHandler() {
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                hideLoading();
                try {
                    // Submit is enabled as soon as any reply arrives, before parsing succeeds.
                    tvSubmitPay.setEnabled(true);
                    String res = new String(responseBody);
                    OrderDetailBean orderDetailBean = new Gson().fromJson(res, OrderDetailBean.class);
                    if (orderDetailBean.isSuccess()) {
                        if (orderDetailBean.getData() != null) {
                            OrderDetailBean.VoEntity vo = orderDetailBean.getData().getVoEntity();
                            if (vo != null) {
                                String productName = vo.getProductName();
                                // The order id from the intent is kept unless the server returns a
                                // non-empty one.
                                if (!CommonUtils.isEmpty(vo.getOrderId()))
                                    orderId = vo.getOrderId();
                                // tenantId is always overwritten, even with null, and is sent with
                                // the next submit.
                                tenantId = vo.getTenantId();
                                String img = vo.getLogo();
                                String org = vo.getSellerName();
                                String dayDuration = vo.getDaysExpire();
                                String price = vo.getSalePrice();
                                int studyTimeConfig = vo.getStudyTimeConfig();
                                productType = vo.getProductType();
                                tvName.setText(productName);
                                tvOrg.setText(org);
                                tvPrice.setText("¥" + price);
                                tvConfirmPrice.setText("¥" + price);
                                // The placeholder and failure images depend on productType, which
                                // was just read from this same reply.
                                imageLoader.displayImage(img, ivProduct,
                                        buildDisplayOptions(productType));
                                imageLoader.displayImage(img, iv_product_v,
                                        buildDisplayOptions(productType));
                                // The validity row appears only for courses (0) and projects (1).
                                // For example, studyTimeConfig 1 with daysExpire "30" formats "30"
                                // into the days string, while 2 shows daysExpire as given.
                                if (productType == 0 || productType == 1) {
                                    tvDate.setVisibility(View.VISIBLE);
                                    if (studyTimeConfig == 0) {// 长期可学
                                        tvDate.setText(R.string.study_time_long_time_order);
                                    } else if (studyTimeConfig == 1) {// n天
                                        tvDate.setText(String.format(getString(R.string.study_time_days_order), dayDuration));
                                    } else if (studyTimeConfig == 2) {//  固定日期
                                        tvDate.setText(dayDuration);
                                    } else {
                                        tvDate.setText(R.string.study_time_known);
                                    }
                                } else {
                                    tvDate.setVisibility(View.GONE);
                                }
                                // These views belong to the vertical layout and are filled
                                // together with the horizontal ones, so styleFlag alone decides
                                // what is seen.
                                tvProductName.setText(productName);
                                tvPriceV.setText("应缴金额：¥" + price);
                            }
                        }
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
                // Only the failure callback shows the net-error view, which offers a retry.
                showNetError();
            }
        });
    }

    /**
     * Sends the order id to the server to check its status; WeChat and Alipay both end here.
     * Status 1 or 2 opens the result screen, 3 shows an invalid-order toast, and any other status,
     * failure or unsuccessful reply only dismisses the dialog.
     */
    private void checkOrderStatus(String orderId) {
        showLoadingDialog();
        final RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        httpClient.get(UrlConfig.getInstance().getOrderCheckUrl(this), params, new JsonResponseHandler() {
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dismissLoadingDialog();
                try {
                    String errInfo = new String(responseBody);
                    OrderCheckBean orderCheckBean = new Gson().fromJson(errInfo, OrderCheckBean.class);
                    if (orderCheckBean.isSuccess()) {
                        OrderCheckBean.DataBean dataBean = orderCheckBean.getData();
                        if (dataBean != null) {
                            int status = dataBean.getStatus();// 订单状态
                            switch (status) {
                                // Statuses 1 and 2 both open OrderResultActivity with the returned
                                // data id and type; only status 1 also passes studioId. This
                                // activity stays open behind it.
                                case 1:
                                    Intent intent = new Intent(WXPayEntryActivity2.this, OrderResultActivity.class);
                                    intent.putExtra("dataID", dataBean.getDataId());
                                    intent.putExtra("dataType", dataBean.getDataType());
                                    intent.putExtra("studioId", studioId);
                                    intent.putExtra("openClassJumpTag", jumpTag);// 跳转标记
                                    startActivity(intent);
                                    break;
                                case 2:
                                    Intent intent1 = new Intent(WXPayEntryActivity2.this, OrderResultActivity.class);
                                    intent1.putExtra("dataID", dataBean.getDataId());
                                    intent1.putExtra("dataType", dataBean.getDataType());
                                    intent1.putExtra("openClassJumpTag", jumpTag);// 跳转标记
                                    startActivity(intent1);
                                    break;
                                case 3:
                                    CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.order_invalid));
                                    break;
                            }
                        }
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

    /**
     * The builder and the dialog are kept as fields so a later call can dismiss a dialog that is
     * still showing.
     */
    public CustomBVideoDialog.VideoDialogBuilder dialogBuilder;
    public CustomBVideoDialog dialog;

    private void showEnrollDialog(String title, int productType) {
        // The old dialog is dismissed first, so repeated code 6 replies never stack dialogs.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.VideoDialogBuilder(this);
        dialogBuilder.setTitle(title);
        String str;
        // Courses (0) and projects (1) both get the "enroll again" label and other types get
        // "close"; whatever the label, the button dismisses the dialog, sets result 25 and
        // finishes.
        if (productType == 0) { // 商品类型（1项目、0课程）
            str = getString(R.string.enroll_again);
        } else if (productType == 1) {
            str = getString(R.string.enroll_again);
        } else {
            str = getString(R.string.close);
        }
        dialogBuilder.setPositiveButton(str, new DialogInterface.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                setResult(25);
                WXPayEntryActivity2.this.finish();
                SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
            }
        });
        dialog = dialogBuilder.create(1);
        // Touching outside does not close it, so the button is the way out.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 微信支付
     */
    private void payWithWechat(String data) {
        // The server's p JSON is mapped field by field into the WeChat PayReq; the sign comes from
        // the server and is not computed here.
        WxPayDataBean wxPayDataBean = JsonParser.fromJson(data, WxPayDataBean.class);
        PayReq req = new PayReq();
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = wxPayDataBean.getPartnerid();
        req.prepayId = wxPayDataBean.getPrepayid();
        req.timeStamp = wxPayDataBean.getTimestamp();
        req.packageValue = wxPayDataBean.getPackageX();
        req.sign = wxPayDataBean.getSign();
        req.extData = "app data";
        req.nonceStr = wxPayDataBean.getNoncestr();
        // The request hands control to the WeChat client. Its reply comes back through
        // onNewIntent, then handleIntent, then onResp, which then checks the order.
        wxApi.sendReq(req);
    }

    /**
     * 阿里支付宝
     */
    private void payWithAli(final String data) {
        // payV2 blocks while the Alipay flow runs, so it runs on a new thread, and its result map
        // is posted to the handler to return to the main thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(WXPayEntryActivity2.this);
                Map<String, String> result = alipay.payV2(data, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * This is the Message.what code for the Alipay result and is only compared inside the handler.
     */
    public static final int SDK_PAY_FLAG = 1;
    /**
     * Set from the detail response and sent as a submit parameter.
     */
    public String tenantId;// 空间id

    /**
     * The no-argument Handler binds to the looper of the thread that builds it; it is built during
     * field setup on the main thread, so handleMessage runs there.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // The result and status strings are read but not used. The order is checked on
                    // the server whatever the Alipay SDK reported.
                    payResult.getResult();
                    payResult.getResultStatus();
                    // 查询订单状态
                    checkOrderStatus(orderId);
                    break;
                }

                default:
                    break;
            }
        }
    };

    /**
     * 设置显示信息的图片
     *
     * @param type 类型 1 项目， 0 课程
     */
    private DisplayImageOptions buildDisplayOptions(int type) {
        // RGB_565 stores two bytes per pixel instead of four, which halves bitmap memory because
        // these images need no alpha. Memory and disk caching avoid reloading when the page
        // refreshes.
        DisplayImageOptions.Builder displayBuilder = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).cacheOnDisk(true);//启用内存、磁盘缓存
        // Type 0 and any unknown type share the video default image; type 1 uses the project image
        // and type 2 the certification image.
        if (type == 0) {// 课程
            displayBuilder.showImageForEmptyUri(cn.jzvd.R.drawable.play_video_default) //URL地址为空时显示的图片
                    .showImageOnFail(cn.jzvd.R.drawable.play_video_default);                     //加载失败时显示的图片
        } else if (type == 1) {
            displayBuilder.showImageForEmptyUri(R.drawable.project_default) //URL地址为空时显示的图片
                    .showImageOnFail(R.drawable.project_default);                     //加载失败时显示的图片
        } else if (type == 2) {
            displayBuilder.showImageForEmptyUri(R.drawable.certification_default) //URL地址为空时显示的图片
                    .showImageOnFail(R.drawable.certification_default);                     //加载失败时显示的图片
        } else {
            displayBuilder.showImageForEmptyUri(cn.jzvd.R.drawable.play_video_default) //URL地址为空时显示的图片
                    .showImageOnFail(cn.jzvd.R.drawable.play_video_default);                     //加载失败时显示的图片
        }
        DisplayImageOptions options = displayBuilder.build();
        return options;
    }
}
