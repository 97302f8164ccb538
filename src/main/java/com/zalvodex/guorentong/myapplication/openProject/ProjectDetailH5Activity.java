/*
 * Shows one training project: a WebView loads the H5 detail page, and a separate JSON request
 * fetches the project info that drives the bottom action bar (add-to-cart and enroll buttons plus
 * a status chip). onStart runs both loads every time the screen becomes visible, and
 * pull-to-refresh repeats them without the full-screen loader. The add-to-cart and enroll taps
 * pass through handleEnrollClick and then startEnroll. Depending on enrollBtnState, these enroll
 * over HTTP, add to the cart or generate an order through view models, or query the entrance state
 * to open the project or class selection. The fields filled from the detail response are shared
 * state that every later action reads, so the actions rely on that response having arrived. Each
 * request stores its client in httpClient, and onStop cancels all requests on it.
 */
package com.zalvodex.guorentong.myapplication.openProject;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.jiguang.share.android.api.PlatActionListener;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.EnrollProjectResponseBean;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.GenerateOrderResponseBean;
import com.zalvodex.guorentong.myapplication.bean.GenerateOrderResponseData;
import com.zalvodex.guorentong.myapplication.bean.Project;
import com.zalvodex.guorentong.myapplication.bean.ProjectEntranceStateBean;
import com.zalvodex.guorentong.myapplication.bean.RegistrationSourceBean;
import com.zalvodex.guorentong.myapplication.bean.TrainProjectDetailBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.mine.account.LoginUtilsKt;
import com.zalvodex.guorentong.myapplication.mine.pay.ShoppingCartActivity;
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.CartAddCommodityViewModel;
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.GenerateOrderViewModel;
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.ImmediatePaymentViewModel;
import com.zalvodex.guorentong.myapplication.project.ProjectActivity;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.study.StudyFragment;
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;

import api.ApiResponse;
import api.HttpClientProvider;

import share.ShareHelper;
import share.ShareParamsBuilder;
import share.SharePlatform;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;

import callback.JsonResponseHandler;
import net.StringResponseHandler;

import app.util.ClickUtils;
import app.util.CommonUtils;
import app.util.CourseTypeKeys;
import app.util.EventBusUtils;
import app.util.LogUtils2;
import app.util.ResponseParser;
import app.util.UrlConfig;
import app.util.UrlRouter;

/**
 * Registers itself as the click listener for the share, back, status-chip, add-cart and enroll
 * views, and as the pull-to-refresh listener, so those events all arrive in onClick and onRefresh
 * below.
 */
