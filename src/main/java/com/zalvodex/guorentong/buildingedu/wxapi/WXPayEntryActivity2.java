/*
 * Shows an order-confirmation screen for one product, lets the user choose Alipay or WeChat Pay,
 * asks the server for payment parameters, starts the chosen payment SDK, and then asks the server
 * whether the order was paid. onCreate reads ids from the launching intent, builds the view and
 * calls loadOrderDetail, whose response fills the product views and sets orderId, tenantId and
 * productType. The submit button sends those fields through submitOrder, and handlePayDetail
 * either starts a payment or shows a message and finishes with result 25. Both payment paths end
 * in checkOrderStatus: WeChat through onResp, Alipay through the main-thread handler. orderId,
 * dataId, tenantId and productType are mutable state written by responses and read by later
 * requests.
 */
package com.zalvodex.guorentong.buildingedu.wxapi;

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

import me.PayResult;

import org.apache.http.Header;

import http.JsonResponseHandler;

import app.util.ClickUtils;
import app.util.CommonUtils;
import app.util.JsonParser;
import app.util.UrlConfig;

public class WXPayEntryActivity2 extends BaseActivity implements IWXAPIEventHandler, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.title_name)
    public TextView tvTitleName;

    /**
     * Created in onCreate before any intent is handled; onNewIntent and launchWechatPay reuse this
     * same instance.
     */
    public IWXAPI wxApi;

    @BindView(R.id.save_layout)
    public RelativeLayout saveLayout;
    @BindView(R.id.top_relative_login)
    public RelativeLayout topRelativeLogin;
    @BindView(R.id.title_back)
    public LinearLayout llTitleBack;
    @BindView(R.id.msrl)
    public MySwipeRefreshLayout msrl;

    @BindView(R.id.setting_top)
    public RelativeLayout rlHeader;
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
    @BindView(R.id.tv_submit_pay)
    public TextView tvSubmitPay;

    @BindView(R.id.fl_net_state)
    public FrameLayout flNetState;

    @BindView(R.id.rl_ali_pay)
    public RelativeLayout rlAliPay;

    @BindView(R.id.rl_wechat_pay)
    public RelativeLayout rlWechatPay;

    @BindView(R.id.iv_ali_pay_icon)
    public ImageView ivAliPayIcon;

    @BindView(R.id.iv_wechat_pay_icon)
    public ImageView ivWechatPayIcon;

    @BindView(R.id.iv_pay_ali)
    public ImageView ivPayAli;

    @BindView(R.id.iv_pay_wechat)
    public ImageView ivPayWechat;

    @BindView(R.id.rlHorizontal)
    public RelativeLayout rlHorizontal;

    @BindView(R.id.rlVertical)
    public RelativeLayout rlVertical;

    @BindView(R.id.tvProductName)
    public TextView tvProductName;
    @BindView(R.id.iv_product_v)
    public ImageView iv_product_v;
    @BindView(R.id.tvPriceV)
    public TextView tvPriceV;
    @BindView(R.id.ll_price)
    public LinearLayout llPrice;
    @BindView(R.id.tv_confirm_price)
    public TextView tvConfirmPrice;
    @BindView(R.id.right_top_textview)
    public TextView rightTopTextview;
    @BindView(R.id.view_alipay_line)
    public View viewAlipayLine;

    // 当前支付方式, -1: 未选择, 1: 支付宝, 2: 微信支付
    public int payMethod = -1;

    public static final int FLAG_TWO = 1;

    public static final int FLAG_THREE = 2;

    /**
     * Passed to the dialog builder's create in showErrorDialog, where only a positive button is
     * ever set.
     */
    public static final int MODE_SINGLE = 1;

    public static final int MODE_MULTI = 2;

    /**
     * Starts as the "orderID" extra and is replaced by any non-empty order id in the detail or pay
     * response, so checkOrderStatus always queries the latest one.
     */
    public String orderId;
    /**
     * Set only by the detail response, so it is null if the user submits before that response
     * arrives; it is sent unchanged with submitOrder.
     */
    public String tenantId;

    /**
     * Stays 0 until the detail response sets it; it then selects the placeholder image, whether
     * the date row shows, and the wording of several messages.
     */
    public int productType;

    /**
     * Kept so showErrorDialog can dismiss an earlier dialog before it builds a new one.
     */
    public CustomBVideoDialog dialog;
    public CustomBVideoDialog.VideoDialogBuilder dialogBuilder;

    /**
     * Only the value 2 selects the vertical product block; every other value, including the
     * default, selects the horizontal one.
     */
    public int productInfoStyleFlag;
    /**
     * Read from the "dataID" extra and formatted into both the detail URL and the pay URL; a
     * non-empty id in the pay response replaces it.
     */
    public String dataId;

    /**
     * Forwarded to the result screen only when the order status is 1.
     */
    public String studioId;

    /**
     * Holds -1 when the extra is missing; it is forwarded to the result screen for statuses 1 and
     * 2.
     */
    public int openClassJumpTag;

    /**
     * Default for productInfoStyleFlag; because it differs from 2, it selects the horizontal
     * layout.
     */
    public static final int FLAG_ONE = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_confirm;
    }

    /**
     * Runs the base retry handling, then repeats the detail request with the same dataId.
     */
    @Override
    public void onNetRetry(View v) {
        super.onNetRetry(v);
        loadOrderDetail(dataId);
    }

    /**
     * Resolves the target activity from its fully qualified name at run time. It passes the style
     * flag and the data id under the keys productInfoStyleFlag and dataID, which are the same keys
     * onCreate here reads.
     */
    public static void start3(Context context,int productInfoStyleFlag,String dataId) {
        Intent intent = null;
        try {
            //cls是类名，必须有包名的，不能缺少，否则找不到
            intent = new Intent(context, Class.forName("com.zalvodex.guorentong.buildingedu.wxapi.WXPayEntryActivity"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        intent.putExtra("productInfoStyleFlag", productInfoStyleFlag);
        intent.putExtra("dataID", dataId);
        context.startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // The pull spinner is stopped at once; the loading overlay that loadOrderDetail shows
        // takes its place as the progress indicator.
        msrl.setRefreshing(false);
        loadOrderDetail(dataId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The WeChat API is created and given the launching intent before anything else, so a
        // payment response that arrives with this intent is routed to onResp.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
        // 将该app注册到微信
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // Missing int extras fall back to FLAG_ONE and -1; missing string extras stay null.
        Intent intent = getIntent();
        if (intent != null) {
            orderId = intent.getStringExtra("orderID");
            productInfoStyleFlag = intent.getIntExtra("productInfoStyleFlag",FLAG_ONE);
            dataId = intent.getStringExtra("dataID");
            openClassJumpTag = intent.getIntExtra("openClassJumpTag",-1);
            studioId = intent.getStringExtra("studioId");
        }
        initView();
        bindClickListeners();

        // loadOrderDetail shows the loading overlay itself, and this first request uses the dataId
        // read above.
        hideLoading();
        loadOrderDetail(dataId);
    }

    /**
     * All four views route to onClick, which branches on the view id.
     */
    private void bindClickListeners() {
        llTitleBack.setOnClickListener(this);
        tvSubmitPay.setOnClickListener(this);
        rlAliPay.setOnClickListener(this);
        rlWechatPay.setOnClickListener(this);
    }

    /**
     * 微信支付回调
     */
    @Override
    public void onResp(BaseResp resp) {
        // Any response of type 5 starts a server check of orderId; the response's own result code
        // is never read, so the server's status decides what the user sees. Responses of other
        // types are ignored.
        if (resp.getType() == 5) {
            checkOrderStatus(orderId);
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    /**
     * setIntent keeps getIntent current, and handleIntent sends a WeChat callback delivered to the
     * running activity on to onResp.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    private void initView() {
        if(CommonUtils.isEqual("buildingedu","minzheng")){
            rlWechatPay.setVisibility(View.GONE);
            viewAlipayLine.setVisibility(View.GONE);
        }else{
            rlWechatPay.setVisibility(View.VISIBLE);
            viewAlipayLine.setVisibility(View.VISIBLE);
        }
        // The frame holds the base class's empty, failure and loading views. showLoading,
        // hideLoading and showEmptyState only switch their visibility, so they depend on the views
        // being added here once.
        flNetState.setVisibility(View.GONE);
        flNetState.addView(emptyView);
        flNetState.addView(netFailView);
        flNetState.addView(loadingView);

        // Sets the header's top margin to the status-bar height so the header sits below the
        // status bar; the cast requires the header's parent to be a LinearLayout.
        LinearLayout.LayoutParams headerParams = (LinearLayout.LayoutParams) rlHeader.getLayoutParams();
        headerParams.setMargins(0, CommonUtils.getStatusBarHeight(this), 0, 0);
        rlHeader.setLayoutParams(headerParams);

        tvTitleName.setText(R.string.settle_account);

        // For example, flag 2 shows rlVertical and hides rlHorizontal; flag 1 or any other value
        // does the opposite.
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
        if(CommonUtils.isEqual("buildingedu","minzheng")){
            rlAliPay.setVisibility(View.GONE);
        }else{
            rlAliPay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the overlay, sends a GET to the product-detail URL with the argument formatted into it
     * and the user token in a header, and fills both product layouts from the response. Every
     * caller passes dataId here.
     */
    private void loadOrderDetail(String orderID) {
        showLoading();
        RequestParams params = new RequestParams();
        // The token header is set on the shared client before each request, so the request carries
        // the current token.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        JsonResponseHandler handler = new JsonResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // A callback can arrive after the screen has closed; returning early keeps it from
                // updating views of a finishing activity.
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                // The overlay is hidden for any successful HTTP response, so if the body reports
                // failure or lacks data, the early returns below leave the fields blank and
                // nothing is shown in the overlay.
                hideLoading();
                try {
                    tvSubmitPay.setEnabled(true);
                    String content = new String(response);
                    Gson gson = new Gson();
                    OrderDetailBean orderDetailBean = gson.fromJson(content, OrderDetailBean.class);

                    if (!orderDetailBean.isSuccess())
                        return;

                    if (orderDetailBean.getData() == null) {
                        return;
                    }
                    OrderDetailBean.VoEntity vo = orderDetailBean.getData().getVoEntity();
                    if (vo == null) {
                        return;
                    }

                    String productName = vo.getProductName();
                    // Only a non-empty id replaces the stored one, so an id from the launching
                    // intent survives a response with an empty id.
                    if(!CommonUtils.isEmpty(vo.getOrderId())){
                        orderId = vo.getOrderId();
                    }

                    tenantId = vo.getTenantId();
                    String orgLogo = vo.getLogo();
                    String authorName = vo.getSellerName();
                    String daysExpire = vo.getDaysExpire();
                    String salePrice = vo.getSalePrice();
                    int studyTimeConfig = vo.getStudyTimeConfig();
                    productType = vo.getProductType();
                    tvName.setText(productName);
                    tvOrg.setText(authorName);
                    // A salePrice of "99.00" is shown as "¥99.00" in both price views.
                    tvPrice.setText("\u00a5" + salePrice);
                    tvConfirmPrice.setText("\u00a5" + salePrice);
                    imageLoader.displayImage(orgLogo, ivProduct, createDisplayOptions(productType));
                    imageLoader.displayImage(orgLogo, iv_product_v, createDisplayOptions(productType));
                    // The date row shows only for product types 0 and 1. studyTimeConfig 0 shows
                    // fixed text, 1 formats daysExpire into the days template, 2 shows daysExpire
                    // as-is, and any other value shows a fallback text.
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
                    tvPriceV.setText("应缴金额：\u00a5" + salePrice);
                } catch (Exception e) {
                    e.printStackTrace();
                    showEmptyState();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                // An HTTP failure shows the failure view; it is not the empty view.
                showEmptyState();
            }
        };

        String requestUrl = UrlConfig.getInstance().getProductDetailUrl(this);
        httpClient.get(String.format(requestUrl, orderID), params, handler);
    }

    /**
     * Picks the placeholder drawn for a missing or failed image by product type: 0 video, 1
     * project, 2 certification, and any other value falls back to video. RGB_565 uses half the
     * memory of ARGB_8888, and images are cached in memory and on disk.
     */
    private DisplayImageOptions createDisplayOptions(int itemProductType) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true);

        if (itemProductType == 0) {
            builder.showImageForEmptyUri(R.drawable.play_video_default)
                    .showImageOnFail(R.drawable.play_video_default);
        } else if (itemProductType == 1) {
            builder.showImageForEmptyUri(R.drawable.project_default)
                    .showImageOnFail(R.drawable.project_default);
        } else if (itemProductType == 2) {
            builder.showImageForEmptyUri(R.drawable.certification_default)
                    .showImageOnFail(R.drawable.certification_default);
        } else {
            builder.showImageForEmptyUri(R.drawable.play_video_default)
                    .showImageOnFail(R.drawable.play_video_default);
        }
        return builder.build();
    }

    /**
     * Created while the activity is built on the main thread, so handleMessage runs there. The
     * Alipay worker thread posts what=1 with the SDK's result map, and the order is then checked
     * on the server whatever that map says.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    String resultInfo = payResult.getResult();
                    checkOrderStatus(orderId);
                }
            }
        }
    };

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // The two payment rows only record the choice and swap the check images. Submit maps the
        // choice to the server's code: payMethod 1 sends payforType 1, and payMethod 2 sends
        // payforType 0, but only when WeChat is installed.
        switch (v.getId()) {
            case R.id.title_back:
                // A back tap counts only when ClickUtils reports it is not a fast repeat.
                if (!ClickUtils.isFastClick()) {
                    finish();
                }
                break;
            case R.id.rl_ali_pay:
                ivPayAli.setBackgroundResource(R.drawable.checked);
                ivPayWechat.setBackgroundResource(R.drawable.choose_course);
                payMethod = 1;
                break;
            case R.id.rl_wechat_pay:
                ivPayWechat.setBackgroundResource(R.drawable.checked);
                ivPayAli.setBackgroundResource(R.drawable.choose_course);
                payMethod = 2;
                break;
            case R.id.tv_submit_pay:
                if (ClickUtils.isFastClick())
                    break;
                if (payMethod == 1) {
                    // 支付宝支付
                    submitOrder(dataId,orderId,tenantId, 1,productType);
                } else if (payMethod == 2) {
                    // 微信支付
                    if (CommonUtils.isWechatInstalled(this)) {
                        // Without WeChat installed, no request is sent and only a toast is shown.
                        submitOrder(dataId,orderId, tenantId,0, productType);
                    } else {
                        CommonUtils.showToast(this, getString(R.string.no_install_wechat));
                    }
                } else {
                    // With payMethod still -1, submit only prompts the user to choose a method.
                    CommonUtils.showToast(this, getString(R.string.select_pay_method));
                }
                break;
        }
        // Tracking runs for every click, including ignored fast clicks and unknown ids.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 提交订单并获取支付参数
     *
     * @param orderID  订单ID
     * @param payforType 付款方式, 0: 微信支付, 1: 支付宝支付
     * @param productType 产品类型, 0、1、2 课程 项目 资训
     */
    private void submitOrder(String dataId,String orderID, String payTenantId, final int payforType, final int productType) {
        // Posts payforType, orderId and tenantId to the pay URL with dataId formatted into it.
        // Both callbacks dismiss the loading dialog unless the activity is finishing, and a
        // successful response is passed to handlePayDetail.
        showLoadingDialog();
        RequestParams params = new RequestParams();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        JsonResponseHandler handler = new JsonResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dismissLoadingDialog();
                try {
                    // Exceptions thrown while parsing or launching a payment are caught here, so
                    // nothing reaches the HTTP library.
                    handlePayDetail(response, payforType, productType);
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.data_error));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                dismissLoadingDialog();
                try {
                    // The failure body is read as a BaseBean, and the server's message is toasted
                    // only when it reports failure. A null or non-JSON body throws and shows the
                    // generic network-error text instead.
                    String content = new String(response);
                    BaseBean baseBean = new Gson().fromJson(content, BaseBean.class);
                    if (!baseBean.isSuccess()) {
                        CommonUtils.showToast(WXPayEntryActivity2.this, baseBean.getMessage());
                    }
                } catch (Exception e1) {
                    CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.net_abnormal));
                }
            }
        };

        String requestUrl = UrlConfig.getInstance().getProductsPayUrl(this);
        params.put("payforType", payforType);
        params.put("orderId", orderID);
        params.put("tenantId", payTenantId);
        httpClient.post(String.format(requestUrl,dataId), params, handler);
    }

    /**
     * Acts on the server's msg code. 0 updates the ids and starts a payment, 6 shows a dialog, and
     * every other code shows a toast and finishes with result 25. Afterwards the submit button is
     * left enabled only when msg is 0.
     */
    private void handlePayDetail(byte[] response, int payforType, int productType) {
        String content = new String(response);
        Gson gson = new Gson();
        PayDetailFromProductBean producPayreCheckBean = gson.fromJson(content, PayDetailFromProductBean.class);
        // An unsuccessful body or missing data returns before the button state at the end is
        // changed.
        if (!producPayreCheckBean.isSuccess()) {
            return;
        }

        PayDetailFromProductBean.DataBean dataBean = producPayreCheckBean.getData();
        if (dataBean == null) {
            return;
        }

        switch (dataBean.getMsg()) {
            case 0:
                // 0： 可以对商品继续进行处理，即0正常
                if(!CommonUtils.isEmpty(dataBean.getDataId())){
                    dataId = dataBean.getDataId();
                }
                if(!CommonUtils.isEmpty(dataBean.getOrderId())){
                    orderId = dataBean.getOrderId();
                }
                // For payforType 0, p is parsed as WeChat payment JSON. For 1, p is passed to the
                // Alipay SDK unchanged, and an empty p shows a toast instead.
                if (payforType == 0) {
                    String respPayStr = dataBean.getP();
                    // 微信支付
                    launchWechatPay(respPayStr);
                } else if (payforType == 1) {

                    String respPayStr = dataBean.getP();
                    if(!CommonUtils.isEmpty(respPayStr) ){
                        // 支付宝支付
                        payWithAlipay(respPayStr);
                    }else{
                        CommonUtils.showToast(this,"数据异常");
                        tvSubmitPay.setEnabled(false);
                        return;
                    }
                }
                break;
            case 1:
                // 1：商品已经下架或者已经删除了；
                CommonUtils.showToast(this, getString(R.string.goods_undercarriage_delete));
                // Every terminal case sets the same result code 25 before finishing, so the caller
                // cannot tell which case happened from the result alone.
                setResult(25);
                finish();
                break;
            case 2:
                // 2：活动的报名时间已截止；
                CommonUtils.showToast(this, getString(R.string.enroll_time_end));
                setResult(25);
                finish();
                break;
            case 3:
                // 3：活动的报名人数已达上限；
                CommonUtils.showToast(this, getString(R.string.enroll_people_num_max));
                setResult(25);
                finish();
                break;
            case 4:
                // 4：你已经加入该项目不能重复加入；
                CommonUtils.showToast(this, getString(R.string.project_joined_in));
                setResult(25);
                finish();
                break;
            case 5:
                // 5：你已经加入该课程不能重复加入；
                CommonUtils.showToast(this, getString(R.string.course_joined_in));
                setResult(25);
                finish();
                break;
            case 6:
                // 6：【报名详情】中的商品信息和创建订单时不一致，提示页面信息已更改
                showErrorDialog(getString(R.string.goods_info_change), productType);
                break;
            case 8:
                // 8：订单已失效，请重新下单
                CommonUtils.showToast(this, getString(R.string.order_invalid));
                setResult(25);
                finish();
                break;
            case 9:
                // 9：课程/项目报名时间未开始；
                CommonUtils.showToast(this, getString(R.string.enroll_time_not_start));
                setResult(25);
                finish();
                break;
            case 10:
                // 10：课程/项目尚未开放，暂时不能报名；
                CommonUtils.showToast(this, getString(R.string.enroll_not_open));
                setResult(25);
                finish();
                break;
            case 11:
                // 11：课程/项目/资训已支付
                CommonUtils.showToast(this, getString(R.string.order_payed_success));
                setResult(25);
                finish();
                break;
            case 12:
                // 12：订单已失效，请重新购买
                CommonUtils.showToast(this, getString(R.string.order_invalid_purchase_again));
                setResult(25);
                finish();
                break;
            case 13:
                // 13：只有入驻该机构的学员才有权限报名的提示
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
                // 14：已结束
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
            case 7:
            // Code 7 and any code not listed share the generic data-error message.
            default:
                CommonUtils.showToast(this, getString(R.string.data_error));
                setResult(25);
                finish();
                break;
        }

        // Reads the same msg a second time; every non-zero code leaves the button disabled.
        if (producPayreCheckBean.getData().getMsg() != 0) {
            tvSubmitPay.setEnabled(false);
        } else {
            tvSubmitPay.setEnabled(true);
        }
    }

    /**
     * Dismisses any earlier dialog, then builds a one-button dialog. Types 0 and 1 label the
     * button to enroll again, and other types label it close. Pressing it finishes with result 25,
     * and touches outside are ignored, so the button is the only way out apart from back.
     */
    private void showErrorDialog(String message, int productType) {
        if (dialog != null) {
            dialog.dismiss();
        }

        dialogBuilder = new CustomBVideoDialog.VideoDialogBuilder(this);
        dialogBuilder.setMessage(message);

        String buttonText;
        if (productType == 0) {
            buttonText = getString(R.string.enroll_again);
        } else if (productType == 1) {
            buttonText = getString(R.string.enroll_again);
        } else {
            buttonText = getString(R.string.close);
        }

        dialogBuilder.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                setResult(25);
                finish();
                SensorsDataAutoTrackHelper.trackDialog(dialog,which);
            }

        });

        dialog = dialogBuilder.create(MODE_SINGLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    // 检查订单是否支付成功
    private void checkOrderStatus(final String orderID) {
        // Sends orderId as a GET parameter to the order-check URL. Status 1 opens
        // OrderResultActivity and also passes studioId, status 2 opens it without studioId, status
        // 3 shows the invalid-order toast, and any other status does nothing. This screen stays
        // open either way.
        showLoadingDialog();
        RequestParams params = new RequestParams();
        params.put("orderId", orderID);
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        JsonResponseHandler handler = new JsonResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dismissLoadingDialog();
                try {
                    String content = new String(response);
                    Gson gson = new Gson();
                    OrderCheckBean orderCheckBean = gson.fromJson(content, OrderCheckBean.class);

                    // An unsuccessful body or missing data leaves the user on this screen with no
                    // message.
                    if (!orderCheckBean.isSuccess())
                        return;

                    OrderCheckBean.DataBean data = orderCheckBean.getData();
                    if (data == null) {
                        return;
                    }

                    int status = data.getStatus();
                    switch (status) {
                        case 1:
                            Intent intent = new Intent(WXPayEntryActivity2.this, OrderResultActivity.class);
                            intent.putExtra("dataID", data.getDataId());
                            intent.putExtra("dataType", data.getDataType());
                            intent.putExtra("studioId",studioId);
                            intent.putExtra("openClassJumpTag",openClassJumpTag);
                            startActivity(intent);
                            break;
                        case 2:
                            Intent intent2 = new Intent(WXPayEntryActivity2.this, OrderResultActivity.class);
                            intent2.putExtra("dataID", data.getDataId());
                            intent2.putExtra("dataType", data.getDataType());
                            intent2.putExtra("openClassJumpTag",openClassJumpTag);
                            startActivity(intent2);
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
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                // A failed check only dismisses the dialog, with no message and no retry.
                dismissLoadingDialog();
            }
        };

        String requestUrl = UrlConfig.getInstance().getOrderCheckUrl(this);
        httpClient.get(requestUrl, params, handler);
    }

    /**
     * Copies the server-signed fields from the JSON payload into a PayReq. The appId must match
     * the one registered in onCreate, and the result arrives later through onResp, not from
     * sendReq.
     */
    private void launchWechatPay(String respPayStr) {
        WxPayDataBean wxPayDataBean = JsonParser.fromJson(respPayStr, WxPayDataBean.class);
        PayReq wxReq = new PayReq();
        wxReq.appId = "YOUR_WECHAT_APP_ID";
        wxReq.partnerId = wxPayDataBean.getPartnerid();
        wxReq.prepayId = wxPayDataBean.getPrepayid();
        wxReq.timeStamp = wxPayDataBean.getTimestamp();
        wxReq.packageValue = wxPayDataBean.getPackageX();
        wxReq.sign = wxPayDataBean.getSign();
        // extData is a fixed string and is never read back in onResp.
        wxReq.extData = "app data"; // optional
        wxReq.nonceStr = wxPayDataBean.getNoncestr();
        wxApi.sendReq(wxReq);
    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result map is
     * handed to the main-thread handler as message 1.
     */
    private void payWithAlipay(final String alipayStr) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(WXPayEntryActivity2.this);
                Map<String, String> result = alipay.payV2(alipayStr, true);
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
     * Shows the frame with only the empty view visible.
     */
    private void showNetErrorState() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the frame with only the loading view visible; it is called at the start of every
     * detail load.
     */
    private void showLoading() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Hides the whole frame, so whichever child was visible inside it is hidden too.
     */
    private void hideLoading() {
        flNetState.setVisibility(View.GONE);
    }

    /**
     * Shows the frame with only the network-failure view visible, as used by a failed detail load.
     */
    private void showEmptyState() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }
}
