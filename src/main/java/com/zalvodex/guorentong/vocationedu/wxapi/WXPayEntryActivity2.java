/*
 * Drives a checkout screen: it loads a product's order details from the server, lets the user pick
 * Alipay or WeChat Pay, submits the order, hands the returned payment payload to the chosen SDK,
 * and then asks the server for the final order status. Data flows from loadOrderDetail into the
 * shared fields dataId, orderId, tenantId and productType, then through submitOrder and
 * handleProductDetail to payByAlipay or payByWechat, and finally to checkOrderStatus. Alipay
 * reports back through the Handler on message 1 and WeChat through onResp, and both end in the
 * same status check. onCreate must read the intent extras before loadOrderDetail runs, since every
 * request relies on dataId and orderId.
 */
package com.zalvodex.guorentong.vocationedu.wxapi;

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

import payment.PayResult;

import org.apache.http.Header;

import network.JsonResponseHandler;

import app.util.ClickUtils;
import app.util.JsonParser;
import app.util.CommonUtils;
import app.util.UrlConfig;

/**
 * Serves as the WeChat event handler, the click listener for the back, submit and both pay-method
 * rows, and the pull-to-refresh listener, so every callback lands on this one instance and shares
 * its fields.
 */
public class WXPayEntryActivity2 extends BaseActivity implements IWXAPIEventHandler, View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * These values are stored in payMethod and are not the payforType sent to the server; onClick
     * maps ALI to 1 and WECHAT to 0.
     */
    public static final int PAY_TYPE_ALI = 1;
    public static final int PAY_TYPE_WECHAT = 2;
    @BindView(R.id.ll_price)
    public LinearLayout llPrice;
    @BindView(R.id.fl_net_state)
    public FrameLayout flNetState;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_org)
    public TextView tvOrg;
    @BindView(R.id.tv_confirm_price)
    public TextView tvConfirmPrice;
    @BindView(R.id.tv_price)
    public TextView tvPrice;
    @BindView(R.id.tv_date)
    public TextView tvDate;
    @BindView(R.id.iv_product)
    public ImageView ivProduct;
    @BindView(R.id.tvProductName)
    public TextView tvProductName;
    @BindView(R.id.tvPriceV)
    public TextView tvPriceV;
    @BindView(R.id.iv_ali_pay_icon)
    public ImageView ivAliPayIcon;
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
    @BindView(R.id.title_back)
    public LinearLayout llTitleBack;
    @BindView(R.id.title_name)
    public TextView tvTitleName;
    @BindView(R.id.right_top_textview)
    public TextView rightTopTextview;
    @BindView(R.id.tv_submit_pay)
    public TextView tvSubmitPay;
    @BindView(R.id.setting_top)
    public RelativeLayout rlHeader;
    @BindView(R.id.rlVertical)
    public RelativeLayout rlVertical;
    @BindView(R.id.rlHorizontal)
    public RelativeLayout rlHorizontal;
    @BindView(R.id.save_layout)
    public RelativeLayout saveLayout;
    @BindView(R.id.top_relative_login)
    public RelativeLayout topRelativeLogin;
    @BindView(R.id.iv_product_v)
    public ImageView iv_product_v;
    @BindView(R.id.msrl)
    public MySwipeRefreshLayout msrl;
    @BindView(R.id.view_alipay_line)
    public View viewAlipayLine;
    /**
     * Product identifier from the dataID extra; it fills the %s slot of the detail and pay URLs
     * and may be replaced by the dataId returned in a successful pay response.
     */
    public String dataId;
    /**
     * Order being paid; starts from the orderID extra, is replaced only by non-empty values from
     * the detail or pay responses, and is what checkOrderStatus queries after either SDK returns.
     */
    public String orderId;
    /**
     * Taken from the order detail response without an emptiness check and sent unchanged by
     * submitOrder; it stays null until loadOrderDetail succeeds.
     */
    public String tenantId;
    /**
     * Product kind from the detail response; 0 and 1 show the study-time line and get their own
     * placeholder images and messages, other values fall through to generic ones.
     */
    public int productType;
    /**
     * FLAG_A and FLAG_B share the value 1, so only FLAG_C (2) differs; initView shows the vertical
     * layout for 2 and the horizontal one for anything else.
     */
    public static final int FLAG_A = 1;
    public static final int FLAG_B = 1;
    public static final int FLAG_C = 2;
    /**
     * Read from the productInfoStyleFlag extra with FLAG_B as the default, so a missing extra
     * gives the horizontal layout.
     */
    public int productInfoStyleFlag;
    public String studioId;
    /**
     * Defaults to -1 when the extra is absent; it is forwarded as is to OrderResultActivity for
     * order status 1 and 2.
     */
    public int openClassJumpTag;
    /**
     * Kept so a new enrollment-failure dialog can dismiss the one already showing instead of
     * stacking on top of it.
     */
    public CustomBVideoDialog.VideoDialogBuilder dialogBuilder;
    public CustomBVideoDialog dialog;

    /**
     * Created in onCreate before any other use; onNewIntent and payByWechat dereference it, so
     * both rely on onCreate having run.
     */
    public IWXAPI wxApi;

    /**
     * -1 means no method chosen yet; submitting in that state only shows the select-method toast.
     */
    public int payMethod = -1;

    /**
     * Must run after view binding has filled these fields; all four route to onClick, which tells
     * them apart by view id.
     */
    private void bindClickListeners() {
        llTitleBack.setOnClickListener(this);
        tvSubmitPay.setOnClickListener(this);
        rlAliPay.setOnClickListener(this);
        rlWechatPay.setOnClickListener(this);
    }

    /**
     * Builds an intent for the activity named by the string given to Class.forName, not
     * necessarily this class, and passes the layout flag and product id under the same keys
     * onCreate reads.
     */
    public static void start(Context mContext, int product_info_style_flag, String dataid) {
        Intent intent = null;
        try {
            intent = new Intent(mContext, Class.forName("com.zalvodex.guorentong.buildingedu.wxapi.WXPayEntryActivity"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        intent.putExtra("productInfoStyleFlag", product_info_style_flag);
        intent.putExtra("dataID", dataid);
        mContext.startActivity(intent);
    }


    @Override
    public void onReq(BaseReq baseReq) {

    }

    /**
     * Receives WeChat SDK responses routed in by handleIntent; for any response whose type equals
     * 5 the response's own error code is not consulted, and the server-side order check decides
     * the outcome.
     */
    @Override
    public void onResp(BaseResp resp) {
        if(resp.getType() == 5) {
            checkOrderStatus(orderId);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_confirm;
    }

    /**
     * Builds the image loader options for the product logo and picks the placeholder by
     * productType: 0 and any unknown value use the video default, 1 the project default, 2 the
     * certification default. For example, productType 2 with an empty or failing logo URL shows
     * certification_default. RGB_565 stores two bytes per pixel instead of four, and both memory
     * and disk caching are on.
     */
    private DisplayImageOptions createDisplayImageOptions(int type) {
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
     * Switches the status frame to the network-failure view; netFailView, loadingView and
     * emptyView must already be children of flNetState, which initView arranges.
     */
    private void showNetErrorView() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }


    /**
     * 支付宝支付业务
     */
    private void payByAlipay(final String payInfo) {
        // PayTask.payV2 blocks until the payment flow returns, so it runs on a new thread; the
        // result map travels back to the UI thread through handler as message 1, whose case calls
        // checkOrderStatus.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(WXPayEntryActivity2.this);
                // The second argument true asks the SDK to show its own loading indicator while it
                // works.
                Map<String, String> result = alipay.payV2(payInfo, true);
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
     * 提交预约
     *
     * @param dataId
     * @param orderId
     * @param tenantId
     */
    private void submitOrder(String dataId, String orderId, String tenantId, final int payforType, final int productType) {
        // Posts the chosen payforType with orderId and tenantId to the pay URL built from dataId.
        // The loading dialog opened here is dismissed in both callbacks unless the activity is
        // already going away, and a success response goes to handleProductDetail, which decides
        // whether a payment starts.
        showLoadingDialog();
        RequestParams params = new RequestParams();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        String url = String.format(UrlConfig.getInstance().getProductsPayUrl(this), dataId);
        params.put("payforType", payforType);
        params.put("orderId", orderId);
        params.put("tenantId", tenantId);
        httpClient.post(url, params, new JsonResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Callbacks can arrive after the user has left the screen, so views and dialogs of
                // a finishing or destroyed activity are not touched.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dismissLoadingDialog();
                // The failure body is still parsed as a BaseBean so the server's own message can
                // be shown; a null or non-JSON body throws and falls back to the generic
                // net_abnormal toast, while a body that parses as successful shows nothing.
                try {
                    String result = new String(bytes);
                    BaseBean orderDetailBean = new Gson().fromJson(result, BaseBean.class);
                    if (!orderDetailBean.isSuccess()) {
                        CommonUtils.showToast(WXPayEntryActivity2.this, orderDetailBean.getMessage());
                        return;
                    }
                } catch (Exception e) {
                    CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.net_abnormal));
                }
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dismissLoadingDialog();
                try {
                    // Exceptions from parsing or dispatching are only logged, so a malformed
                    // success body leaves the submit button in whatever state it already had.
                    handleProductDetail(bytes, payforType, productType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Parses the server's payment payload into WxPayDataBean and copies its fields one to one into
     * a PayReq. sendReq hands the request to the WeChat app, and the outcome is expected back
     * through onResp once the callback intent reaches handleIntent in onCreate or onNewIntent.
     */
    private void payByWechat(String responseString) {
        final WxPayDataBean wxPayData = JsonParser.parse(responseString, WxPayDataBean.class);
        PayReq request = new PayReq();
        request.appId = "YOUR_WECHAT_APP_ID";
        request.partnerId = wxPayData.getPartnerid();
        request.prepayId = wxPayData.getPrepayid();
        request.timeStamp = wxPayData.getTimestamp();
        request.packageValue = wxPayData.getPackageX();
        request.sign = wxPayData.getSign();
        request.extData = "app data";
        request.nonceStr = wxPayData.getNoncestr();
        wxApi.sendReq(request);
    }


    /**
     * Created with no explicit Looper, so it binds to the thread that constructs the activity;
     * this lets checkOrderStatus touch views after the Alipay thread posts its result here.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    payResult.getResultStatus();
                    // Whatever the SDK reported, the server's order status decides what the user
                    // sees next.
                    checkOrderStatus(orderId);
                    break;
                }
                default:
                    break;
            }
        }
    };


    /**
     * Queries the order-check URL with orderId and acts on data.status: 1 and 2 open
     * OrderResultActivity with the returned dataId and dataType, 3 shows the order-invalid toast,
     * and any other value or an unsuccessful response does nothing beyond closing the loading
     * dialog. This activity stays open beneath the result screen.
     */
    private void checkOrderStatus(String orderId) {
        showLoadingDialog();
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        httpClient.get(UrlConfig.getInstance().getOrderCheckUrl(this), params, new JsonResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dismissLoadingDialog();
                try {
                    String result = new String(bytes);
                    OrderCheckBean orderCheckBean = new Gson().fromJson(result, OrderCheckBean.class);
                    if (!orderCheckBean.isSuccess()) {
                        return;
                    }
                    OrderCheckBean.DataBean data = orderCheckBean.getData();
                    if (data != null) {
                        int status = data.getStatus();
                        switch (status) {
                            case 1:
                                Intent intent = new Intent(WXPayEntryActivity2.this, OrderResultActivity.class);
                                intent.putExtra("dataID", data.getDataId());
                                intent.putExtra("dataType", data.getDataType());
                                intent.putExtra("studioId", studioId);
                                intent.putExtra("openClassJumpTag", openClassJumpTag);
                                startActivity(intent);
                                break;
                            // Opens the same screen as status 1 but without the studioId extra.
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
     * 处理产品详情
     *
     * @param
     * @param payforType # payforType类型  0 微信支付 1 支付宝支付
     */
    private void handleProductDetail(byte[] bytes, int payforType, int productType) {
        // Reads the server's answer to submitOrder and branches on data.msg. Only 0 leads to
        // payment: it first adopts any non-empty dataId and orderId from the response so the later
        // status check uses them, then payforType 0 sends the payload p to payByWechat and 1 to
        // payByAlipay. Codes 1 to 5, 8 to 14 and unknown codes toast, set result 25 and finish,
        // while 6 opens a dialog that finishes from its button. An unsuccessful response or
        // missing data returns early without changing the submit button.
        String result = new String(bytes);
        PayDetailFromProductBean payDetailFromProductBean = new Gson().fromJson(result, PayDetailFromProductBean.class);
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
                //0 成功
                if (!CommonUtils.isEmpty(data.getDataId())) {
                    dataId = data.getDataId();
                }
                if (!CommonUtils.isEmpty(data.getOrderId())) {
                    orderId = data.getOrderId();
                }
                // payforType follows the server's encoding, 0 for WeChat and 1 for Alipay, which
                // is why onClick passes 0 for PAY_TYPE_WECHAT.
                if (payforType == 0) {
                    payByWechat(data.getP());
                } else if (payforType == 1) {
                    String responseString = data.getP();
                    // An empty Alipay payload never reaches the SDK and shows a data-error toast
                    // instead.
                    if (!CommonUtils.isEmpty(responseString)) {
                        payByAlipay(responseString);
                    } else {
                        CommonUtils.showToast(WXPayEntryActivity2.this, "数据异常");
                        tvSubmitPay.setEnabled(false);
                        return;
                    }
                }
                break;
            case 1:
                //商品已经下架或已删除
                CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.goods_undercarriage_delete));
                setResult(25);
                finish();
                break;
            case 2:
                //报名时间已经结束
                CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.enroll_time_end));
                setResult(25);
                finish();
                break;
            case 3:
                //报名人数已到最大值
                CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.enroll_people_num_max));
                setResult(25);

                finish();
                break;
            case 4:
                //您已经参与了该项目
                CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.project_joined_in));
                setResult(25);
                finish();
                break;
            case 5:
                //您已经参与了该课程
                CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.course_joined_in));
                setResult(25);
                finish();
                break;
            // Unlike the other codes, 6 does not finish at once; the dialog's button sets result
            // 25 and finishes.
            case 6:
                //商品信息已经发生变化
                showEnrollFailDialog(getString(R.string.goods_info_change), productType);
                break;
            case 8:
                //订单已失效
                CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.order_invalid));
                setResult(25);
                finish();
                break;
            case 9:
                //报名时间未到
                CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.enroll_time_not_start));
                setResult(25);
                finish();
                break;
            case 10:
                //未开启报名。
                CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.enroll_not_open));
                setResult(25);
                finish();
                break;
            case 11:
                //订单已支付成功
                CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.order_payed_success));
                setResult(25);
                finish();
                break;
            case 12:
                //订单已失效，请重新下单购买。
                CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.order_invalid_purchase_again));
                setResult(25);
                finish();
                break;
            // Codes 13 and 14 pick their message by productType: 0 gets the course text, 1 the
            // item text and any other type the generic one.
            case 13:
                //暂未开通对应的学员组织。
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
                //学习已结束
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
            // Code 7 and any other unlisted code end up here.
            default:
                CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.data_error));
                setResult(25);
                finish();
                break;
        }
        // Runs after every branch except an empty Alipay payload, including those that finished the activity: the button is
        // enabled only when msg is 0, so msg 6, for example, leaves it disabled behind the dialog.
        if (msg != 0) {
            tvSubmitPay.setEnabled(false);
        } else {
            tvSubmitPay.setEnabled(true);
        }
    }

    /**
     * The retry action on the failure view reloads the detail for the same dataId.
     */
    @Override
    public void onNetRetry(View v) {
        super.onNetRetry(v);
        loadOrderDetail(dataId);
    }

    /**
     * Loads the order detail for dataId and fills both the horizontal and vertical product
     * layouts. On network failure the failure view replaces the loading view. On success the
     * overlay is hidden and the submit button is enabled before parsing, so the button stays
     * enabled even when the response is unsuccessful or has no data.
     */
    private void loadOrderDetail(String dataId) {
        showLoading();
        RequestParams params = new RequestParams();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        String url = String.format(UrlConfig.getInstance().getProductDetailUrl(this), dataId);
        httpClient.get(url, params, new JsonResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                showNetErrorView();
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                hideLoading();
                try {
                    tvSubmitPay.setEnabled(true);
                    String result = new String(bytes);
                    OrderDetailBean orderDetailBean = new Gson().fromJson(result, OrderDetailBean.class);
                    if (!orderDetailBean.isSuccess()) {
                        return;
                    }
                    if (orderDetailBean.getData() == null) {
                        return;
                    }
                    OrderDetailBean.VoEntity orderDetail = orderDetailBean.getData().getVoEntity();
                    if (orderDetail == null) {
                        return;
                    }
                    String productName = orderDetail.getProductName();
                    // The intent's orderID is kept unless the server supplies a non-empty one,
                    // while tenantId and productType are always overwritten.
                    if (!CommonUtils.isEmpty(orderDetail.getOrderId())) {
                        orderId = orderDetail.getOrderId();
                    }
                    tenantId = orderDetail.getTenantId();
                    String logo = orderDetail.getLogo();
                    String sellerName = orderDetail.getSellerName();
                    String daysExpire = orderDetail.getDaysExpire();
                    String salePrice = orderDetail.getSalePrice();
                    int studyTimeConfig = orderDetail.getStudyTimeConfig();
                    productType = orderDetail.getProductType();
                    tvName.setText(productName);
                    tvOrg.setText(sellerName);
                    tvPrice.setText("¥" + salePrice);
                    tvConfirmPrice.setText("¥" + salePrice);
                    // productType was set just above, so the placeholder matches this response's
                    // product kind.
                    imageLoader.displayImage(logo, ivProduct, createDisplayImageOptions(productType));
                    imageLoader.displayImage(logo, iv_product_v, createDisplayImageOptions(productType));
                    // Study time applies only to types 0 and 1. studyTimeConfig 0 shows the
                    // long-term text, 1 formats the days template with daysExpire (e.g. "30" fills
                    // its placeholder), 2 shows daysExpire verbatim, and any other value shows the
                    // fallback string.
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
        });
    }


    /**
     * Shows a dialog that an outside touch cannot dismiss, closing any earlier one first. The
     * button reads enroll_again for product types 0 and 1 and close otherwise, but both lead to
     * the same action: setResult(25) and finish.
     */
    private void showEnrollFailDialog(String txt, final int productType) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.VideoDialogBuilder(this);
        dialogBuilder.setMessage(txt);
        String btTxt;
        if (productType == 0) {
            btTxt = getString(R.string.enroll_again);
        } else if (productType == 1) {
            btTxt = getString(R.string.enroll_again);
        } else {
            btTxt = getString(R.string.close);
        }
        dialogBuilder.setPositiveButton(btTxt, new DialogInterface.OnClickListener() {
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
     * Hides the whole status overlay and reveals the content beneath it.
     */
    private void hideLoading() {
        flNetState.setVisibility(View.GONE);
    }

    /**
     * showLoading, showNetErrorView and showEmptyView each make exactly one of the three status
     * children visible inside a visible flNetState.
     */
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
     * Prepares the static view state: pay-method rows, status overlay children, header margin,
     * title, layout orientation, refresh listener and an enabled submit button. It must run after
     * binding and before any show helper or loadOrderDetail.
     */
    private void initView() {
        if (CommonUtils.isEqual("buildingedu", "minzheng")) {
            rlWechatPay.setVisibility(View.GONE);
            viewAlipayLine.setVisibility(View.GONE);
        } else {
            rlWechatPay.setVisibility(View.VISIBLE);
            viewAlipayLine.setVisibility(View.VISIBLE);
        }
        flNetState.setVisibility(View.GONE);
        // The status views are added only here; a view that already has a parent cannot be added
        // again, so initView is meant to run once.
        flNetState.addView(emptyView);
        flNetState.addView(netFailView);
        flNetState.addView(loadingView);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                rlHeader.getLayoutParams();
        // Pushes the header down by the status-bar height; the cast requires the header's parent
        // to supply LinearLayout.LayoutParams.
        layoutParams.setMargins(0, CommonUtils.getStatusBarHeight(WXPayEntryActivity2.this), 0, 0);
        rlHeader.setLayoutParams(layoutParams);
        tvTitleName.setText(R.string.settle_account);
        if (productInfoStyleFlag == FLAG_C) {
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
        if (CommonUtils.isEqual("buildingedu", "minzheng")) {
            rlAliPay.setVisibility(View.GONE);
        } else {
            rlAliPay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Back and submit ignore rapid repeat taps through ClickUtils, while the two pay rows only
     * swap the check icons and set payMethod, so the choice takes effect on the next submit.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                if (!ClickUtils.isFastDoubleClick()) {
                    finish();
                }
                break;
            case R.id.rl_ali_pay:
                ivPayAli.setBackgroundResource(com.live.genseelib.R.drawable.checked);
                ivPayWechat.setBackgroundResource(R.drawable.choose_course);
                payMethod = PAY_TYPE_ALI;
                break;
            case R.id.rl_wechat_pay:
                ivPayWechat.setBackgroundResource(com.live.genseelib.R.drawable.checked);
                ivPayAli.setBackgroundResource(R.drawable.choose_course);
                payMethod = PAY_TYPE_WECHAT;
                break;
            case R.id.tv_submit_pay:
                //提交订单
                if (!ClickUtils.isFastDoubleClick()) {
                    // The UI constant becomes the server's payforType here: ALI sends 1 and WECHAT
                    // sends 0. WeChat also requires the app to be installed before any request is
                    // made.
                    if (payMethod == PAY_TYPE_ALI) {
                        submitOrder(dataId, orderId, tenantId, 1, productType);
                    } else if (payMethod == PAY_TYPE_WECHAT) {
                        if (CommonUtils.isWeChatInstalled(this)) {
                            submitOrder(dataId, orderId, tenantId, 0, productType);
                        } else {
                            CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.no_install_wechat));
                        }
                    } else {
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.select_pay_method));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Order matters: wxApi is created and given the launch intent first, then the extras are read,
     * views set up and listeners bound, and only then is the detail requested with dataId. With a
     * null intent every id stays null and the layout flag keeps its field default 0, which still
     * selects the horizontal layout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        Intent intent = getIntent();
        if (intent != null) {
            orderId = intent.getStringExtra("orderID");
            productInfoStyleFlag = intent.getIntExtra("productInfoStyleFlag", FLAG_B);
            dataId = intent.getStringExtra("dataID");
            openClassJumpTag = intent.getIntExtra("openClassJumpTag", -1);
            studioId = intent.getStringExtra("studioId");
        }
        initView();
        bindClickListeners();
        // Clears the overlay before loadOrderDetail immediately shows the loading view again.
        hideLoading();
        loadOrderDetail(dataId);
    }

    /**
     * Used when the activity is reused for a new intent, such as a WeChat callback: setIntent
     * keeps getIntent current and handleIntent routes the intent to onReq or onResp.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    /**
     * The swipe spinner is stopped at once; progress is shown by the overlay loading view that
     * loadOrderDetail opens.
     */
    @Override
    public void onRefresh() {
        msrl.setRefreshing(false);
        loadOrderDetail(dataId);
    }

}
