/*
 * Runs an order-confirmation and payment screen. It loads the product detail for dataId, lets the
 * user pick Alipay or WeChat, asks the server to place the order, and hands the returned payment
 * data to the chosen SDK. Both SDK paths end in loadOrderStatus, which queries the server and
 * opens OrderResultActivity on a paid or settled status. As the IWXAPIEventHandler, the activity
 * receives WeChat results through wxApi.handleIntent in onCreate and onNewIntent. The shared
 * fields orderId, dataId, tenantId and productType come from the launching intent and the detail
 * response, and the pay response may replace them before the status query reads orderId.
 */
package com.zalvodex.guorentong.teachcommune.wxapi;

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
 * Serves as the payment screen, the WeChat response handler and the pull-to-refresh listener.
 * Clicks on the back, submit and two payment rows all route to the single onClick below.
 */
public class WXPayEntryActivity2 extends BaseActivity implements
        IWXAPIEventHandler, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.title_back)
    public LinearLayout llTitleBack;

    @BindView(R.id.title_name)
    public TextView tvTitleName;

    @BindView(R.id.setting_top)
    public RelativeLayout rlHeader;

    @BindView(R.id.right_top_textview)
    public TextView rightTopTextview;

    @BindView(R.id.msrl)
    public MySwipeRefreshLayout msrl;

    @BindView(R.id.fl_net_state)
    public FrameLayout flNetState;

    @BindView(R.id.rlHorizontal)
    public RelativeLayout rlHorizontal;

    @BindView(R.id.rlVertical)
    public RelativeLayout rlVertical;

    @BindView(R.id.iv_product)
    public ImageView ivProduct;

    @BindView(R.id.tv_name)
    public TextView tvName;

    @BindView(R.id.tv_date)
    public TextView tvDate;

    @BindView(R.id.tv_org)
    public TextView tvOrg;

    @BindView(R.id.tv_price)
    public TextView tvPrice;


    @BindView(R.id.ll_price)
    public LinearLayout llPrice;

    @BindView(R.id.tv_confirm_price)
    public TextView tvConfirmPrice;

    @BindView(R.id.rl_ali_pay)
    public RelativeLayout rlAliPay;
    @BindView(R.id.iv_pay_ali)
    public ImageView ivPayAli;

    @BindView(R.id.iv_pay_wechat)
    public ImageView ivPayWechat;

    @BindView(R.id.iv_ali_pay_icon)
    public ImageView ivAliPayIcon;

    @BindView(R.id.iv_wechat_pay_icon)
    public ImageView ivWechatPayIcon;

    @BindView(R.id.rl_wechat_pay)
    public RelativeLayout rlWechatPay;

    @BindView(R.id.view_alipay_line)
    public View viewAlipayLine;

    @BindView(R.id.tv_submit_pay)
    public TextView tvSubmitPay;

    @BindView(R.id.save_layout)
    public RelativeLayout saveLayout;



    @BindView(R.id.tvProductName)
    public TextView tvProductName;

    @BindView(R.id.iv_product_v)
    public ImageView iv_product_v;

    @BindView(R.id.tvPriceV)
    public TextView tvPriceV;


    @BindView(R.id.top_relative_login)
    public RelativeLayout topRelativeLogin;


    //自定义 弹出 dialog
    public CustomBVideoDialog.VideoDialogBuilder dialogBuilder;
    // 自定义 dialog
    public CustomBVideoDialog dialog;
    /**
     * Starts from the "orderID" extra, which start() never sets, so it can be null at first. A
     * non-empty order id from the detail response replaces it, and so does one from the pay
     * response. loadOrderStatus reads it after either SDK returns.
     */
    public String orderId;
    /**
     * Fills the "%s"-style URL templates for the detail and pay requests. A successful pay
     * response with a non-empty data id replaces it.
     */
    public String dataId;
    public String tenantId;
    /**
     * Defaults to -1 when the extra is missing and is forwarded unchanged to OrderResultActivity.
     */
    public int openClassJumpTag;
    public String studioId;
    /**
     * Created in onCreate before any intent is handled. onNewIntent and startWechatPay both assume
     * it is already set.
     */
    public IWXAPI wxApi;
    /**
     * Set from the detail response. It picks the placeholder image, whether the date row shows,
     * the wording of failure toasts and the label of the info-change dialog button. The click
     * handler passes it to requestPayOrder.
     */
    public int productType;

    /**
     * 1 横向 2 竖向
     */
    public int productInfoStyle;
    /**
     * Only STYLE_VERTICAL is tested in initView, so any other flag value, including an unknown
     * one, shows the horizontal layout.
     */
    public static final int STYLE_HORIZONTAL = 1;
    public static final int STYLE_VERTICAL = 2;
    //横向默认
    public static final int STYLE_HORIZONTAL_DEFAULT = STYLE_HORIZONTAL;

    /**
     * These are the user's choices on screen, not the server codes. requestPayOrder expects
     * payType 1 for Alipay and 0 for WeChat, and onClick converts between the two.
     */
    public static final int PAY_METHOD_ALI = 1;
    public static final int PAY_METHOD_WECHAT = 2;
    /**
     * Stays -1 until a payment row is tapped. Submitting in that state only shows the
     * select_pay_method toast.
     */
    public int payMethod = -1;

    /**
     * 创建图片处理
     *
     * @return 图片配置对象
     */
    private DisplayImageOptions createImageOptions(int type) {
        // 图片处理选项
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true);

        // Maps the product type to placeholder images for empty or failed loads. Type 1 uses the
        // project cover and 2 uses the certificate; 0 and every other value fall back to the video
        // default. For example, productType 5 shows play_video_default.
        if (type == 0) {
            //默认 音视频
            builder.showImageForEmptyUri(cn.jzvd.R.drawable.play_video_default)
                    .showImageOnFail(cn.jzvd.R.drawable.play_video_default);
        } else if (type == 1) {
            //默认项目封面
            builder.showImageForEmptyUri(R.drawable.project_default)
                    .showImageOnFail(R.drawable.project_default);
        } else if (type == 2) {
            //默认证书
            builder.showImageForEmptyUri(R.drawable.certification_default)
                    .showImageOnFail(R.drawable.certification_default);
        } else {
            //默认 音视频
            builder.showImageForEmptyUri(cn.jzvd.R.drawable.play_video_default)
                    .showImageOnFail(cn.jzvd.R.drawable.play_video_default);
        }

        // Every call builds fresh options with memory and disk caching and RGB_565 decoding.
        return builder.build();
    }


    /**
     * 加载数据失败
     */
    private void showNetErrorView() {
        // The four state helpers toggle the three children that initView adds to flNetState,
        // keeping at most one of them visible. hideLoading hides the whole container instead.
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Built while the activity is constructed on the main thread, so handleMessage runs on the UI
     * thread even though the Alipay worker thread posts to it. Only what == 1, sent by
     * payWithAlipay, is acted on.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 支付宝支付结果
                case 1: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResultStatus();
                    payResult.getResult();
                    //发起查询
                    loadOrderStatus(orderId);
                    break;
                }
                default:
                    break;
            }
        }
    };


    /**
     * 加载中
     */
    private void showLoading() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * 空数据
     */
    private void showEmptyView() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏加载状态
     */
    private void hideLoading() {
        flNetState.setVisibility(View.GONE);
    }


    /**
     * Launches the screen with only the style flag and "dataID". Callers needing an initial order
     * id or studio data must build their own intent with the keys read in onCreate.
     */
    public static void start(Context context, int productInfoStyleFlag, String dataId) {

        Intent intent = null;
        try {
            // The target activity is looked up by its full class name at run time, so a renamed or
            // moved class is not caught at compile time.
            intent = new Intent(context, Class.forName("com.zalvodex.guorentong.buildingedu.wxapi.WXPayEntryActivity"));

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }


        // These keys must match the ones onCreate reads: "productInfoStyleFlag" and "dataID", with
        // a capital ID.
        intent.putExtra("productInfoStyleFlag", productInfoStyleFlag);
        intent.putExtra("dataID", dataId);
        context.startActivity(intent);

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_order_confirm;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The WeChat API is created and given the launch intent before the extras are read, so a
        // WeChat result that starts this activity reaches onResp. The same app id string is used
        // for registration and in PayReq, and all three must match.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        wxApi.handleIntent(getIntent(), this);
        //appId 注册到微信
        wxApi.registerApp("YOUR_WX_APP_ID");

        // Reads the launch extras. The style defaults to horizontal and openClassJumpTag to -1,
        // while missing string extras stay null.
        Intent intent = getIntent();
        if (null != intent) {
            orderId = intent.getStringExtra("orderID");
            //横向1 竖向 2
            productInfoStyle = intent.getIntExtra("productInfoStyleFlag", STYLE_HORIZONTAL_DEFAULT);
            dataId = intent.getStringExtra("dataID");
            openClassJumpTag = intent.getIntExtra("openClassJumpTag", -1);
            studioId = intent.getStringExtra("studioId");
        }
        // initView must run after productInfoStyle is read, because it picks the visible product
        // layout. loadOrderDetail runs last and switches the overlay from hidden to loading.
        initView();
        bindClickListeners();
        hideLoading();

        loadOrderDetail(dataId);
    }


    private void bindClickListeners() {
        // All four views share this activity as their listener, and onClick tells them apart by
        // view id.
        llTitleBack.setOnClickListener(this);
        tvSubmitPay.setOnClickListener(this);
        rlAliPay.setOnClickListener(this);
        rlWechatPay.setOnClickListener(this);
    }


    private void initView() {

        // The same CommonUtils.isEquals check is repeated for the Alipay row further down, so the
        // WeChat row, its divider and the Alipay row all follow one condition.
        if (CommonUtils.isEquals("buildingedu", "minzheng")) {
            rlWechatPay.setVisibility(View.GONE);
            viewAlipayLine.setVisibility(View.GONE);
        } else {

            rlWechatPay.setVisibility(View.VISIBLE);
            viewAlipayLine.setVisibility(View.VISIBLE);

        }

        // The three state views are added here exactly once. Adding a view that already has a
        // parent throws IllegalStateException, so initView must not run twice.
        flNetState.setVisibility(View.GONE);
        flNetState.addView(emptyView);
        flNetState.addView(netFailView);
        flNetState.addView(loadingView);

        // The cast assumes rlHeader sits in a LinearLayout. The top margin equal to the status bar
        // height keeps the header below the status bar.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlHeader.getLayoutParams();
        layoutParams.setMargins(0, CommonUtils.getStatusBarHeight(WXPayEntryActivity2.this), 0, 0);
        rlHeader.setLayoutParams(layoutParams);

        tvTitleName.setText(R.string.settle_account);


        if (productInfoStyle == STYLE_VERTICAL) {
            rlVertical.setVisibility(View.VISIBLE);
            rlHorizontal.setVisibility(View.GONE);
        } else {
            rlHorizontal.setVisibility(View.VISIBLE);
            rlVertical.setVisibility(View.GONE);
        }


        // The null check lets a layout without the refresh view still load. onRefresh, however,
        // uses msrl without a check.
        if (null != msrl) {
            msrl.setColorSchemeResources(R.color.colorPrimary);
            msrl.setOnRefreshListener(this);
        }


        // Starts enabled. handlePayDetail disables it after any non-zero server flag, and a
        // successful detail load enables it again.
        tvSubmitPay.setEnabled(true);


        if (CommonUtils.isEquals("buildingedu", "minzheng")) {
            rlAliPay.setVisibility(View.GONE);
        } else {

            rlAliPay.setVisibility(View.VISIBLE);

        }


    }


    /**
     * 点击重试
     *
     * @param view 视图
     */
    @Override
    public void onNetRetry(View view) {
        // Retrying from the error view repeats the same detail request with the current dataId.
        super.onNetRetry(view);
        loadOrderDetail(dataId);
    }

    /**
     * Requests coming from WeChat are ignored; only responses matter to this screen.
     */
    @Override
    public void onReq(BaseReq req) {

    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // setIntent makes later getIntent calls return the newest intent. handleIntent then
        // decodes it and calls onResp when it carries a WeChat result.
        setIntent(intent);
        wxApi.handleIntent(intent, this);


    }


    @Override
    public void onResp(BaseResp resp) {
        //发起查询
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            loadOrderStatus(orderId);
        }

    }


    /**
     * 服务器刷新数据
     */
    @Override
    public void onRefresh() {
        // The refresh spinner stops at once, because loadOrderDetail shows its own loading
        // overlay.
        msrl.setRefreshing(false);
        loadOrderDetail(dataId);

    }

    /**
     * 查询支付状态
     *
     * @param orderId
     */
    private void loadOrderStatus(String orderId) {

        // The loading dialog is dismissed in both callbacks. It stays up only when the activity is
        // already finishing, in which case nothing else happens.
        showLoadingDialog();


        RequestParams params = new RequestParams();
        params.put("orderId", orderId);

        // The token header is set on the shared httpClient before each request, so it always
        // carries the current user's token.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        String urlOrderCheck = UrlConfig.newInstance().getOrderCheckUrl(this);
        httpClient.get(urlOrderCheck, params, new JsonResponseHandler() {
            @Override
            public void onResponseFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

                // Each callback checks this first, so nothing touches views or starts screens once
                // the activity is finishing or destroyed.
                if (WXPayEntryActivity2.this.isFinishing() || WXPayEntryActivity2.this.isDestroyed()) {
                    return;
                }

                dismissLoadingDialog();

            }

            @Override
            public void onResponseSuccess(int statusCode, Header[] headers,
                               byte[] responseBody) {
                if (WXPayEntryActivity2.this.isFinishing() || WXPayEntryActivity2.this.isDestroyed()) {
                    return;
                }

                dismissLoadingDialog();

                try {
                    // The body is decoded with the platform default charset. Any parse or
                    // null-data exception falls to the catch and is only logged.
                    String str = new String(responseBody);
                    Gson gson = new Gson();
                    OrderCheckBean bean = gson.fromJson(str, OrderCheckBean.class);
                    if (bean.isSuccess()) {
                        OrderCheckBean.DataBean data = bean.getData();
                        if (null != data) {
                            int orderStatus = data.getStatus();
                            // Status 1 and 2 both open OrderResultActivity with dataID, dataType
                            // and openClassJumpTag, and only status 1 also passes studioId. The
                            // three dataType branches add the same extras. Status 3 shows a toast,
                            // and other statuses do nothing. For example, status 2 with dataType 1
                            // starts the result screen without studioId. This screen is not
                            // finished here.
                            switch (orderStatus) {
                                case 1:
                                    Intent intent = new Intent(WXPayEntryActivity2.this, OrderResultActivity.class);
                                    intent.putExtra("dataID", data.getDataId());
                                    int dataType = data.getDataType();
                                    intent.putExtra("dataType", dataType);

                                    if (dataType == 0) {
                                        intent.putExtra("studioId", studioId);
                                        intent.putExtra("openClassJumpTag", openClassJumpTag);
                                        WXPayEntryActivity2.this.startActivity(intent);
                                    } else if (dataType == 1) {
                                        intent.putExtra("studioId", studioId);
                                        intent.putExtra("openClassJumpTag", openClassJumpTag);
                                        WXPayEntryActivity2.this.startActivity(intent);

                                    } else {
                                        intent.putExtra("studioId", studioId);
                                        intent.putExtra("openClassJumpTag", openClassJumpTag);
                                        WXPayEntryActivity2.this.startActivity(intent);
                                    }

                                    break;
                                case 2:

                                    Intent intentX = new Intent(WXPayEntryActivity2.this, OrderResultActivity.class);
                                    intentX.putExtra("dataID", data.getDataId());
                                    int dataTypeX = data.getDataType();
                                    intentX.putExtra("dataType", dataTypeX);

                                    if (dataTypeX == 0) {
                                        intentX.putExtra("openClassJumpTag", openClassJumpTag);
                                        WXPayEntryActivity2.this.startActivity(intentX);
                                    } else if (dataTypeX == 1) {
                                        intentX.putExtra("openClassJumpTag", openClassJumpTag);
                                        WXPayEntryActivity2.this.startActivity(intentX);
                                    } else {
                                        intentX.putExtra("openClassJumpTag", openClassJumpTag);
                                        WXPayEntryActivity2.this.startActivity(intentX);
                                    }
                                    break;
                                case 3:
                                    CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.order_invalid));
                                    break;
                                default:
                                    break;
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
     * 加载订单
     *
     * @param dataId
     */
    private void loadOrderDetail(String dataId) {

        // Shows the overlay loading view, not the dialog that the pay and status requests use.
        showLoading();
        RequestParams params = new RequestParams();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        String urlProductDetail = UrlConfig.newInstance().getProductDetailUrl(this);
        // The detail URL is the template formatted with dataId. The params object is empty, so the
        // id travels only in the path.
        httpClient.get(String.format(urlProductDetail, dataId), params, new JsonResponseHandler() {
            @Override
            public void onResponseFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {


                if (WXPayEntryActivity2.this.isFinishing() || WXPayEntryActivity2.this.isDestroyed()) {
                    return;
                }

                // Leaves the error view showing. Its retry goes through onNetRetry, which repeats
                // this request.
                showNetErrorView();

            }

            @Override
            public void onResponseSuccess(int statusCode, Header[] headers,
                               byte[] responseBody) {

                if (WXPayEntryActivity2.this.isFinishing() || WXPayEntryActivity2.this.isDestroyed()) {
                    return;
                }

                hideLoading();

                try {
                    // Re-enabled on every successful response, even one whose bean reports
                    // failure. A refresh therefore undoes a disable left by an earlier pay
                    // attempt.
                    tvSubmitPay.setEnabled(true);
                    String str = new String(responseBody);
                    Gson gson = new Gson();
                    OrderDetailBean bean = gson.fromJson(str, OrderDetailBean.class);
                    if (bean.isSuccess()) {
                        OrderDetailBean.DataBean data = bean.getData();
                        if (null != data) {
                            final OrderDetailBean.VoEntity voEntity = data.getVoEntity();
                            if (null != voEntity) {
                                String productName = voEntity.getProductName();

                                // An empty order id in the response keeps the current value, for
                                // example one passed in through the "orderID" extra.
                                if (!CommonUtils.isEmpty(voEntity.getOrderId())) {
                                    orderId = voEntity.getOrderId();
                                }
                                // Stored for the pay request even when it is null. The pay request
                                // sends it unchecked.
                                tenantId = voEntity.getTenantId();
                                String logo = voEntity.getLogo();
                                String sellerName = voEntity.getSellerName();
                                String daysExpire = voEntity.getDaysExpire();
                                String salePrice = voEntity.getSalePrice();
                                int studyTimeConfig = voEntity.getStudyTimeConfig();
                                productType = voEntity.getProductType();

                                // The horizontal and vertical views are both filled every time,
                                // but only the one made visible in initView is seen. Prices appear
                                // as "¥" plus the raw string, so "99.00" becomes "¥99.00".
                                tvName.setText(productName);
                                tvOrg.setText(sellerName);

                                tvPrice.setText("¥" + salePrice);

                                tvConfirmPrice.setText("¥" + salePrice);

                                // The placeholder is chosen from the freshly stored productType,
                                // so a type-2 product shows the certificate default until its logo
                                // loads.
                                imageLoader.displayImage(logo, ivProduct, createImageOptions(productType));
                                imageLoader.displayImage(logo, iv_product_v, createImageOptions(productType));


                                // The date row shows only for product types 0 and 1.
                                // studyTimeConfig 0 shows the long-term text, 1 puts daysExpire
                                // into the days template ("30" gives the 30-day text), 2 shows
                                // daysExpire as is, and any other value shows the unknown-time
                                // text.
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


                                //商品名称
                                tvProductName.setText(productName);
                                //应缴金额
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
     * 下单
     * payType=0微信支付，1支付宝支付
     *
     * @param dataId
     * @param payType
     */
    private void requestPayOrder(String dataId, String orderId, String tenantId, int payType, int productType) {
        // Takes its ids as parameters. onClick passes the current field values, which the detail
        // response or an earlier pay response may have updated.
        showLoadingDialog();

        //请求头
        RequestParams params = new RequestParams();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        String urlProductsPay = UrlConfig.newInstance().getProductsPayUrl(this);
        // dataId goes into the URL path, while payforType, orderId and tenantId are sent as form
        // parameters of the POST.
        String url = String.format(urlProductsPay, dataId);
        params.put("payforType", payType);
        //订单编号
        params.put("orderId", orderId);
        //租户id
        params.put("tenantId", tenantId);

        httpClient.post(url, params, new JsonResponseHandler() {
            @Override
            public void onResponseFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

                if (WXPayEntryActivity2.this.isFinishing() || WXPayEntryActivity2.this.isDestroyed()) {
                    return;
                }

                dismissLoadingDialog();

                try {
                    // An error body is parsed as BaseBean, and the server's message is shown when
                    // it reports failure. A missing body makes new String throw, and that or any
                    // parse error lands in the catch, which shows net_abnormal.
                    String str = new String(bytes);
                    Gson gson = new Gson();
                    BaseBean bean = gson.fromJson(str, BaseBean.class);
                    if (!bean.isSuccess()) {
                        CommonUtils.showToast(WXPayEntryActivity2.this, bean.getMessage());
                    }
                } catch (Exception e) {
                    CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.net_abnormal));
                }

            }

            @Override
            public void onResponseSuccess(int statusCode, Header[] headers,
                               byte[] responseBody) {
                if (WXPayEntryActivity2.this.isFinishing() || WXPayEntryActivity2.this.isDestroyed()) {
                    return;
                }
                dismissLoadingDialog();
                try {
                    // Exceptions from parsing or from starting either SDK are caught here and only
                    // logged, after the loading dialog has already been dismissed.
                    handlePayDetail(responseBody, payType, productType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }


    private void handlePayDetail(byte[] responseBody, int payType, int productType) {
        String str = new String(responseBody);
        Gson gson = new Gson();
        // Acts only when the bean reports success with non-null data. Otherwise the method returns
        // silently and leaves the submit button as it was.
        PayDetailFromProductBean bean = gson.fromJson(str, PayDetailFromProductBean.class);
        if (bean.isSuccess()) {
            PayDetailFromProductBean.DataBean data = bean.getData();
            if (null != data) {
                // 0 为下单成功，其余为各类失败状态
                int payFlag = data.getMsg();
                // Flag 0 stores any new non-empty data and order ids before the SDK starts, so the
                // later status query uses the new order. payType 0 passes the string from
                // data.getP() to startWechatPay. payType 1 passes it to Alipay when it is
                // non-empty, and otherwise shows a toast and disables submit.
                switch (payFlag) {
                    case 0:
                        if (!CommonUtils.isEmpty(data.getDataId())) {
                            dataId = data.getDataId();
                        }
                        if (!CommonUtils.isEmpty(data.getOrderId())) {
                            orderId = data.getOrderId();
                        }
                        if (payType == 0) {
                            startWechatPay(data.getP());
                        } else if (payType == 1) {
                            String orderInfo0 = data.getP();
                            if (!CommonUtils.isEmpty(orderInfo0)) {
                                payWithAlipay(orderInfo0);
                            } else {
                                CommonUtils.showToast(WXPayEntryActivity2.this, "数据异常");

                                tvSubmitPay.setEnabled(false);
                                return;
                            }
                        }
                        break;
                    // Most failure flags show their message, set result code 25 and finish, so the
                    // caller can react to the same code for all of them. Flag 7 has no case and
                    // falls to the default data_error path.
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

                        // Flag 6 does not finish right away. The dialog's button later sets result
                        // 25 and finishes.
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

                        // The message for a removed student depends on productType: 0 uses the
                        // course text, 1 the organisation text, and anything else the generic
                        // text. Flag 14 below follows the same pattern.
                        if (productType == 0) {
                            //机构学生或者学生被删除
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

                // Runs after the switch, so submit stays enabled only for flag 0. For flag 6 it is
                // disabled while the dialog is open. For the finishing flags it is disabled on a
                // screen that is closing.
                if (payFlag != 0) {
                    tvSubmitPay.setEnabled(false);
                } else {
                    tvSubmitPay.setEnabled(true);
                }
            }
        }

    }


    /**
     * 商品信息变更提示 dialog
     */
    private void showEnrollDialog(String title, int productType) {
        // Any earlier dialog is dismissed before a new builder replaces it, so at most one
        // info-change dialog is shown.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.VideoDialogBuilder(this);

        //标题
        dialogBuilder.setTitle(title);
        //按钮
        String btn = "";
        // Product types 0 and 1 label the button enroll_again, and other types label it close. The
        // click handler is the same either way: dismiss, set result 25 and finish.
        if (productType == 0) {
            btn = getString(R.string.enroll_again);
        } else if (productType == 1) {
            btn = getString(R.string.enroll_again);
        } else {
            btn = getString(R.string.close);
        }
        dialogBuilder.setPositiveButton(btn, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                //返回上一页
                setResult(25);
                finish();

                // The analytics call runs after finish(), which only schedules the activity's
                // teardown, so the tap is still recorded.
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });

        //创建自定义dialog
        dialog = dialogBuilder.create(1);

        // Touching outside the dialog does not dismiss it, so the button is the normal way out.
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();
    }


    /**
     * 微信支付
     */
    private void startWechatPay(String resultJsonString) {
        // The JSON string from the pay response is parsed into WxPayDataBean, and its fields are
        // copied into the PayReq. sendReq only hands the request to WeChat, and the outcome
        // arrives later through onResp.
        WxPayDataBean orderBean = JsonParser.fromJson(resultJsonString, WxPayDataBean.class);
        PayReq request = new PayReq();
        // Must be the same app id that was registered in onCreate.
        request.appId = "YOUR_WX_APP_ID";
        request.partnerId = orderBean.getPartnerid();
        request.prepayId = orderBean.getPrepayid();
        request.timeStamp = orderBean.getTimestamp();
        request.packageValue = orderBean.getPackageX();
        request.sign = orderBean.getSign();
        request.extData = "app data"; // optional
        request.nonceStr = orderBean.getNoncestr();
        wxApi.sendReq(request);
    }


    /**
     * 支付宝支付
     *
     * @param orderInfo
     */
    private void payWithAlipay(final String orderInfo) {

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // payV2 blocks until the Alipay flow ends, which is why it runs on a separate
                // thread instead of the UI thread.
                PayTask alipay = new PayTask(WXPayEntryActivity2.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                // The result map travels as msg.obj with what = 1, the only case handleMessage
                // handles. Changing either side breaks the hand-off.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        // Each submit starts a new thread. The fast-click check in onClick is what limits repeated
        // starts.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back://返回
                // ClickUtils.isFastClick drops a tap that follows another too quickly, so a double
                // tap neither finishes twice nor submits two orders.
                if (!ClickUtils.isFastClick()) {
                    finish();
                }
                break;
            case R.id.rl_ali_pay:
                // Tapping a payment row marks its icon checked, resets the other icon and records
                // the choice. Nothing is sent until submit.
                ivPayAli.setBackgroundResource(com.live.genseelib.R.drawable.checked);
                ivPayWechat.setBackgroundResource(R.drawable.choose_course);
                payMethod = PAY_METHOD_ALI;
                break;
            case R.id.rl_wechat_pay:
                ivPayWechat.setBackgroundResource(com.live.genseelib.R.drawable.checked);
                ivPayAli.setBackgroundResource(R.drawable.choose_course);
                payMethod = PAY_METHOD_WECHAT;
                break;
            case R.id.tv_submit_pay:
                if (!ClickUtils.isFastClick()) {
                    // The screen constant is converted to the server payType: PAY_METHOD_ALI (1)
                    // sends payType 1, and PAY_METHOD_WECHAT (2) sends payType 0, but only when
                    // WeChat is installed. Otherwise a toast asks the user to install it.
                    if (payMethod == PAY_METHOD_ALI) {
                        requestPayOrder(dataId, orderId, tenantId, 1, productType);
                    } else if (payMethod == PAY_METHOD_WECHAT) {
                        if (CommonUtils.isWeChatInstalled(this)) {
                            requestPayOrder(dataId, orderId, tenantId, 0, productType);
                        } else {
                            CommonUtils.showToast(this, getString(R.string.no_install_wechat));
                        }
                    } else {
                        CommonUtils.showToast(this, getString(R.string.select_pay_method));
                    }

                }

                break;

        }
        // Every click is reported to analytics, including back and submit taps that the fast-click
        // check ignored.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


}