public class ProjectDetailH5Activity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
        EnrollExplainBottomSheetDialogFragment.Host {
    public static final String TAG = ProjectDetailH5Activity.class.getSimpleName();
    public RelativeLayout relativeLayout;
    public MyWebView webView;
    public TextView tvAddCart;
    public Project project;
    /**
     * Parsed from the "openProjectId" string extra in onCreate and onNewIntent, or -1 when that
     * extra is empty. It is sent with every request and embedded in the detail, share, cart and
     * order calls.
     */
    public long projectId;
    /**
     * Replaced by each successful detail response; infoBean is its info section and also supplies
     * the resource and org ids recorded before a login redirect.
     */
    public TrainProjectDetailBean detailBean;
    public TrainProjectDetailBean.DataBean.InfoBean infoBean;
    public FrameLayout flClassDetail;
    public TextView textView;
    /**
     * Set in onClick before handleEnrollClick runs: true for the enroll button, false for
     * add-to-cart. It later decides whether a successful enroll generates an order or adds to the
     * cart, and it is passed on to the pay page and the complete-info screen.
     */
    public boolean enrollDirect = false;
    /**
     * From the detail response. 1 gives the full action bar driven by enrollBtnState; 0 shows at
     * most an enter button; any other value hides every button.
     */
    public int enrollState;
    /**
     * Server button state compared with the STATE_ constants below and with the raw values 7 and
     * 8. It chooses both the bar's look in updateActionButtons and the action taken in
     * startEnroll.
     */
    public int enrollBtnState;
    public Button btnRefresh;
    public TextView tvEmpty;
    public ProgressBar pbEmptyLoader;
    public RelativeLayout emptyContainer;
    public LinearLayout llDetail;
    /**
     * True between onStop and the end of onStart. The entrance-state success handlers drop their
     * result while it is set, so no screen is launched from a stopped activity.
     */
    public boolean stopped;
    /**
     * Reassigned from the provider by every request method, so onStop cancels requests on
     * whichever client was stored last.
     */
    private AsyncHttpClient httpClient;
    public ShareHelper shareHelper;
    /**
     * Set by handler message 1 once the background download decodes; it is read only when the
     * share parameters are first built.
     */
    public Bitmap shareBitmap;
    public String detailUrl;
    public String projectName;
    public String orgName;
    public ImageView ivBack;
    public TextView tvShare;
    public Bitmap defaultBitmap;
    public String shareTitle;
    public String shareUrl;
    public int shareType;
    public String shareText;
    /**
     * Cover image path from the detail response. loadImage downloads it for sharing, and handler
     * message 2 clears it when that download throws.
     */
    public String imagePath;
    public PlatActionListener platActionListener;
    public SwipeRefreshLayout swipeRefreshLayout;
    public CustomBVideoDialog.VideoDialogBuilder dialogBuilder;
    /**
     * Kept so that a new showReEnrollDialog call can dismiss the previous dialog before showing
     * another.
     */
    public CustomBVideoDialog reEnrollDialog;
    /**
     * When this or invoiceState equals 1, a verify-failed or state-8 enroll opens the
     * complete-info screen instead of calling the enroll endpoint.
     */
    public int requireState;
    public RelativeLayout rlTop;
    public CartAddCommodityViewModel cartAddCommodityViewModel;
    /**
     * Also passed to the complete-info screen so that it receives the same invoice flag.
     */
    public int invoiceState;
    public ImmediatePaymentViewModel immediatePaymentViewModel;
    public GenerateOrderViewModel generateOrderViewModel;
    /**
     * 1 makes the add-to-cart button visible when enrollState is 1; any other value hides it.
     */
    public int shopCartState;
    /**
     * Sent with order generation and to the complete-info screen; it comes from the detail
     * response.
     */
    public String tenantId;
    public ConstraintLayout clEnroll;
    public TextView tvEnroll;
    public ConstraintLayout clState;
    public TextView tvState;
    public ImageView ivState;
    /**
     * 0 means the fee description is unread. handleEnrollClick then shows the description sheet
     * and stops instead of enrolling.
     */
    public int readDescFlag;
    public String description;
    /**
     * Stays -1 until the detail response arrives. Only the value 0 switches the enroll label to
     * "进入项目"; any other value gives "在线报名".
     */
    public int payService = -1;
    /**
     * Possible values of enrollBtnState. The values 7 and 8 are handled in the switches too but
     * have no constant here.
     */
    public static final int STATE_VERIFY_PASS = 0;
    public static final int STATE_ENTER_PROJECT = 1;
    public static final int STATE_FULL = 2;
    public static final int STATE_ENDED = 3;
    public static final int STATE_VERIFYING = 4;
    public static final int STATE_VERIFY_FAILED = 5;
    public static final int STATE_NOT_STARTED = 6;
    //7 首次加载, 8 下拉刷新
    public int loadMode = 7;
    /**
     * Created on the activity's thread. It receives message 1 (decoded bitmap) and 2 (download
     * failed) from loadImage, and 15 or 16 carrying a ready-made toast string. It is also handed
     * to the share listener built in showShareDialog. Messages arriving after finish or destroy
     * are dropped because the views may be gone.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (isFinishing() || isDestroyed()) {
                return;
            }
            switch (msg.what) {
                case 1: {
                    //当网络资源的图片解析完毕的时候，使用Handle对象发一个消息，这样UI线程就会更新图片的显示
                    shareBitmap = (Bitmap) msg.obj;
                    tvShare.setVisibility(View.VISIBLE);
                    break;
                }

                // Download failed: the share entry is still shown, but imagePath is cleared so
                // that no remote image path is kept.
                case 2:
                    tvShare.setVisibility(View.VISIBLE);
                    imagePath = "";
                    break;
                // Both 15 and 16 only toast the String in obj; their handling is identical.
                case 15:
                    String error = (String) msg.obj;
                    CommonUtils.showToast(ProjectDetailH5Activity.this, error);
                    break;
                case 16:
                    String enrollMessage = (String) msg.obj;
                    CommonUtils.showToast(ProjectDetailH5Activity.this, enrollMessage);
                    break;
                default:
                    break;
            }
            if (CommonUtils.isEmpty("")) {
                tvShare.setVisibility(View.VISIBLE);
                tvShare.setVisibility(View.VISIBLE);
            } else {
                tvShare.setVisibility(View.GONE);
            }
        }

    };
    public String appInfo="";
    public boolean fromMyProjectList=false;

    /**
     * Passes the id as text; onCreate converts it with Long.valueOf. For example, "1024" gives
     * projectId 1024, an empty id gives -1, and non-numeric text throws NumberFormatException in
     * onCreate.
     */
    public static void startProjectDetail(Context context, String gspProjectId) {
        Intent intent = new Intent(context, ProjectDetailH5Activity.class);
        intent.putExtra("openProjectId", gspProjectId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_project_detail_h5;
    }


    /**
     * Order matters: projectId must be parsed before setupWebView, which builds detailUrl from it,
     * and the view models must exist before the observers below are attached. No data is loaded
     * here; onStart does that.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 设置状态栏黑色字符
        setLightStatusBar(true);
        setSwipeEnabled(false);

        setStatusBarPadding(true);
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        String openProjectId = intent.getStringExtra("openProjectId");
        if (!CommonUtils.isEmpty(openProjectId)) {
            // Long.valueOf accepts only decimal text, for example "1024"; anything else throws
            // before the views are set up.
            projectId = Long.valueOf(openProjectId);
        } else {
            projectId = -1L;
        }
        fromMyProjectList=intent.getBooleanExtra("fromMyProjectList",false);
        appInfo = CommonUtils.getAppInfo();
        // NewInstanceFactory builds each view model with its no-argument constructor. Scoping them
        // to this activity means their LiveData reaches the observers below only while the
        // activity is at least started.
        cartAddCommodityViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(CartAddCommodityViewModel.class);
        immediatePaymentViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(ImmediatePaymentViewModel.class);
        generateOrderViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(GenerateOrderViewModel.class);
        // initView must come first because setupWebView uses webView and swipeRefreshLayout, which
        // it looks up.
        initView();
        //web数据
        setupWebView();

        //数据处理 观察者模式监听
        cartAddCommodityViewModel.getResultData().observe(this, new Observer<ApiResponse>() {
            @Override
            public void onChanged(@Nullable ApiResponse result) {
                // A successful cart add re-enables both buttons, which startEnroll disabled while
                // the request ran, and then opens the shopping cart.
                tvAddCart.setEnabled(true);
                tvEnroll.setEnabled(true);
                ShoppingCartActivity.Companion.start(ProjectDetailH5Activity.this);
            }
        });
        // Any message from the cart request only re-enables the buttons; its text is not shown.
        cartAddCommodityViewModel.getMessageData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String result) {
                tvAddCart.setEnabled(true);
                tvEnroll.setEnabled(true);
            }
        });
        // Order-generation result. A null bean, data or msg stops silently. msg 0 means the order
        // was created: tradeStatus 1 (already paid) goes straight to the entrance check, and
        // otherwise a non-empty order id opens the pay page with enrollDirect. Other msg values do
        // nothing here.
        generateOrderViewModel.getResultData().observe(this, new Observer<GenerateOrderResponseBean>() {
            @Override
            public void onChanged(GenerateOrderResponseBean generateOrderBean) {
                if (generateOrderBean == null) {
                    return;
                }
                GenerateOrderResponseData responseData = generateOrderBean.getData();
                if (responseData == null) {
                    return;
                }
                Integer statusInteger = responseData.getMsg();
                if (statusInteger == null) {
                    return;
                }
                int status = statusInteger;
                if (status == 0) {
                    //生成订单成功
                    String productOrderId = responseData.getOrderId();
                    // Unboxed from the response, so a missing tradeStatus would throw at this
                    // point instead of falling through to the pay page.
                    int tradeStatus = responseData.getTradeStatus();
                    if (tradeStatus == 1) {
                        //支付成功
                        checkEntranceState();
                    } else if (!CommonUtils.isEmpty(productOrderId)) {//立即支付
                        CommonUtils.openOrderPay(ProjectDetailH5Activity.this, productOrderId, enrollDirect);
                    }
                }
            }
        });
        // Errors from order generation are shown as a toast exactly as received.
        generateOrderViewModel.getMessageData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String result) {
                CommonUtils.showToast(ProjectDetailH5Activity.this, result);
            }
        });
    }

    /**
     * This instance is reused for another project. It re-reads the id, re-finds the views and
     * rebuilds detailUrl, but loads nothing; loading is left to onStart. getIntent is not
     * replaced, so it still returns the first intent.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String openProjectId = intent.getStringExtra("openProjectId");
        if (!CommonUtils.isEmpty(openProjectId)) {
            projectId = Long.valueOf(openProjectId);
        } else {
            projectId = -1L;
        }
        fromMyProjectList=intent.getBooleanExtra("fromMyProjectList",false);
        appInfo = CommonUtils.getAppInfo();
        // Calling initView again re-registers the same listeners on the same views. setupWebView
        // then recomputes detailUrl from the new projectId.
        initView();
        //web数据
        setupWebView();
    }

    /**
     * Runs on every return to the foreground, for example after the login, pay or complete-info
     * screens. The detail data and the page are therefore reloaded each time, which refreshes
     * enrollBtnState and the bar.
     */
    @Override
    public void onStart() {
        super.onStart();
        loadMode = 7;
        loadDetailData();
        // The second call hands the same view and URL to the analytics JS bridge hook.
        webView.loadUrl(detailUrl);
        JSHookAop.loadUrl(webView, detailUrl);
        stopped = false;//界面设置为不是停止状态
    }

    /**
     * The activity is now hidden, so in-flight requests are cancelled with interruption; stopped
     * also blocks entrance-state results that are already on their way.
     */
    @Override
    public void onStop() {
        super.onStop();
        // Set before cancelling so that a callback racing the cancel still sees the stopped flag.
        stopped = true;
        //在onStop中停止http请求
        httpClient.cancelAllRequests(true);
    }

    /**
     * Looks up the views (several ids come from another package's R class), hides the share entry
     * and the action bar until data arrives, and wires clicks and refresh to this activity.
     */
    private void initView() {
        swipeRefreshLayout = findViewById(R.id.srl_h5);
        llDetail = findViewById(R.id.ll_detail);
        ivBack = findViewById(R.id.iv_back);
        rlTop = findViewById(R.id.rl_top);
        tvShare = findViewById( R.id.tv_share);
        webView = findViewById(R.id.html5_currency_webview);
        clEnroll = findViewById(R.id.cl_enroll);
        clState = findViewById(com.zalvodex.guorentong.buildingedu.R.id.clState);
        tvState = findViewById(com.zalvodex.guorentong.buildingedu.R.id.tvState);
        ivState = findViewById(com.zalvodex.guorentong.buildingedu.R.id.ivState);
        tvAddCart = findViewById(com.zalvodex.guorentong.buildingedu.R.id.tvAddCart);
        tvEnroll = findViewById( R.id.tv_enroll);
        flClassDetail = findViewById(R.id.ll_class_detail);
        btnRefresh = findViewById(R.id.net_fresh);
        //加载中的缺省页面
        tvEmpty = findViewById(com.zalvodex.guorentong.buildingedu.R.id.tv_empty);
        pbEmptyLoader = findViewById(R.id.pb_empty_loader);
        emptyContainer = findViewById(R.id.vg_empty_container);

        // The share entry stays hidden until the detail response or a handler message makes it
        // visible.
        tvShare.setVisibility(View.GONE);
        tvShare.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        clEnroll.setVisibility(View.GONE);
        tvAddCart.setOnClickListener(this);
        tvEnroll.setOnClickListener(this);
        clState.setOnClickListener(this);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
            swipeRefreshLayout.setProgressViewEndTarget(true, 250);
        }
        // Pushes the top bar down by the status bar height; for example, a 24 px status bar gives
        // a 24 px top margin. The cast requires rlTop's parent to be a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)rlTop.getLayoutParams();
        layoutParams.setMargins(0, CommonUtils.getStatusBarHeight(this), 0, 0);
        rlTop.setLayoutParams(layoutParams);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * Returns early when the web view is missing, which also leaves detailUrl unset, so the later
     * loads would get a null URL.
     */
    private void setupWebView() {
        if (webView == null) {
            return;
        }
        // SwipeRefreshLayout starts a refresh only when this returns false. A pull therefore
        // refreshes only when the page is at its top and the web view has not moved above its
        // padded top.
        swipeRefreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout parent, @Nullable View child) {
                boolean webMainCanScrollVertically = webView.canScrollVertically(-1);
                // For example, a top of 0 with padding 0 gives 0, which allows refresh; any
                // negative result means the view has shifted upward and blocks it.
                int top = webView.getTop() - webView.getPaddingTop();
                LogUtils2.d(TAG, "webMainCanScrollVertically-----" + webMainCanScrollVertically);
                LogUtils2.d(TAG, "top-----" + top);
                return webMainCanScrollVertically || top < 0;
            }
        });
        // The H5 page needs JavaScript. File access is turned off, including access from file URLs
        // to other files or to any origin.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        // Only a progress of 100 stops the pull-to-refresh spinner; intermediate values are
        // ignored. This is how a refresh ends, not through the detail data.
        webView.setMyOnProgressChangListener(new MyWebView.ProgressListener2() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    dismissRefreshing();
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels that load rather than proceeding, so the affected
                // resource or page does not display.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!CommonUtils.isEmpty(url)) {
                    if (url.startsWith("haleyaction://")) {
                        UrlRouter.getInstance().route(detailUrl, url, ProjectDetailH5Activity.this);
                    } else if (url.startsWith("https://") || url.startsWith("http://")) {
                        // A plain substring test, so "/o/tplay" anywhere in the URL, including its
                        // query, sends it to the router.
                        if (url.contains("/o/tplay")) {
                            UrlRouter.getInstance().route(detailUrl, url, ProjectDetailH5Activity.this);
                        } else {
                            view.loadUrl(url);
                            JSHookAop.loadUrl(view, url);
                        }
                    }
                }
                return true;
            }

            // WebView calls this request-based overload on API 24 and later, so the version check
            // always passes there. The body repeats the String overload's routing on the request's
            // URL.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= 21) {
                    //兼容5.0代码
                    String url = request.getUrl().toString();
                    if (!CommonUtils.isEmpty(url)) {
                        if (url.startsWith("haleyaction://")) {
                            UrlRouter.getInstance().route(detailUrl, url, ProjectDetailH5Activity.this);
                        } else if (url.startsWith("https://") || url.startsWith("http://")) {
                            if (url.contains("/o/tplay")) {
                                UrlRouter.getInstance().route(detailUrl, url, ProjectDetailH5Activity.this);
                            } else {
                                view.loadUrl(url);
                                JSHookAop.loadUrl(view, url);
                            }
                        }
                    }
                }
                return true;
            }

        });
        // Built from projectId with fixed string arguments; onStart, onRefresh and the re-enroll
        // dialog all load this same URL.
        detailUrl = UrlConfig.getInstance().getProjectDetailV2Url(ProjectDetailH5Activity.this, projectId + "", "411708562724286464", "13145854983311", "");

    }

    /**
     * 加载详情数据
     */
    private void loadDetailData() {
        // Fetches the detail JSON and copies its info fields into the shared state, then rebuilds
        // the bar. loadMode is 7 from onStart and 8 from onRefresh, and only 7 shows the
        // full-screen loader, so a pull-to-refresh keeps the page visible. Enroll results and the
        // re-enroll dialog call this with the mode left as it was.
        if (loadMode == 7) {
            showLoading();
        }
        httpClient = HttpClientProvider.getInstance(ProjectDetailH5Activity.this).getClient();
        // Sets the token header on the shared client, so later requests through that client send
        // it as well.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(ProjectDetailH5Activity.this));
        // The id is appended directly to the base URL; for example, projectId 1024 makes the URL
        // end in "1024", and -1 ends it in "-1".
        String url = UrlConfig.getInstance().getTrainProjectDetailV2Url(ProjectDetailH5Activity.this) + projectId;

        httpClient.get(url, new JsonResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    // The response can arrive after the user left, so UI work is skipped for a
                    // finishing or destroyed activity.
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    // Hides the loader 300 ms later rather than at once; see hideLoading.
                    hideLoading();
                    String responseString = new String(response);
                    llDetail.setVisibility(View.VISIBLE);
                    Gson gson = new Gson();
                    // A parse error, or a missing data or info section, throws inside this try and
                    // is swallowed by the catch. The fields assigned up to that point remain, and
                    // the bar is not rebuilt.
                    detailBean =  gson.fromJson(responseString, TrainProjectDetailBean.class);
                    infoBean = detailBean.getData().getInfo();
                    shopCartState = infoBean.getShopCartState();
                    tenantId = infoBean.getTenantId();
                    projectName = infoBean.getName();
                    invoiceState = infoBean.getInvoiceState();
                    orgName = infoBean.getOrgName();
                    enrollState = infoBean.getEnrollState();
                    enrollBtnState = infoBean.getEnrollBtnState();
                    imagePath = infoBean.getImagePath();
                    requireState = infoBean.getRequireState();
                    readDescFlag = infoBean.getReadDescFlag();
                    description = infoBean.getDescription();
                    payService= infoBean.getPayService();
                    // Must follow all of the assignments above, because it reads enrollState,
                    // enrollBtnState, shopCartState and payService.
                    updateActionButtons();
                    // With a cover image, the share entry appears once the background download
                    // reports back; without one, it is shown immediately.
                    if (imagePath != null && !imagePath.isEmpty()) {
                        loadImage(imagePath);
                    } else {
                        tvShare.setVisibility(View.VISIBLE);
                        tvShare.setVisibility(View.VISIBLE);
                    }
                    if (CommonUtils.isEmpty(imagePath)) {
                        tvShare.setVisibility(View.VISIBLE);
                    } else {
                        tvShare.setVisibility(View.GONE);
                    }
                    //未登录的底部按钮显示判断
                    if (!CommonUtils.isLoggedIn(ProjectDetailH5Activity.this) && enrollState == 1) {
                        // Reached only for a logged-out user with enrollState 1. The bar is forced
                        // back to enabled buttons with default labels, overriding what
                        // updateActionButtons chose from enrollBtnState, so that a tap leads to
                        // login in handleEnrollClick.
                        if (shopCartState == 1) {
                            tvAddCart.setVisibility(View.VISIBLE);
                        } else {
                            tvAddCart.setVisibility(View.GONE);
                        }
                        tvAddCart.setEnabled(true);
                        tvAddCart.setText("加入购物车");
                        tvEnroll.setVisibility(View.VISIBLE);
                        tvEnroll.setEnabled(true);
                        if(payService==0){
                            tvEnroll.setText("进入项目");
                        }else {
                            tvEnroll.setText("在线报名");
                        }
                        clEnroll.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }


            }

            // On a failed detail request the bar is hidden, so no button acts on state that was
            // never loaded.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                try {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    clEnroll.setVisibility(View.GONE);
                    hideLoading();
                } catch (Exception ex) {
                    showLoadError();
                }


            }
        });
    }

    /**
     * Maps enrollState and enrollBtnState onto the two buttons' visibility, labels and style and
     * the status chip, then hides the whole bar when all three are gone. For example, enrollState
     * 1 with enrollBtnState 2 shows the "已报满" chip in the faded style; enrollState 0 with
     * enrollBtnState 1 shows only the enter button.
     */
    private void updateActionButtons(){
        // Labels and cart visibility are set first; the switch below may then override them for
        // particular states.
        if (enrollState == 1) {
            tvAddCart.setText("加入购物车");
            if(payService==0){
                tvEnroll.setText("进入项目");
            }else {
                tvEnroll.setText("在线报名");
            }
            if(shopCartState==1){
                tvAddCart.setVisibility(View.VISIBLE);
            }else{
                tvAddCart.setVisibility(View.GONE);
            }
            tvEnroll.setVisibility(View.VISIBLE);
            // State values and chip positions differ: pass 0→4, full 2→0, ended 3→1, verifying
            // 4→2, failed 5→3, not started 6→6. The values 1, 7, 8 and any unknown value use 5,
            // which hides the chip.
            switch (enrollBtnState) {
                // Verified: the chip shows a pass and the buttons keep their active look, so the
                // user can buy or enroll.
                case STATE_VERIFY_PASS:
                    updateEnrollState(4);
                    updateButtonStyles(true);
                    break;
                case STATE_ENTER_PROJECT:
                    updateEnrollState(5);
                    tvAddCart.setVisibility(View.GONE);
                    tvEnroll.setVisibility(View.VISIBLE);
                    tvEnroll.setEnabled(true);
                    tvEnroll.setText(R.string.come_item);
                    updateButtonStyles(true);
                    break;
                case STATE_FULL:
                    updateEnrollState(0);
                    updateButtonStyles(false);
                    break;
                case STATE_ENDED:
                    updateEnrollState(1);
                    updateButtonStyles(false);
                    break;
                case STATE_VERIFYING:
                    updateEnrollState(2);
                    updateButtonStyles(false);
                    break;
                case STATE_VERIFY_FAILED:
                    updateEnrollState(3);
                    updateButtonStyles(true);
                    break;
                case STATE_NOT_STARTED:
                    updateEnrollState(6);
                    updateButtonStyles(false);
                    break;
                // Value 7 hides both buttons; with the chip also hidden through position 5, the
                // whole bar disappears.
                case 7:
                    updateEnrollState(5);
                    updateButtonStyles(false);
                    tvAddCart.setVisibility(View.GONE);
                    tvEnroll.setVisibility(View.GONE);
                    break;
                case 8:
                    updateEnrollState(5);
                    updateButtonStyles(true);
                    break;
                // Unknown values hide both buttons and the chip, so the check at the end also
                // hides the bar.
                default:
                    updateEnrollState(5);
                    updateButtonStyles(true);
                    tvAddCart.setVisibility(View.GONE);
                    tvEnroll.setVisibility(View.GONE);
                    break;
            }
        }else if(enrollState==0){//用户未报名
            // Not enrolled: no chip. Only enrollBtnState 1 shows the enter button; add-to-cart is
            // always hidden in this branch.
            clState.setVisibility(View.GONE);
            if(enrollBtnState==1){
                tvEnroll.setVisibility(View.VISIBLE);
                tvEnroll.setEnabled(true);
                tvEnroll.setText(R.string.come_item);
            }else {
                tvEnroll.setVisibility(View.GONE);
            }
            tvAddCart.setVisibility(View.GONE);
        }else {
            // Any other enrollState hides every control, so the bar is hidden below.
            tvAddCart.setVisibility(View.GONE);
            tvEnroll.setVisibility(View.GONE);
            clState.setVisibility(View.GONE);
        }

        //操作区域按钮都隐藏时，隐藏底部操作区域
        if (tvAddCart.getVisibility() == View.GONE&&tvEnroll.getVisibility() == View.GONE&&clState.getVisibility() == View.GONE) {
            // Keeps an empty bar from taking up space when none of its three children is visible.
            clEnroll.setVisibility(View.GONE);
        } else {
            clEnroll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a dialog whose only button reloads the page and the detail data; touching outside does
     * not close it.
     */
    private void showReEnrollDialog(String message) {
        if (reEnrollDialog != null) {
            reEnrollDialog.dismiss();
        }
        // A new builder is made on every call, so the message and button are always current.
        dialogBuilder = new CustomBVideoDialog.VideoDialogBuilder(ProjectDetailH5Activity.this);
        dialogBuilder.setMessage(message);
        dialogBuilder.setPositiveButton(getString(R.string.enroll_again), new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                webView.loadUrl(detailUrl);
                JSHookAop.loadUrl(webView, detailUrl);
                loadDetailData();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        // The dialog is kept in reEnrollDialog so that the next call can dismiss it.
        reEnrollDialog = dialogBuilder.create(1);
        reEnrollDialog.setCanceledOnTouchOutside(false);
        reEnrollDialog.show();
    }

    /**
     * selectClassTag is the entrance type 3, 4 or 5. For 4, the second argument is sent as the
     * "projectID" extra (callers pass projectId); for 3 and 5, a message resource string is sent
     * as "projectValue" instead. The tag itself is always sent.
     */
    private void openSelectClass(int selectClassTag, long enrollPeopleNum) {
        Intent intent = new Intent(ProjectDetailH5Activity.this, SelectClassActivity.class);
        if (selectClassTag == 4) {
            intent.putExtra("projectID", enrollPeopleNum);
        } else if (selectClassTag == 3) {
            intent.putExtra("projectValue", getString(R.string.no_create_class));
        } else if (selectClassTag == 5) {
            intent.putExtra("projectValue", getString(R.string.no_divide_class));
        }
        intent.putExtra("selectClassTag", selectClassTag);
        startActivity(intent);
    }

    /**
     * Ends an enroll flow by switching to the home screen's study area. It re-enables both buttons
     * because the flow may have disabled them.
     */
    private void navigateToStudy() {
        // Event and tab values are passed as given; the static selectedTab is set before the home
        // tab is opened.
        EventBusUtils.postEvent(new EventMessage<>(18, 3));
        StudyFragment.currentPageCode = 58;
        MainActivity.start(ProjectDetailH5Activity.this, 1);
        tvAddCart.setEnabled(true);
        tvEnroll.setEnabled(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // 防止快速点击
        if (ClickUtils.isFastClick()) {
            // A fast repeat tap is dropped but still reported to analytics, so every tap is
            // tracked exactly once.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Each branch falls through to the single tracking call at the end.
        switch (v.getId()) {
            case R.id.tv_share:
                showShareDialog();
                break;
            case R.id.iv_back:
                finish();
                break;
            case com.zalvodex.guorentong.buildingedu.R.id.clState:
                onStateClicked();
                break;
            case R.id.ll_back:
                finish();
                break;
            case com.zalvodex.guorentong.buildingedu.R.id.tvAddCart:
                // enrollDirect must be set before handleEnrollClick, because startEnroll and the
                // enroll response read it to choose between cart and order.
                enrollDirect = false;
                handleEnrollClick();
                break;
            case R.id.tv_enroll:
                enrollDirect = true;
                handleEnrollClick();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Only the verified, verifying and failed chips respond, and all three go to the study area.
     * Other states, and any enrollState other than 1, ignore the tap.
     */
    private void onStateClicked(){
        if(enrollState==1){
            switch (enrollBtnState){
                case STATE_VERIFY_PASS:
                    navigateToStudy();
                    break;
                case STATE_VERIFYING:
                    navigateToStudy();
                    break;
                case STATE_VERIFY_FAILED:
                    navigateToStudy();
                    break;
            }
        }
    }

    /**
     * Gate order: login first; then the states that only toast or enter the project skip the fee
     * description; then an unread description shows the sheet; otherwise enrollment starts.
     */
    private void handleEnrollClick() {
        CommonUtils.getLoginHelper();
        //未登录的情况下，显示登录弹框
        if (!CommonUtils.isLoggedIn(ProjectDetailH5Activity.this)) {
            // Records the origin of the login before redirecting. This reads infoBean, so it
            // relies on the detail response having arrived.
            recordRegistrationSource();
            CommonUtils.getLoginHelper().goToLogin(ProjectDetailH5Activity.this);
            return;
        }

        //以下状态不弹出报名费用说明
        if (enrollBtnState == STATE_ENTER_PROJECT || enrollBtnState == STATE_FULL || enrollBtnState == STATE_ENDED
                || enrollBtnState == STATE_VERIFYING || enrollBtnState == STATE_NOT_STARTED) {
            // These states never show the fee description, because startEnroll only toasts for
            // them or runs the entrance check.
            startEnroll();
            return;
        }
        if (readDescFlag == 0) {//报名费用说明未阅读
            // The sheet receives the server's description text; enrollment does not continue from
            // this method after it is shown.
            EnrollExplainBottomSheetDialogFragment enrollExplainBottomSheetDialogFragment = EnrollExplainBottomSheetDialogFragment.newInstance(description);
            enrollExplainBottomSheetDialogFragment.show(getSupportFragmentManager(), EnrollExplainBottomSheetDialogFragment.class.getSimpleName());
            return;
        }
        //已阅读
        startEnroll();
    }

    /** The fee description sheet was read: enrolment goes on. */
    @Override
    public void onEnrollExplainRead() {
        readDescFlag = 1;
        startEnroll();
    }

    /**
     * Public and able to run without handleEnrollClick, so it repeats the login check itself. Each
     * enrollBtnState gets a different action.
     */
    public void startEnroll() {
        CommonUtils.getLoginHelper();
        //未登录的情况下，显示登录弹框
        if (!CommonUtils.isLoggedIn(ProjectDetailH5Activity.this)) {
            recordRegistrationSource();
            CommonUtils.getLoginHelper().goToLogin(ProjectDetailH5Activity.this);
            return;
        }
        switch (enrollBtnState) {
            case STATE_VERIFY_PASS:
                // Both buttons are disabled while the request runs; the cart observers or the
                // enroll callbacks enable them again.
                tvAddCart.setEnabled(false);
                tvEnroll.setEnabled(false);
                if(enrollDirect==true){//立即报名
                    enrollProject();
                }else {//加入购物车
                    cartAddCommodityViewModel.requestCartAddCommodity(UrlConfig.getInstance().getShoppingCartUrl(ProjectDetailH5Activity.this), projectId + "");
                }
                break;
            case STATE_ENTER_PROJECT:
                //进入项目
                checkEntranceState();
                // Already enrolled: checkEntranceState decides which screen opens. The buttons
                // stay disabled until that request answers.
                tvAddCart.setEnabled(false);
                tvEnroll.setEnabled(false);
                break;
            case STATE_FULL:
                //已报满
                CommonUtils.showToast(ProjectDetailH5Activity.this, "已报满");
                break;
            case STATE_ENDED:
                //已结束
                CommonUtils.showToast(ProjectDetailH5Activity.this, "报名已结束");
                break;
            case STATE_VERIFYING:
                //审核中
                CommonUtils.showToast(ProjectDetailH5Activity.this, "请等待审核");
                // Verifying only shows a toast, so the buttons are left enabled.
                tvAddCart.setEnabled(true);
                tvEnroll.setEnabled(true);
                break;
            // Failed verification and state 8 try to resubmit. If required info or invoice info is
            // flagged 1, the complete-info screen opens instead; otherwise the enroll endpoint is
            // called. In both cases the buttons are re-enabled at once, without waiting for a
            // reply.
            case STATE_VERIFY_FAILED:
            case 8:
                //可补全信息时跳转完善信息界面
                if (requireState == 1 || invoiceState == 1) {
                    openCompleteInfo(0);
                    tvAddCart.setEnabled(true);
                    tvEnroll.setEnabled(true);
                    return;
                }

                //调用报名接口
                enrollProject();
                tvAddCart.setEnabled(true);
                tvEnroll.setEnabled(true);
                break;
            // Any other value, including 7, calls the enroll endpoint directly without disabling
            // the buttons.
            default:
                //调用报名接口
                enrollProject();
        }
    }

    /**
     * POSTs the project id. On success the response's msg code is handled by handleEnrollResponse.
     * On failure the error body's message is toasted and the detail is reloaded so that the bar
     * matches the server again.
     */
    private void enrollProject() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("projectId", projectId);
        HttpClientProvider.getInstance(ProjectDetailH5Activity.this).getClient().post(UrlConfig.getInstance().getProjectEnrollV2Url(this), requestParams, new StringResponseHandler(ProjectDetailH5Activity.this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                hideLoading();
                try {
                    // Buttons are re-enabled only if parsing and handling did not throw; the catch
                    // leaves them as they were.
                    parseEnrollResponse(response);
                    tvAddCart.setEnabled(true);
                    tvEnroll.setEnabled(true);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                hideLoading();
                try {
                    // A null error body makes new String throw, so the catch shows the generic
                    // "报名异常" toast instead.
                    String responseString = new String(errorResponse);
                    ApiResponse apiResponse = new Gson().fromJson(responseString, ApiResponse.class);
                    CommonUtils.showToast(ProjectDetailH5Activity.this, apiResponse.getMessage());
                    loadDetailData();
                    tvAddCart.setEnabled(true);
                    tvEnroll.setEnabled(true);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    CommonUtils.showToast(ProjectDetailH5Activity.this, "报名异常");
                    tvAddCart.setEnabled(true);
                    tvEnroll.setEnabled(true);
                }
            }
        });
    }

    /**
     * GETs with a URL template whose placeholder String.format fills with projectId; projectId and
     * type are also sent as parameters. Both callbacks pass the body to the same msg handling, so
     * an error body in the enroll format is treated like a success.
     */
    private void requestEnrollByType(int type) {
        showLoading();
        tvAddCart.setEnabled(false);
        RequestParams requestParams = new RequestParams();
        requestParams.put("projectId", projectId);
        requestParams.put("type", type);
        httpClient = HttpClientProvider.getInstance(this).getClient();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        // Long.valueOf boxes the id so that it can fill the template's placeholder.
        httpClient.get(String.format(UrlConfig.getInstance().getProjectEnrollTypeUrl(this), Long.valueOf(projectId)), requestParams, new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                try {
                    if (!isFinishing() && !isDestroyed()) {
                        tvAddCart.setEnabled(true);
                        tvEnroll.setEnabled(true);
                        hideLoading();
                        // Parsing exceptions are swallowed by the empty catch; the buttons were
                        // already re-enabled above.
                        parseEnrollBytes(errorResponse);
                    }
                } catch (Exception ex) {
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    tvAddCart.setEnabled(true);
                    tvEnroll.setEnabled(true);
                    hideLoading();
                    parseEnrollBytes(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Interprets the enroll msg code. Any code other than "22" or the literal text "null" toasts
     * its message and reloads the detail. Those two continue to payment: an order when
     * enrollDirect is set, the cart otherwise. For example, "3" toasts enroll_success and reloads;
     * "1" also goes to study; "22" with enrollDirect requests an order.
     */
    private void handleEnrollResponse(EnrollProjectResponseBean enrollProjectResponseBean) {
        // A missing data section throws here; every caller wraps this method in a try.
        String msg = enrollProjectResponseBean.getData().getMsg();
        if (msg == null) {
            return;
        }
        if (!CommonUtils.isEqual(msg, "22") && !CommonUtils.isEqual(msg, "null")) {
            String string;
            // Codes 11 and 12 reuse the message of 4, 15 reuses 9, and 16 reuses 13; unlisted
            // codes get enroll_fail.
            switch (msg) {
                case "0":
                    string = getString(R.string.items_deleted);
                    break;
                case "1":
                    string = getString(R.string.upload_success_wait_audit);
                    // Code 1 is the only case that also leaves for the study area before the toast
                    // and reload.
                    navigateToStudy();
                    break;
                case "2":
                    string = getString(R.string.dont_again_join_this_project);
                    break;
                case "3":
                    string = getString(R.string.enroll_success);
                    break;
                case "4":
                    string = getString(R.string.fill_in_correct_enroll_info);
                    break;
                case "5":
                    string = getString(R.string.item_enroll_no_start);
                    break;
                case "6":
                    string = getString(R.string.item_end);
                    break;
                case "7":
                    string = getString(R.string.item_enroll_no_open);
                    break;
                case "8":
                    string = getString(R.string.enroll_people_max);
                    break;
                case "9":
                    string = getString(R.string.user_no_exist);
                    break;
                case "10":
                    string = getString(R.string.card_no_exist);
                    break;
                case "11":
                    string = getString(R.string.fill_in_correct_enroll_info);
                    break;
                case "12":
                    string = getString(R.string.fill_in_correct_enroll_info);
                    break;
                case "13":
                    string = getString(R.string.enroll_card_used);
                    break;
                case "14":
                    string = getString(R.string.dont_join_item);
                    break;
                case "15":
                    string = getString(R.string.user_no_exist);
                    break;
                case "16":
                    string = getString(R.string.enroll_card_used);
                    break;
                case "20":
                    string = getString(R.string.enroll_enroll_end);
                    break;
                case "21":
                    string = getString(R.string.upload_success_wait_audit);
                    break;
                case "22":
                    string = getString(R.string.adjust_charge);
                    break;
                case "23":
                    string = getString(R.string.adjust_free);
                    break;
                case "24":
                    string = getString(R.string.project_under_carriage);
                    break;
                case "28":
                    string = getString(R.string.no_mechanism_member);
                    break;
                default:
                    string = getString(R.string.enroll_fail);
                    break;
            }
            // The detail is reloaded after the toast so that enrollBtnState reflects the server's
            // new state.
            if (!CommonUtils.isEmpty(string)) {
                CommonUtils.showToast(this, string);
                loadDetailData();
            }
        } else if (enrollDirect) {
            //生成订单
            String url = UrlConfig.getInstance().getProductOrderUrl(this);
            // Uses tenantId from the detail response; the result arrives in the
            // generateOrderViewModel observer registered in onCreate.
            generateOrderViewModel.requestGenerateOrder(url, tenantId, projectId + "", -1);
        } else {
            //加入购物车
            cartAddCommodityViewModel.requestCartAddCommodity(UrlConfig.getInstance().getShoppingCartUrl(this), projectId + "");
        }
    }

    /**
     * Gson maps the JSON to the bean, and handling continues in handleEnrollResponse; a malformed
     * body throws into the caller's catch.
     */
    private void parseEnrollResponse(String response) {
        handleEnrollResponse(new Gson().fromJson(response, EnrollProjectResponseBean.class));
    }

    /**
     * Decodes with the platform default charset before parsing.
     */
    private void parseEnrollBytes(byte[] response) {
        parseEnrollResponse(new String(response));
    }

    /**
     * Turns the empty container into a loading overlay: the retry button and any icon are hidden,
     * and the waiting text and spinner are shown.
     */
    private void showLoading() {
        btnRefresh.setVisibility(View.GONE);
        showEmptyContainer();
        if (tvEmpty != null) {
            tvEmpty.setText(R.string.wait_for_loading);
            tvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (pbEmptyLoader != null) {
            pbEmptyLoader.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The overlay is hidden 300 ms after the call, not at once, so a showLoading made within that
     * window is undone when the delayed task runs.
     */
    private void hideLoading() {
        // The new Handler binds to the calling thread's looper; the callers here are UI-thread
        // response callbacks.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // A missing tvEmpty is treated as having no overlay at all, so nothing is hidden.
                if (tvEmpty == null) {
                    return;
                }
                hideEmptyContainer();
                if (pbEmptyLoader != null) {
                    pbEmptyLoader.setVisibility(View.GONE);
                }
            }
        }, 300);
    }

    private void showEmptyContainer() {
        if (emptyContainer != null) {
            emptyContainer.setVisibility(View.VISIBLE);
        }
    }

    private void hideEmptyContainer() {
        if (emptyContainer != null) {
            emptyContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Switches the overlay to the no-content text and icon; visibility is left unchanged.
     */
    private void showNoContent() {
        if (tvEmpty != null) {
            tvEmpty.setText(getString(R.string.no_content_new));
            tvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_content, 0, 0);
        }
    }

    /**
     * Hides the detail area and turns the overlay into an error state with the retry button and
     * the offline icon, stopping the spinner.
     */
    private void showLoadError() {
        if (tvEmpty != null) {
            llDetail.setVisibility(View.GONE);
            btnRefresh.setVisibility(View.VISIBLE);
            tvEmpty.setText(R.string.load_fail);
            tvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.offnet, 0, 0);
        }
        if (pbEmptyLoader != null) {
            pbEmptyLoader.setVisibility(View.GONE);
        }
    }

    /**
     * Called at 100 percent page progress, so it also ends the spinner of a pull-to-refresh.
     */
    private void dismissRefreshing() {
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Reloads both the page and the detail data. The spinner stops through the page progress
     * listener, not when the detail data returns.
     */
    @Override
    public void onRefresh() {
        // Mode 8 stops loadDetailData from covering the page with the loading overlay.
        loadMode = 8;
        webView.loadUrl(detailUrl);
        JSHookAop.loadUrl(webView, detailUrl);
        loadDetailData();
    }

    /**
     * true gives the active blue style and false the faded one. Only the appearance changes;
     * enabled state is managed by the callers.
     */
    private void updateButtonStyles(boolean isFirst) {
        if (isFirst) {
            tvAddCart.setBackground(getResources().getDrawable(R.drawable.bg_rect_round_stroke_6_3b70ff));
            tvAddCart.setTextColor(getResources().getColor(R.color.color_3b70ff));
            tvEnroll.setBackground(getResources().getDrawable(R.drawable.bg_rect_round_solid_6_3b70ff));
            tvEnroll.setTextColor(getResources().getColor(R.color.white));
        } else {
            tvAddCart.setBackground(getResources().getDrawable(R.drawable.bg_rect_round_stroke_6_b2cbff));
            tvAddCart.setTextColor(getResources().getColor(R.color.color_b2cbff));
            tvEnroll.setBackground(getResources().getDrawable(R.drawable.bg_rect_round_solid_6_663e7efe));
            tvEnroll.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Position codes: 0 full, 1 ended and 6 not started use plain grey text; 2 verifying, 3 failed
     * and 4 passed also show an arrow icon with state colours. Any other value hides the chip and
     * its icon.
     */
    private void updateEnrollState(int position) {
        if (position == 0) {
            clState.setVisibility(View.VISIBLE);
            ivState.setVisibility(View.GONE);
            clState.setBackgroundResource(R.drawable.bg_rect_round_solid_registration_full);
            tvState.setTextColor(getResources().getColor(R.color.color_666666));
            tvState.setText("已报满");
        } else if (position == 6) {
            clState.setVisibility(View.VISIBLE);
            ivState.setVisibility(View.GONE);
            clState.setBackgroundResource(R.drawable.bg_rect_round_solid_registration_end);
            tvState.setTextColor(getResources().getColor(R.color.color_666666));
            tvState.setText("未开始");
        } else if (position == 1) {
            clState.setVisibility(View.VISIBLE);
            ivState.setVisibility(View.GONE);
            clState.setBackgroundResource(R.drawable.bg_rect_round_solid_registration_end);
            tvState.setTextColor(getResources().getColor(R.color.color_666666));
            tvState.setText("已结束");
        } else if (position == 2) {
            clState.setVisibility(View.VISIBLE);
            ivState.setVisibility(View.VISIBLE);
            clState.setBackgroundResource(R.drawable.bg_rect_round_solid_verifying);
            tvState.setTextColor(getResources().getColor(R.color.color_ff8c00));
            ivState.setImageDrawable(getResources().getDrawable(R.drawable.state_next_verifying));
            tvState.setText("审核中");
        } else if (position == 3) {
            clState.setVisibility(View.VISIBLE);
            ivState.setVisibility(View.VISIBLE);
            clState.setBackgroundResource(R.drawable.bg_rect_round_solid_verify_failed);
            tvState.setTextColor(getResources().getColor(R.color.color_e2241d));
            ivState.setImageDrawable(getResources().getDrawable(R.drawable.state_next_verify_failed));
            tvState.setText("审核未通过");
        } else if (position == 4) {
            clState.setVisibility(View.VISIBLE);
            ivState.setVisibility(View.VISIBLE);
            clState.setBackgroundResource(R.drawable.bg_rect_round_solid_verify_pass);
            tvState.setTextColor(getResources().getColor(R.color.color_08cc15));
            ivState.setImageDrawable(getResources().getDrawable(R.drawable.state_next_verify_pass));
            tvState.setText("审核通过");
        } else {
            // Position 5, or any unlisted value, hides the chip, which the bar's empty check
            // relies on.
            clState.setVisibility(View.GONE);
            ivState.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the share helper only on the first open. The title, text, URL, image path and bitmap
     * captured then are reused on every later open, even after the detail data reloads.
     */
    private void showShareDialog() {
        if (shareHelper == null) {
            shareHelper = new ShareHelper(this);
            List<String> shareNames = Arrays.asList(getResources().getStringArray(R.array.share_name));
            if (shareNames != null) {
                // 排除部分分享平台
                for (String name : shareNames) {
                    // Platforms named in the exclusion list are skipped; every other name from the
                    // share_name array is added.
                    SharePlatform platform = ShareParamsBuilder.getPlatform(name);
                    if (!"WechatFavorite".equals(name) && !"QZone".equals(name) && !"SinaWeiboMessage".equals(name)
                            && !"QQ".equals(name) && !"SinaWeibo".equals(name)) {
                        shareHelper.addPlatform(platform);
                    }
                }
            }
            shareType = 9;
            // The share URL comes from a different builder than detailUrl, with the same fixed
            // arguments in a different order.
            shareUrl = UrlConfig.getInstance().getProjectH5DetailV2Url(ProjectDetailH5Activity.this, projectId + "", "13145854983311", "411708562724286464", "");
            shareTitle = "";
            if (projectName != null) {
                // Long names are cut to their first 30 chars; for example, a 45-char name keeps
                // chars 0–29. A null name leaves the title empty.
                if (projectName.length() > 30) {
                    shareTitle = projectName.substring(0, 30).toString();
                } else {
                    shareTitle = projectName;
                }
            }
            // Same 30-char cut for the org name; a null or empty name gives empty text.
            if (orgName != null && !orgName.isEmpty()) {
                if (orgName.length() > 30) {
                    shareText = orgName.substring(0, 30).toString();
                } else {
                    shareText = orgName;
                }
            } else {
                shareText = "";
            }
            ShareParamsBuilder shareParamsBuilder = new ShareParamsBuilder();
            // The listener is built from this activity's handler, so share results go through
            // handleMessage.
            platActionListener = shareParamsBuilder.createActionListener(handler);
            shareHelper.setShareParams(shareParamsBuilder.buildShareParams(ProjectDetailH5Activity.this, 2, shareType, shareTitle, shareText, shareUrl, imagePath, shareBitmap, platActionListener));
        }
        // Shown on every tap, including the first, with whatever parameters were set when the
        // helper was built.
        shareHelper.show(this);
    }

    /**
     * Returns defaultBitmap at once and downloads on a new thread. The result arrives later
     * through the handler: message 1 with the decoded bitmap, or 2 if anything throws.
     */
    public Bitmap loadImage(final String fileUrl) {
        //使用网络资源的图片的时候请开启线程进行网络访问,注意不能在UI线程中做网络访问
        if (fileUrl == null || fileUrl.isEmpty()) {
            // No URL means no thread and no handler message; callers show the share entry
            // themselves in that case.
            return null;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream inputStream = null;
                HttpURLConnection connection = null;
                try {
                    //获得图片的url变量
                    URL url = new URL(fileUrl);
                    //获得连接
                    connection = (HttpURLConnection) url.openConnection();
                    //连接设置获得数据流
                    connection.setDoInput(true);
                    //连接
                    connection.connect();
                    //得到数据流
                    inputStream = connection.getInputStream();
                    //解析得到图片
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    //发布到handler里面的消息队列
                    if (handler != null) {
                        // decodeStream can return null for data it cannot decode, and that null is
                        // still sent as message 1.
                        Message msg = handler.obtainMessage(1, bitmap);
                        handler.sendMessage(msg);
                    }
                    //关闭数据流
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler != null) {
                        // Any failure (bad URL, connection, decoding) ends up here; the handler
                        // then clears imagePath.
                        Message msg = handler.obtainMessage(2, defaultBitmap);
                        handler.sendMessage(msg);
                    }
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception ignored) {
                        }
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
        return defaultBitmap;
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // The web view is released before super.onDestroy, while the activity is still fully
            // available.
            webView.release();
        }
        super.onDestroy();
    }

    /**
     * Opens the complete-info screen with projectId, invoiceState, enrollDirect and tenantId; the
     * remaining numbers are fixed codes passed as given.
     */
    private void openCompleteInfo(int from) {
        CompleteInfoActivity.Companion.startWithTenant(this, projectId + "", 1, from, 2, invoiceState, enrollDirect, tenantId);
    }

    /**
     * Chooses between two entry requests that hit the same endpoint. Ids in
     * CourseTypeKeys.PROJECT_IDS use the variant that also handles type 10.
     */
    private void checkEntranceState(){
        boolean showTrainTime = false;
        // Linear scan that stops at the first id equal to projectId; an empty array always uses
        // the plain request.
        for (int i = 0; i < CourseTypeKeys.PROJECT_IDS.length; i++) {// 项目id是否在列表中
            if (CourseTypeKeys.PROJECT_IDS[i] == projectId) {
                showTrainTime = true;
                break;
            }
        }
        if (showTrainTime) {
            requestEntranceStateWithInfo();
        } else {
            requestEntranceState();
        }
    }

    /**
     * Asks the server how this user enters the project, then opens the project, opens class
     * selection or shows a toast. Loading starts here and hides when the reply arrives.
     */
    private void requestEntranceState() {
        showLoading();
        RequestParams requestParams = new RequestParams();
        requestParams.put("platformId", "13145854983311");
        requestParams.put("projectId", projectId);

        httpClient = HttpClientProvider.getInstance(this).getClient();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));

        // The URL template's placeholder is filled with the id as text; this get call passes only
        // the URL.
        String url = String.format(UrlConfig.getInstance().getProjectEnrollIndexHandleUrl(ProjectDetailH5Activity.this), projectId + "");
        httpClient.get(url, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    // stopped also blocks the result, so no screen is started while the activity
                    // is in the background.
                    if (isFinishing() || isDestroyed() || stopped) {
                        return;
                    }
                    hideLoading();
                    String responseString = new String(response);
                    llDetail.setVisibility(View.VISIBLE);
                    Gson gson = new Gson();
                    ProjectEntranceStateBean projectEntranceStateBean =  gson.fromJson(responseString, ProjectEntranceStateBean.class);
                    // Without a data section, nothing is shown and the buttons are only
                    // re-enabled.
                    if (projectEntranceStateBean.getData() != null) {
                        int type = projectEntranceStateBean.getData().getType();
                        switch (type) {
                            case 0:
                                //系统故障
                                CommonUtils.showToast(ProjectDetailH5Activity.this, getString(R.string.process_fault));
                                break;
                            case 1:
                                //有班级
                                User.getInstance().storeProject(ProjectDetailH5Activity.this, projectId, Long.valueOf(projectEntranceStateBean.getData().getClassId()));
                                // Project and class ids are stored in User first; ProjectActivity
                                // is then started with no extras.
                                Intent intent = new Intent(ProjectDetailH5Activity.this, ProjectActivity.class);
                                startActivity(intent);
                                break;
                            case 2:
                                //非参加项目的成员
                                CommonUtils.showToast(ProjectDetailH5Activity.this, getString(R.string.dont_join_item));
                                break;
                            // Types 3, 4 and 5 all open class selection, which picks its extras
                            // from the type.
                            case 3:
                                //未创建班级
                            case 4:
                            case 5:
                                //有班级,未分班
                                openSelectClass(type, projectId);
                                break;
                            case 6:
                                //项目信息已被删除
                                CommonUtils.showToast(ProjectDetailH5Activity.this, getString(R.string.item_delete));
                                break;
                            case 7:
                                //项目已下架
                                CommonUtils.showToast(ProjectDetailH5Activity.this, getString(R.string.project_under_carriage));
                                break;
                            case 9:
                                //没有同步到学员身份
                                CommonUtils.showToast(ProjectDetailH5Activity.this, getString(R.string.no_item_student));
                                break;
                            default:
                                CommonUtils.showToast(ProjectDetailH5Activity.this, getString(R.string.process_fault));
                                break;
                        }
                    }
                    // Re-enables the buttons disabled by startEnroll's enter path, whatever type
                    // came back.
                    tvAddCart.setEnabled(true);
                    tvEnroll.setEnabled(true);
                } catch (Exception e) {
                    return;
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                try {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.getSettings().setAllowFileAccess(false);
                    hideLoading();
                    String responseString = new String(errorResponse);
                    // The server's message is extracted from the error body; an empty or null
                    // result shows no toast.
                    String finalMessage = ResponseParser.parseMessage(responseString);

                    if (finalMessage != null && !finalMessage.isEmpty()) {
                        CommonUtils.showToast(ProjectDetailH5Activity.this, finalMessage);
                    }
                    tvAddCart.setEnabled(true);
                    tvEnroll.setEnabled(true);
                } catch (Exception ex) {
                    return;
                }


            }
        });
    }

    /**
     * Same request and handling as requestEntranceState, plus type 10, which opens the project
     * info screen with the response's class id, id and name.
     */
    private void requestEntranceStateWithInfo() {
        showLoading();
        RequestParams requestParams = new RequestParams();
        requestParams.put("platformId", "13145854983311");
        requestParams.put("projectId", projectId);

        httpClient = HttpClientProvider.getInstance(this).getClient();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));

        String url = String.format(UrlConfig.getInstance().getProjectEnrollIndexHandleUrl(ProjectDetailH5Activity.this), projectId + "");
        httpClient.get(url, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    if (isFinishing() || isDestroyed() || stopped) {
                        return;
                    }
                    hideLoading();
                    String responseString = new String(response);
                    llDetail.setVisibility(View.VISIBLE);
                    Gson gson = new Gson();
                    ProjectEntranceStateBean projectEntranceStateBean =  gson.fromJson(responseString, ProjectEntranceStateBean.class);
                    if (projectEntranceStateBean.getData() != null) {
                        int type = projectEntranceStateBean.getData().getType();
                        switch (type) {
                            case 0:
                                //系统故障
                                CommonUtils.showToast(ProjectDetailH5Activity.this, getString(R.string.process_fault));
                                break;
                            case 1:
                                //有班级
                                User.getInstance().storeProject(ProjectDetailH5Activity.this, projectId, Long.valueOf(projectEntranceStateBean.getData().getClassId()));
                                Intent intent = new Intent(ProjectDetailH5Activity.this, ProjectActivity.class);
                                startActivity(intent);
                                break;
                            case 2:
                                //非参加项目的成员
                                CommonUtils.showToast(ProjectDetailH5Activity.this, getString(R.string.dont_join_item));
                                break;
                            case 3:
                                //未创建班级
                            case 4:
                            case 5:
                                //有班级,未分班
                                openSelectClass(type, projectId);
                                break;
                            case 6:
                                //项目信息已被删除
                                CommonUtils.showToast(ProjectDetailH5Activity.this, getString(R.string.item_delete));
                                break;
                            case 7:
                                //项目已下架
                                CommonUtils.showToast(ProjectDetailH5Activity.this, getString(R.string.project_under_carriage));
                                break;
                            case 9:
                                //没有同步到学员身份
                                CommonUtils.showToast(ProjectDetailH5Activity.this, getString(R.string.no_item_student));
                                break;
                            // Type 10 exists only in this variant; the plain variant would treat
                            // it as a fault and show a toast.
                            case 10:
                                ProjectInfoActivity.openProjectInfo(ProjectDetailH5Activity.this, projectId,
                                        projectEntranceStateBean.getData().getClassId(),
                                        projectEntranceStateBean.getData().getId(),
                                        projectEntranceStateBean.getData().getName());
                                break;
                            default:
                                CommonUtils.showToast(ProjectDetailH5Activity.this, getString(R.string.process_fault));
                                break;
                        }
                    }
                    // Reached after any handled type, so the buttons become usable again.
                    tvAddCart.setEnabled(true);
                    tvEnroll.setEnabled(true);
                } catch (Exception e) {
                    return;
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                try {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    hideLoading();
                    String responseString = new String(errorResponse);
                    String finalMessage = ResponseParser.parseMessage(responseString);

                    if (finalMessage != null && !finalMessage.isEmpty()) {
                        CommonUtils.showToast(ProjectDetailH5Activity.this, finalMessage);
                    }
                    tvAddCart.setEnabled(true);
                    tvEnroll.setEnabled(true);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }


            }
        });
    }

    /**
     * Stores the origin of a login before redirecting: registration type "2", the app type, the
     * project and org ids from infoBean, and the detail page URL.
     */
    private void recordRegistrationSource() {
        RegistrationSourceBean registrationSourceBean = new RegistrationSourceBean();
        registrationSourceBean.setRegistType("2");
        registrationSourceBean.setAppType(CommonUtils.getAppName(ProjectDetailH5Activity.this));
        // infoBean is dereferenced here, so this needs a completed detail response; the detail
        // failure path never sets it.
        registrationSourceBean.setResourcesId(infoBean.getId());
        registrationSourceBean.setSourceId(infoBean.getOrgId());
        registrationSourceBean.setAccessUrl(detailUrl);
        LoginUtilsKt.setRegistrationSource(registrationSourceBean);
    }
}
