/*
 * Drives an order-confirmation and checkout screen: it loads a product's order details, lets the
 * user pick WeChat Pay or Alipay, submits the order, then hands the returned payment data to the
 * matching SDK. The flow starts in onCreate with loadOrderDetail, which fills the views and stores
 * orderId, tenantId and productType. A tap on the submit button calls submitOrder, whose reply
 * goes to handleProductDetail. That method either starts a payment or closes the screen with
 * result code 25. Both payment paths end in checkOrderStatus: WeChat through onResp and Alipay
 * through payHandler. That call asks the server for the final order state and opens
 * OrderResultActivity on status 1 or 2.
 */
package com.zalvodex.guorentong.artteach.wxapi;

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

import pay.PayResult;

import org.apache.http.Header;

import http.JsonResponseHandler;

import app.util.ClickUtils;
import app.util.JsonParser;
import app.util.CommonUtils;
import app.util.UrlConfig;

public class WXPayEntryActivity2 extends BaseActivity implements IWXAPIEventHandler, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Values for productInfoStyleFlag: onCreate defaults to STYLE_SINGLE, and initView shows the
     * vertical layout only for 2.
     */
    public static final int STYLE_SINGLE = 1;
    public static final int STYLE_MULTI = 2;

    public static final int MODE_FIRST = 1;
    /**
     * Dialog mode passed to CustomBVideoDialog.VideoDialogBuilder.create in showEnrollDialog.
     */
    public static final int MODE_DEFAULT = MODE_FIRST;
    public static final int MODE_SECOND = 2;

    /**
     * Created and registered in onCreate; both payWithWechat and the intent handling in onCreate
     * and onNewIntent depend on it.
     */
    public IWXAPI wxApi;
    public CustomBVideoDialog.VideoDialogBuilder dialogBuilder;
    /**
     * The enroll dialog currently shown, if any; showEnrollDialog dismisses it before building a
     * new one, so dialogs never stack.
     */
    public CustomBVideoDialog dialog;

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

    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_org)
    public TextView tvOrg;
    @BindView(R.id.tv_price)
    public TextView tvPrice;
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
    @BindView(R.id.ll_price)
    public LinearLayout llPrice;
    @BindView(R.id.tv_submit_pay)
    public TextView tvSubmitPay;
    @BindView(R.id.view_alipay_line)
    public View viewAlipayLine;

    //垂直样式
    @BindView(R.id.rlVertical)
    public RelativeLayout rlVertical;
    @BindView(R.id.iv_product_v)
    public ImageView iv_product_v;
    @BindView(R.id.tvPriceV)
    public TextView tvPriceV;
    @BindView(R.id.tvProductName)
    public TextView tvProductName;

    //水平样式
    @BindView(R.id.rlHorizontal)
    public RelativeLayout rlHorizontal;
    @BindView(R.id.iv_product)
    public ImageView ivProduct;
    @BindView(R.id.tv_date)
    public TextView tvDate;
    @BindView(R.id.fl_net_state)
    public FrameLayout flNetState;
    @BindView(R.id.msrl)
    public MySwipeRefreshLayout msrl;

    /**
     * Taken from the launch intent, and overwritten by a submitOrder reply only when the server
     * returns a non-empty value.
     */
    public String dataId;
    /**
     * May be replaced by loadOrderDetail or handleProductDetail, but only with non-empty values;
     * checkOrderStatus reads whatever value is current when a payment result arrives.
     */
    public String orderId;
    /**
     * UI choice of payment method: -1 means nothing is chosen yet, 1 means Alipay and 2 means
     * WeChat. This differs from the payforType codes sent to the server, where 1 is Alipay and 0
     * is WeChat.
     */
    public int payMethod = -1;
    //租户ID
    public String tenantId;
    /**
     * Set from the order detail reply. It picks the placeholder image, whether the study-date line
     * shows, and the wording of several toasts and the dialog button.
     */
    public int productType;

    public String studioId;
    /**
     * Read from the launch intent with a default of -1 and only forwarded to OrderResultActivity.
     */
    public int openClassJumpTag;

    /**
     * Layout choice from the launch intent; only 2 selects the vertical product card, and every
     * other value shows the horizontal one.
     */
    public int productInfoStyleFlag;

    /**
     * The two payment rows only record a choice; only the submit row starts a network call.
     */
    private void bindClickListeners() {
        llTitleBack.setOnClickListener(this);
        tvSubmitPay.setOnClickListener(this);
        rlAliPay.setOnClickListener(this);
        rlWechatPay.setOnClickListener(this);
    }

    /**
     * The target activity is looked up by its fully qualified name at runtime, so this class needs
     * no compile-time reference to it. Its onCreate reads the extras "productInfoStyleFlag" and
     * "dataID" back under the same keys.
     */
    public static void startPayActivity(Context context, int productInfoStyleFlag, String dataID) {
        Intent intent = null;
        try {
            Class<?> wxPayEntryActivity = Class.forName("com.zalvodex.guorentong.buildingedu.wxapi.WXPayEntryActivity");
            intent = new Intent(context, wxPayEntryActivity);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        intent.putExtra("productInfoStyleFlag", productInfoStyleFlag);
        intent.putExtra("dataID", dataID);
        context.startActivity(intent);
    }

    /**
     * Queries the server for the final state of an order after either SDK reports back. The
     * reply's status decides what happens: 3 shows the invalid-order toast, 1 and 2 open
     * OrderResultActivity, and any other value does nothing.
     */
    private void checkOrderStatus(String orderId) {
        showLoadingDialog();
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        // The user token rides on the shared httpClient as a header, so every request method here
        // sets it before sending.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        httpClient.get(UrlConfig.getInstance().getOrderCheckUrl(this), params, new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The callback can arrive after the screen has closed; returning early avoids
                // touching dialogs of a finishing activity.
                if (WXPayEntryActivity2.this.isFinishing() || WXPayEntryActivity2.this.isDestroyed()){
                    return;
                }
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (WXPayEntryActivity2.this.isFinishing() || WXPayEntryActivity2.this.isDestroyed()){
                    return;
                }
                dismissLoadingDialog();
                try {
                    String jsonStr = new String(responseBody);
                    Gson gson = new Gson();
                    OrderCheckBean orderCheckBean = gson.fromJson(jsonStr, OrderCheckBean.class);
                    // A reply that is not successful is ignored silently, so the loading dialog is
                    // dismissed and the user stays on this screen.
                    if (!orderCheckBean.isSuccess()) {
                        return;
                    }

                    OrderCheckBean.DataBean data = orderCheckBean.getData();
                    if (data != null) {
                        int status = data.getStatus();
                        switch (status) {
                            case 3:
                                CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.order_invalid));
                                break;
                            // Status 1 also forwards studioId, while status 2 forwards only the
                            // data id, data type and jump tag.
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
                            default:
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Requests coming from WeChat are not acted on; only responses matter here.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only responses whose type is 5 trigger the order check. The SDK's own result code is not
        // inspected, so the server's status decides the outcome even when the user cancelled in
        // WeChat.
        if (baseResp.getType() == 5) {
            checkOrderStatus(orderId);
        }
    }

    /**
     * Builds image-loader options keyed by productType: 1 uses the project placeholder and 2 the
     * certification placeholder, while 0 and any other value use the video placeholder. RGB_565
     * stores 2 bytes per pixel instead of 4, so a 100x100 logo takes 20,000 bytes rather than
     * 40,000.
     */
    private DisplayImageOptions buildDisplayOptions(int type) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).cacheOnDisk(true);
        if (type == 0) {
            builder.showImageForEmptyUri(cn.jzvd.R.drawable.play_video_default).
                    showImageOnFail(cn.jzvd.R.drawable.play_video_default);
        } else if (type == 1) {
            builder.showImageForEmptyUri(R.drawable.project_default).
                    showImageOnFail(R.drawable.project_default);
        } else if (type == 2) {
            builder.showImageForEmptyUri(R.drawable.certification_default).
                    showImageOnFail(R.drawable.certification_default);
        } else {
            builder.showImageForEmptyUri(cn.jzvd.R.drawable.play_video_default).
                    showImageOnFail(cn.jzvd.R.drawable.play_video_default);
        }
        return builder.build();
    }

    /**
     * Interprets the submitOrder reply, whose msg field says whether payment may proceed. Only msg
     * 0 leads to a payment call, and msg 6 shows a dialog. Every other value shows a toast, sets
     * result 25 and finishes the screen. A failed or data-less reply returns before any of this
     * and leaves the submit button as it was.
     */
    private void handleProductDetail(byte[] responseBody, int payMethod, int productType) {
        String responseStr = new String(responseBody);
        Gson gson = new Gson();
        PayDetailFromProductBean payDetailFromProductBean = gson.fromJson(responseStr, PayDetailFromProductBean.class);
        if (!payDetailFromProductBean.isSuccess()) {
            return;
        }

        PayDetailFromProductBean.DataBean data = payDetailFromProductBean.getData();
        if (data == null) {
            return;
        }

        int msg = data.getMsg();
        switch (msg) {
            case 0:
                if (!CommonUtils.isEmpty(data.getDataId())) {
                    dataId = data.getDataId();
                }
                if (!CommonUtils.isEmpty(data.getOrderId())) {
                    orderId = data.getOrderId();
                }

                // The payMethod here is the server code passed from onClick, so 0 means WeChat and
                // 1 means Alipay, not the UI values stored in the field.
                if (payMethod == 0) {
                    // The string p is handed to WeChat unchecked, while the Alipay branch below
                    // first refuses an empty p and disables the button.
                    payWithWechat(data.getP());
                } else if (payMethod == 1) {
                    String p = data.getP();
                    if (!CommonUtils.isEmpty(p)) {
                        payWithAlipay(p);
                    } else {
                        CommonUtils.showToast(this, "数据异常");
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
            case 13:
                if (productType == 0){
                    CommonUtils.showToast(this, getString(R.string.course_student_org_delete));
                } else if (productType == 1){
                    CommonUtils.showToast(this, getString(R.string.student_org_delete));
                } else {
                    CommonUtils.showToast(this, getString(R.string.no_org_student));
                }
                setResult(25);
                finish();
                break;
            case 14:
                if (productType == 0){
                    CommonUtils.showToast(this, getString(R.string.course_study_end));
                } else if (productType == 1){
                    CommonUtils.showToast(this, getString(R.string.item_study_end));
                } else {
                    CommonUtils.showToast(this, getString(R.string.thing_end));
                }
                setResult(25);
                finish();
                break;
            case 11:
                CommonUtils.showToast(this, getString(R.string.order_payed_success));
                setResult(25);
                finish();
                break;
            case 10:
                CommonUtils.showToast(this, getString(R.string.enroll_not_open));
                setResult(25);
                finish();
                break;
            case 9:
                CommonUtils.showToast(this, getString(R.string.enroll_time_not_start));
                setResult(25);
                finish();
                break;
            case 8:
                CommonUtils.showToast(this, getString(R.string.order_invalid));
                setResult(25);
                finish();
                break;
            case 6:
                // This case is the only one that keeps the screen open; the dialog's button then
                // finishes it with result 25.
                showEnrollDialog(getString(R.string.goods_info_change), productType);
                break;
            case 5:
                CommonUtils.showToast(this, getString(R.string.course_joined_in));
                setResult(25);
                finish();
                break;
            case 4:
                CommonUtils.showToast(this, getString(R.string.project_joined_in));
                setResult(25);
                finish();
                break;
            case 3:
                CommonUtils.showToast(this, getString(R.string.enroll_people_num_max));
                setResult(25);
                finish();
                break;
            case 2:
                CommonUtils.showToast(this, getString(R.string.enroll_time_end));
                setResult(25);
                finish();
                break;
            default:
                CommonUtils.showToast(this, getString(R.string.data_error));
                setResult(25);
                finish();
                break;
        }
        // Runs after every case but an empty Alipay payload, so the submit button stays disabled
        // for any non-zero msg. With msg 0 it is re-enabled, so the user can retry after returning from a payment SDK.
        if (msg != 0) {
            tvSubmitPay.setEnabled(false);
        } else {
            tvSubmitPay.setEnabled(true);
        }
    }

    /**
     * Fetches the order details into both the horizontal and vertical product cards. The id is
     * substituted into the URL's format pattern, and the request sends no query parameters. A
     * failure shows the network-error overlay, whose retry comes back here through onNetRetry.
     */
    private void loadOrderDetail(String orderID) {
        showLoading();
        RequestParams params = new RequestParams();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        String productDetailUrl = String.format(UrlConfig.getInstance().getProductDetailUrl(this), orderID);
        httpClient.get(productDetailUrl, params, new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (WXPayEntryActivity2.this.isFinishing() || WXPayEntryActivity2.this.isDestroyed()){
                    return;
                }
                showNetError();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (WXPayEntryActivity2.this.isFinishing() || WXPayEntryActivity2.this.isDestroyed()){
                    return;
                }
                hideLoading();
                try {
                    // The button is enabled before parsing, so it stays usable even when the reply
                    // is unsuccessful or malformed.
                    tvSubmitPay.setEnabled(true);
                    String responseStr = new String(responseBody);
                    Gson gson = new Gson();
                    OrderDetailBean orderDetailBean = gson.fromJson(responseStr, OrderDetailBean.class);
                    if (!orderDetailBean.isSuccess()) {
                        return;
                    }
                    if (orderDetailBean.getData() == null) {
                        return;
                    }
                    OrderDetailBean.VoEntity datas = orderDetailBean.getData().getVoEntity();
                    if (datas != null) {
                        String productName = datas.getProductName();
                        if (!CommonUtils.isEmpty(datas.getOrderId())){
                            orderId = datas.getOrderId();
                        }
                        // Stored as returned, even when null; submitOrder later sends it unchanged
                        // as tenantId.
                        tenantId = datas.getTenantId();
                        String logo = datas.getLogo();
                        String sellerName = datas.getSellerName();
                        String daysExpire = datas.getDaysExpire();
                        String salePrice = datas.getSalePrice();
                        int studyTimeConfig = datas.getStudyTimeConfig();
                        // Overwrites the field so that later submitOrder and handleProductDetail
                        // calls use the server's product type.
                        productType = datas.getProductType();

                        tvName.setText(productName);
                        tvOrg.setText(sellerName);
                        // The prefix is the yuan sign, so a salePrice of "99.00" displays as
                        // ¥99.00 in both price views.
                        tvPrice.setText("\u00A5" + salePrice);
                        tvConfirmPrice.setText("\u00A5" + salePrice);

                        imageLoader.displayImage(logo, ivProduct, buildDisplayOptions(productType));
                        imageLoader.displayImage(logo, iv_product_v, buildDisplayOptions(productType));


                        // The date line shows only for product types 0 and 1. Config 0 shows a
                        // fixed long-term text, and config 1 formats daysExpire into a string
                        // resource. Config 2 shows daysExpire verbatim, and any other value shows
                        // the fallback text.
                        if (productType == 0 ||  productType == 1){
                            tvDate.setVisibility(View.VISIBLE);
                            if (studyTimeConfig == 0) {
                                tvDate.setText(R.string.study_time_long_time_order);
                            } else if (studyTimeConfig == 1) {
                                String studyDays = String.format(getString(R.string.study_time_days_order), daysExpire);
                                tvDate.setText(studyDays);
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
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Posts the chosen method as payforType, using 0 for WeChat and 1 for Alipay, along with
     * orderId and tenantId to a URL built from dataId. A successful reply is handed to
     * handleProductDetail with the same method and product type.
     */
    private void submitOrder(String dataId, String orderId, String tenantId, int payMethod, int productType) {
        showLoadingDialog();
        RequestParams params = new RequestParams();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        String productPayUrl = String.format(UrlConfig.getInstance().getProductsPayUrl(this), dataId);
        params.put("payforType", payMethod);
        params.put("orderId", orderId);
        params.put("tenantId", tenantId);
        httpClient.post(productPayUrl, params, new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (WXPayEntryActivity2.this.isFinishing() || WXPayEntryActivity2.this.isDestroyed()){
                    return;
                }
                dismissLoadingDialog();
                // A failure body may still carry a server message. If the body is missing or not
                // JSON, the exception branch shows the generic network toast instead.
                try {
                    String jsonStr = new String(responseBody);
                    Gson gson = new Gson();
                    BaseBean baseBean = gson.fromJson(jsonStr, BaseBean.class);
                    if (!baseBean.isSuccess()) {
                        CommonUtils.showToast(WXPayEntryActivity2.this, baseBean.getMessage());
                    }
                } catch (Exception e) {
                    CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.net_abnormal));
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (WXPayEntryActivity2.this.isFinishing() || WXPayEntryActivity2.this.isDestroyed()){
                    return;
                }
                dismissLoadingDialog();
                try {
                    handleProductDetail(responseBody, payMethod, productType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * messages from the Alipay worker thread are handled on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    public Handler payHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // what 1 is the code payWithAlipay sets, and obj carries the result map from
                    // PayTask.payV2.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    String resultInfo = payResult.getResultInfo();

                    String resultStatus = payResult.getResultStatus();

                    // The order is re-checked against the server whatever status Alipay reported
                    // locally.
                    checkOrderStatus(orderId);

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Parses the payment JSON returned by the server into WxPayDataBean and copies its partner id,
     * prepay id, timestamp, package, sign and nonce into a PayReq. The result returns later
     * through onResp, once WeChat calls back into this activity.
     */
    private void payWithWechat(String prepayId) {
        WxPayDataBean wxPayInfo = JsonParser.fromJson(prepayId, WxPayDataBean.class);
        PayReq request = new PayReq();
        request.appId = "YOUR_WECHAT_APP_ID";
        request.partnerId = wxPayInfo.getPartnerid();
        request.prepayId = wxPayInfo.getPrepayid();
        request.timeStamp = wxPayInfo.getTimestamp();
        request.packageValue = wxPayInfo.getPackageX();
        request.sign = wxPayInfo.getSign();

        request.extData = "app data";
        request.nonceStr = wxPayInfo.getNoncestr();
        wxApi.sendReq(request);
    }

    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a separate thread. The result
     * map is then posted to payHandler so that checkOrderStatus runs on the UI thread.
     */
    private void payWithAlipay(final String payInfo) {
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

    private void initView() {
        // The same app-variant check also hides the Alipay row further down, so that variant shows
        // neither payment option.
        if(CommonUtils.isAppVariant("buildingedu","minzheng")){
            rlWechatPay.setVisibility(View.GONE);
            viewAlipayLine.setVisibility(View.GONE);
        }else{
            rlWechatPay.setVisibility(View.VISIBLE);
            viewAlipayLine.setVisibility(View.VISIBLE);
        }

        flNetState.setVisibility(View.GONE);
        // The overlay views from BaseActivity must be added here before showLoading, showNetError
        // or showEmptyView toggle their visibility.
        flNetState.addView(emptyView);
        flNetState.addView(netFailView);
        flNetState.addView(loadingView);

        //状态栏下移
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlHeader.getLayoutParams();
        // A top margin equal to the status bar height pushes the header below the status bar.
        layoutParams.setMargins(0, CommonUtils.getStatusBarHeight(this), 0, 0);
        rlHeader.setLayoutParams(layoutParams);

        tvTitleName.setText(R.string.settle_account);

        if (productInfoStyleFlag == 2){
            rlVertical.setVisibility(View.VISIBLE);
            rlHorizontal.setVisibility(View.GONE);
        } else {
            rlHorizontal.setVisibility(View.VISIBLE);
            rlVertical.setVisibility(View.GONE);
        }

        // The refresh layout may be absent from the inflated layout, so its setup is null-guarded,
        // unlike the other bound views.
        if (msrl != null){
            msrl.setColorSchemeResources(R.color.colorPrimary);
            msrl.setOnRefreshListener(this);
        }

        tvSubmitPay.setEnabled(true);

        if(CommonUtils.isAppVariant("buildingedu","minzheng")){
            rlAliPay.setVisibility(View.GONE);
        }else{
            rlAliPay.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        // Tapping a payment row swaps the two check images and stores the UI code. Submit then
        // maps UI code 1 to server code 1 and UI code 2 to server code 0, and checks first that
        // WeChat is installed. With payMethod still at -1, submit only shows the select-method
        // toast.
        switch (v.getId()) {
            case R.id.title_back:
                // Back and submit are skipped when ClickUtils.isFastClick reports true, which
                // prevents a double tap from sending two orders.
                if (!ClickUtils.isFastClick()){
                    finish();
                }
                break;
            case R.id.rl_wechat_pay:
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
                if (!ClickUtils.isFastClick()){
                    if (payMethod == 1) {
                        //ali
                        submitOrder(dataId, orderId, tenantId, 1, productType);
                    } else if (payMethod == 2) {
                        if (CommonUtils.isWeChatInstalled(this)) {
                            //wechat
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
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_confirm;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent is passed to handleIntent before anything else, so a WeChat callback that
        // arrived with the launch intent reaches onResp.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);

        // 将该app注册到微信
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        Intent intent = getIntent();
        if (intent != null) {
            // The order id is read under the key "orderID", while startPayActivity sets only
            // "productInfoStyleFlag" and "dataID".
            orderId = intent.getStringExtra("orderID");
            productInfoStyleFlag = intent.getIntExtra("productInfoStyleFlag", STYLE_SINGLE);
            dataId = intent.getStringExtra("dataID");
            openClassJumpTag = intent.getIntExtra("openClassJumpTag",-1);
            studioId = intent.getStringExtra("studioId");
        }

        // initView must run before hideLoading and loadOrderDetail, because it attaches the
        // overlay views those methods toggle.
        initView();
        bindClickListeners();

        hideLoading();

        loadOrderDetail(dataId);
    }

    /**
     * WeChat's payment callback can reach an existing instance of this activity. setIntent keeps
     * getIntent current, and handleIntent routes the callback to onResp.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    /**
     * Product types 0 and 1 both get the enroll-again label, and every other type gets the close
     * label. Either label leads to the same action: result 25 and finish.
     */
    private void showEnrollDialog(String message, int productType) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.VideoDialogBuilder(this);
        dialogBuilder.setMessage(message);
        String buttonText;
        if (productType == 0) {
            buttonText = getString(R.string.enroll_again);
        } else if (productType == 1){
            buttonText = getString(R.string.enroll_again);
        } else {
            buttonText = getString(R.string.close);
        }
        dialogBuilder.setButton(
                buttonText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        setResult(25);
                        finish();
                    }
                });
        dialog = dialogBuilder.create(MODE_DEFAULT);
        // Touches outside the dialog do not close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Retry from the network-error overlay repeats the same order-detail load with the current
     * dataId.
     */
    @Override
    public void onNetRetry(View v) {
        super.onNetRetry(v);
        loadOrderDetail(dataId);
    }

    /**
     * Hides the whole overlay without changing which child is visible, so the next show method
     * decides that.
     */
    private void hideLoading() {
        flNetState.setVisibility(View.GONE);
    }

    /**
     * Each show method sets all three overlay children, so exactly one of them is visible whenever
     * the overlay is shown.
     */
    private void showLoading() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    private void showNetError() {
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

    /**
     * The swipe spinner is stopped at once, and loading progress is shown by the overlay from
     * loadOrderDetail instead.
     */
    @Override
    public void onRefresh() {
        msrl.setRefreshing(false);
        loadOrderDetail(dataId);
    }
}
