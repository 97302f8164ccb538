/*
 * Hosts one WebView page whose address comes from the launch intent: either a url extra, or, for a
 * known event type (a string resource id that also serves as the title), a URL built by UrlConfig
 * from ids in the intent. onCreate runs initViews, which reads every extra, sets up the WebView
 * and its pull-to-refresh container, resolves currentUrl and loads it. Only after that does
 * onCreate start the cover-image download for logoPath. Navigations inside the page pass through
 * handleUrl, which hands them to UrlRouter or closes the page, and page script can call back
 * through a JavaScript bridge. The handler collects the downloaded share thumbnail and shows
 * toasts, and the back key walks web history before finishing.
 */
package com.zalvodex.guorentong.myapplication;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import cn.jiguang.share.android.api.PlatActionListener;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.bean.LiveCourse;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.mandatoryNotice.ReadRecordsViewModel;
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;

import bridge.JsBridge;

import share.ShareHelper;
import share.ShareParamsBuilder;
import share.SharePlatform;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import app.util.ClickUtils;
import app.util.UrlRouter;
import app.util.LogUtils2;
import app.util.CommonUtils;
import app.util.ApiConstants;
import app.util.UrlConfig;

// Html5CurrencyActivity 通用的webview 加载页面
public class Html5CurrencyActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    public static final String LOG_TAG = "CurrencyActivity";

    public Context activityContext;
    @BindView(R.id.html5_currency_webview)
    public MyWebView webView;
    public String logoPath;
    @BindView(R.id.rootViewid)
    public RelativeLayout rootView;
    @BindView(R.id.iv_h5_back)
    public View ivH5Back;
    @BindView(R.id.tv_share)
    public View tvShare;
    @BindView(R.id.title_back)
    public View title_backView;
    @BindView(R.id.html5_currency_top)
    public View html5CurrencyTop;
    @BindView(R.id.rl_top)
    public RelativeLayout rlTop;
    @BindView(R.id.title_name)
    public TextView titleNameTextView;
    public RelativeLayout currencyTopLayout;
    public View viewTop;
    public RelativeLayout emptyLayout;
    public TextView detailTextView;
    public int statusBarHeight;
    public SwipeRefreshLayout swipeRefreshLayout;
    public AudioManager audioManager;  // 音频管理者，用来获取系统音频

    public AudioManager.OnAudioFocusChangeListener afChangeListener;
    /**
     * Starts as the url extra or about:blank, and initViews replaces it for known event types;
     * reloads, the JS bridge and the router all use this value.
     */
    public String currentUrl;  // 需要加载的url
    /**
     * Holds a string resource id taken from the Events extra, or -1 when that extra is absent; it
     * picks the URL, is shown as the title when nonzero, and steers back handling.
     */
    public int eventType;  // 事件类型
    /**
     * Starts the page with only an event type; unless initViews maps that event to a URL,
     * currentUrl falls back to about:blank.
     */
    public static void launchWithEvent(Context ctx, int event) {
        Intent intent = new Intent(ctx, Html5CurrencyActivity.class);
        intent.putExtra("Events", event);
        ctx.startActivity(intent);
    }

    /**
     * 指定要加载的url
     *
     * @param ctx
     * @param event
     */
    public static void launchWithUrl(Context ctx, int event, String url) {
        // The url extra is used as given unless the event type is one that initViews maps to its
        // own URL, which then overwrites it.
        Intent intent = new Intent(ctx, Html5CurrencyActivity.class);
        intent.putExtra("Events", event);
        intent.putExtra("url", url);
        ctx.startActivity(intent);
    }

    /**
     * NEW_TASK together with CLEAR_TASK wipes the existing task so this page becomes its only
     * activity, and lets a non-activity context start it.
     */
    public static void launchInNewTask(Context ctx, int event, String url) {
        Intent intent = new Intent(ctx, Html5CurrencyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("Events", event);
        intent.putExtra("url", url);
        ctx.startActivity(intent);
    }

    public String linkDetailUrl; //培训信息详情
    public String noticeId; //公告
    public String orgId; //公告--项目
    public int noticeFlag; //公告--xian上、项目
    public long projectId; //项目id
    public String liveUrl; //直播培训课程url
    public String courseDiscussId; //课程讨论id
    public String openClassId; //开放课
    public String pictureId; //轮播图id
    public String pictureType; //轮播图类型 id or url
    public String genseeLinkUrl; //CC直播
    public String replyUrl; //直播回放
    public String livingUrl; //直播
    public String detailContent;  // 读取 detail字段
    public LiveCourse liveCourse;
    public ShareHelper shareHelper;
    public Bitmap logoBitmap;  // loading bitmap
    /**
     * Set by message 1 from the download thread; read once, when the share parameters are first
     * built.
     */
    public Bitmap shareBitmap;  // http load bitmap;
    public boolean fromFirstPage;
    @BindView(R.id.fragment_container)
    public FrameLayout fragmentContainer;


    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, so
     * the download thread's message 1 is handled there; messages 15 and 16 carry a text shown as a
     * toast, and this handler is also given to the share action listener.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // 如果页面已经关闭，则不执行下面的操作
            if (Html5CurrencyActivity.this.isFinishing() || Html5CurrencyActivity.this.isDestroyed()) {
                return;
            }

            switch (msg.what) {
                case 1:
                    shareBitmap = (Bitmap) msg.obj;
                    break;
                case 15:
                    String errorMsg = (String) msg.obj;
                    CommonUtils.showToast(Html5CurrencyActivity.this, errorMsg);
                    break;
                case 16:
                    String successMsg = (String) msg.obj;
                    CommonUtils.showToast(Html5CurrencyActivity.this, successMsg);
                    break;
            }

        }
    };

    /**
     * Detaches the chrome client, turns off JavaScript and clears the cache, disk files included,
     * before destroy; it is called on the back-key exit path and again from onDestroy.
     */
    private void destroyWebView() {
        if (webView != null) {
            webView.setWebChromeClient(null);

            // 销毁 webview
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearCache(true);
            webView.destroy();
        }
    }


    /**
     * 状态栏覆盖时，重设布局位置
     */
    private void applyStatusBarPadding() {
        // Pads the fragment container down by the status bar height so web content starts below it
        // when the layout draws under the status bar.
        statusBarHeight = CommonUtils.getStatusBarHeight(activityContext);
        CommonUtils.getActionBarHeight(activityContext);
        fragmentContainer.setPadding(0, statusBarHeight, 0, 0);
    }

    /**
     * Builds the helper and its share parameters only on the first call; later calls reuse them
     * and just show the dialog. Requires liveCourse to be non-null.
     */
    private void showShareDialog() {
        if (shareHelper == null) {
            shareHelper = new ShareHelper(Html5CurrencyActivity.this);
            List<String> list = Arrays.asList(getResources().getStringArray(R.array.share_name));
            if (list != null) {
                for (String shareName : list) {
                    SharePlatform sharePlatform = ShareParamsBuilder.getPlatform(shareName);
                    // These five platform names are skipped; every other name in the share_name
                    // array is added.
                    if ("WechatFavorite".equals(shareName) || "QZone".equals(shareName) || "SinaWeiboMessage".equals(shareName) || "QQ".equals(shareName) || "SinaWeibo".equals(shareName)) {
                    } else {
                        shareHelper.addPlatform(sharePlatform);
                    }
                }
            }
            String shareTitle = "";

            String shareUrl = UrlConfig.getInstance().getLiveH5DetailUrl(Html5CurrencyActivity.this, liveCourse.getId());
            String share_title = liveCourse.getName();
            if (share_title != null) {
                // Titles over 30 chars are cut: a 45-char course name keeps its first 30, a
                // 12-char one stays whole, and a null name leaves the title empty.
                if (share_title.length() > 30) {
                    shareTitle = share_title.substring(0, 30).toString();
                } else {
                    shareTitle = share_title;
                }
            }
            String shareThumbUrl = liveCourse.getLogoPath();
            ShareParamsBuilder shareParamsBuilder = new ShareParamsBuilder();
            PlatActionListener platActionListener = shareParamsBuilder.createActionListener(handler);
            // shareBitmap is passed with whatever value it holds at this first call; a download
            // that finishes later does not rebuild these params.
            shareHelper.setShareParams(shareParamsBuilder.buildShareParams(Html5CurrencyActivity.this, 3, 9, shareTitle, "", shareUrl, shareThumbUrl, shareBitmap, platActionListener));
        }
        shareHelper.show(Html5CurrencyActivity.this);
    }

    /**
     * webview再次重载时，是否需要强制刷新
     */
    public boolean forceLoad = true;

    @Override
    public int getLayoutId() {
        return R.layout.html5_currency_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        // initViews must run first, since it sets logoPath from the intent's live course, which
        // the download below needs.
        initViews();
        loadLogoBitmap(logoPath);
    }

    private void initViews() {
        currentUrl = "";
        currencyTopLayout = findViewById(R.id.html5_currency_top);
        viewTop = findViewById(R.id.view_top);
        RelativeLayout.LayoutParams paramView = (RelativeLayout.LayoutParams) viewTop.getLayoutParams();
        // Pushes the top view down by the status bar height.
        paramView.setMargins(0, CommonUtils.getStatusBarHeight(this), 0, 0);
        viewTop.setLayoutParams(paramView);
        emptyLayout = findViewById(R.id.rl_empty);
        detailTextView = findViewById(R.id.tv_detail);
        swipeRefreshLayout = findViewById(R.id.srl_h5);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
            swipeRefreshLayout.setProgressViewEndTarget(true, 360);
        }
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setFitsSystemWindows(false);

        // Only a live course extra supplies logoPath, so only those launches download a share
        // thumbnail.
        liveCourse = (LiveCourse) getIntent().getSerializableExtra("toLiveDetail");
        if (liveCourse != null) {
            logoPath = liveCourse.getLogoPath();
        }
        projectId = getIntent().getLongExtra("projectID", 0);
        eventType = getIntent().getIntExtra("Events", -1);
        currentUrl = getIntent().getStringExtra("url");
        // A missing or empty url becomes about:blank; known event types overwrite it below.
        if (CommonUtils.isEmpty(currentUrl)) {
            currentUrl = "about:blank";
        }
        linkDetailUrl = getIntent().getStringExtra("linkDetail");
        noticeFlag = getIntent().getIntExtra("noticeFlag", -1);
        noticeId = getIntent().getStringExtra("noticeId");
        openClassId = getIntent().getStringExtra("openClassId");
        liveUrl = getIntent().getStringExtra("LiveURL");
        genseeLinkUrl = getIntent().getStringExtra("genseeLinkDetail");
        courseDiscussId = getIntent().getStringExtra("coursediscussID");
        pictureId = getIntent().getStringExtra("pictureID");
        pictureType = getIntent().getStringExtra("pictureType");
        replyUrl = getIntent().getStringExtra("replyUrlFlag");
        livingUrl = getIntent().getStringExtra("livingUrlFlag");
        detailContent = getIntent().getStringExtra("detail");
        orgId = getIntent().getStringExtra("orgId");
        fromFirstPage = getIntent().getBooleanExtra("fromFirstPageH5Tag", false);

        // The event type is a string resource id, so it doubles as the page title.
        if (eventType != 0) {
            titleNameTextView.setText(getResources().getString(eventType));
        }
        tvShare.setOnClickListener(this);
        ivH5Back.setOnClickListener(this);
        title_backView.setOnClickListener(this);

        // The alternate top bar starts hidden; only live_detail and two project pages switch it on
        // below.
        rlTop.setVisibility(View.GONE);
        if (eventType != R.string.detail) {
            swipeRefreshLayout.setEnabled(true);
        } else {
            //如果是详情想要h5页字体可以设置，但是有些md文章直接放在webview下拉会有兼容问题
            swipeRefreshLayout.setEnabled(false);
        }

        if (webView != null) {
            // 用于解决refreshLayout会影响webview的滑动问题
            swipeRefreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
                @Override
                public boolean canChildScrollUp(SwipeRefreshLayout parent, @Nullable View child) {
                    // Returning true tells the refresh layout that the child can still scroll up,
                    // so the pull gesture is left to the WebView and no refresh starts.
                    if (!isScrollCheckEnabled) {
                        return true;
                    }
                    boolean webMainCanScrollVertically = webView.canScrollVertically(-1);
                    // A negative top means the WebView has been moved above its parent's top edge.
                    int top = webView.getTop() - webView.getPaddingTop();
                    LogUtils2.e(LOG_TAG, "webMainCanScrollVertically-----" + webMainCanScrollVertically);
                    LogUtils2.e(LOG_TAG, "top-----" + top);
                    // 网页还能向上滚动或webview被拉出顶部时，交给webview处理，不触发下拉刷新
                    if (webMainCanScrollVertically || top < 0) {
                        return true;
                    }
                    return false;
                }
            });

            webView.getSettings().setJavaScriptEnabled(true);
            // File access and file-URL cross-origin access stay off, while JavaScript and DOM
            // storage are on for the pages and the bridge.
            webView.getSettings().setAllowFileAccess(false);
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            webView.getSettings().setUseWideViewPort(true); //自适应屏幕
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webView.getSettings().setLoadWithOverviewMode(true); //缩放至屏幕的大小

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // for android 5.0
                // Compatibility mode lets a secure page load some insecure content, such as
                // images.
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            webView.setMyOnProgressChangListener(new MyWebView.ProgressListener2() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // At full progress the refresh spinner is stopped, whether the load came from
                    // a pull or not.
                    if (newProgress == 100) {
                        stopRefreshing();
                        //如果当前页面的内容本身只占webview一屏，就禁止已经打开页面的下拉刷新功能
                        float contentHeight = webView.getContentHeight() * webView.getScale();
                        int webViewHeight = webView.getHeight();
                        // 当前的scrollY
                        int webViewScrollY = webView.getScrollY();
                        LogUtils2.e(LOG_TAG, "webViewScrollY----" + webViewScrollY + "-----scale-----" + webView.getScale());
                        // Example: content height 400 at scale 2.0 gives 800 px; with a view
                        // height of 803 the difference is -3, below 5 in absolute size. The page
                        // then fits one screen, and pull-to-refresh stays off for the rest of this
                        // activity.
                        float cha = contentHeight - webViewHeight;
                        LogUtils2.e(LOG_TAG, "contentHeight----" + contentHeight + "-----webViewHeight-----" + webViewHeight + "-----差值---" + cha);
                        if (Math.abs(cha) < 5) {
                            isScrollCheckEnabled = false;
                        }
                    }
                }
            });
            //重写WebViewClient中的shouldOverrideUrlLoading方法，拦截链接跳转
            webView.setWebViewClient(new WebViewClient() {
                // Any certificate error cancels that load; proceed is never called here.
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    /**
                     * handler.cancel(); 默认的处理方式，WebView变成空白页
                     * handler.proceed(); 接受证书
                     * handleMessage(Message msg); 其他处理
                     */
                    handler.cancel();
                }

                // Both overloads pass the URL to handleUrl, and its return value decides whether
                // the WebView may navigate on its own.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    LogUtils2.e(LOG_TAG, "shouldOverrideUrlLoading1:----url----" + url);
                    return handleUrl(url, view);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        LogUtils2.e(LOG_TAG, "shouldOverrideUrlLoading2:----request----" + request.getUrl().toString());
                        return handleUrl(request.getUrl().toString(), view);
                    } else {
                        return true;
                    }
                }
            });
            // Force flag for loadPage; it is set true here and again by some cases, so the initial
            // load always passes true.
            forceLoad = true;
            // Known event types overwrite currentUrl, and any other type keeps the url extra or
            // about:blank. An extra that was absent leaves currentUrl null, and loadWebPage then
            // shows the empty layout.
            switch (eventType) {
                case R.string.privacy_policy:
                    currentUrl = UrlConfig.getInstance().getPrivacyPolicyUrl(Html5CurrencyActivity.this);
                    break;
                case R.string.server_agreement:
                    currentUrl = UrlConfig.getInstance().getServiceAgreementUrl(Html5CurrencyActivity.this, ApiConstants.sevenValue);
                    break;
                case R.string.common_question:
                    currentUrl = UrlConfig.getInstance().getCommonProblemUrl(Html5CurrencyActivity.this);
                    break;
                case R.string.picture_detail:
                    // A type of id means pictureId is an id that is turned into a URL; any other
                    // type uses pictureId itself as the URL.
                    if (!pictureType.isEmpty() && pictureType.equals("id")) {
                        //轮播图 通过id获取url
                        currentUrl = UrlConfig.getInstance().getLunboUrl(Html5CurrencyActivity.this, pictureId);
                    } else {
                        currentUrl = pictureId;
                    }
                    break;
                case R.string.live_detail_mediaPlayer:
                    currentUrl = liveUrl;
                    break;
                case R.string.third_course:
                    currentUrl = liveUrl;
                    break;
                case R.string.course_discuss:  // 富文本详情
                    currentUrl = UrlConfig.getInstance().getVideoDetailCommentsUrl(Html5CurrencyActivity.this, courseDiscussId);
                    break;
                case R.string.gensee_live_course: // CC直播
                    currentUrl = genseeLinkUrl;
                    break;
                case R.string.detail:
                    // For detail, the detail extra itself is loaded as the URL.
                    currentUrl = detailContent;
                    titleNameTextView.setVisibility(View.GONE);
                    break;
                case R.string.live_detail: // 现场培训
                    html5CurrencyTop.setVisibility(View.GONE);
                    rlTop.setVisibility(View.VISIBLE);
                    // Needs the live course extra; its id builds the same detail URL that sharing
                    // uses.
                    currentUrl = UrlConfig.getInstance().getLiveH5DetailUrl(Html5CurrencyActivity.this, liveCourse.getId());
                    break;
                case R.string.project_live_reply:
                    currentUrl = replyUrl;
                    titleNameTextView.setVisibility(View.GONE);
                    break;
                case R.string.project_live_living:
                    currentUrl = livingUrl;
                    titleNameTextView.setVisibility(View.GONE);
                    break;
                case R.string.study_home:
                    forceLoad = true;
                    currentUrl = linkDetailUrl;
                    break;
                case R.string.noticebulletin_detail:
                    // 18: 开放课通知公告
                    if (noticeFlag != -1 && noticeFlag == 18) {
                        currentUrl = UrlConfig.getInstance().getOpenClassNoticeBulletinDetailUrl(Html5CurrencyActivity.this, noticeId);
                    } else {
                        currentUrl = UrlConfig.getInstance().getNoticeBulletinDetailUrl(Html5CurrencyActivity.this, noticeId);
                    }
                    break;
                case R.string.noticebulletin_detail_project:
                    //项目公告
                    String recordUrl = UrlConfig.getInstance().getProjectReadRecordsUrl(this);
                    // Sends the read record through a ViewModel scoped to this activity before the
                    // detail page loads.
                    ReadRecordsViewModel readRecordsViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(ReadRecordsViewModel.class);
                    readRecordsViewModel.requestProjectReadRecords(recordUrl, noticeId, orgId);
                    currentUrl = UrlConfig.getInstance().getProjectNoticeBulletinDetailV2Url(Html5CurrencyActivity.this, noticeId, "13145854983311");
                    break;
                case R.string.project_say_say:
                    currentUrl = UrlConfig.getInstance().getProjectSayUrl(this, projectId);
                    break;
                case R.string.project_simple_detail://项目首页
                    html5CurrencyTop.setVisibility(View.GONE);
                    rlTop.setVisibility(View.VISIBLE);
                    tvShare.setVisibility(View.GONE);
                    currentUrl = UrlConfig.getInstance().getProDetailUrl(Html5CurrencyActivity.this, projectId);
                    break;
                case R.string.project_simple_introduce:
                    html5CurrencyTop.setVisibility(View.GONE);
                    rlTop.setVisibility(View.VISIBLE);
                    tvShare.setVisibility(View.GONE);
                    // Here the top view loses its status bar margin, and rlTop takes the status
                    // bar height as top padding instead.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewTop.getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, 0);
                    rlTop.setPadding(0, CommonUtils.getStatusBarHeight(activityContext), 0, 0);
                    CommonUtils.getTitleBarHeight();
                    currentUrl = UrlConfig.getInstance().getProjectDetailV3Url(Html5CurrencyActivity.this, projectId + "", "411708562724286464", "13145854983311", "");
                    break;
                case R.string.integral_rule://积分规则
                    currentUrl = UrlConfig.getInstance().getIntegralRuleUrl(Html5CurrencyActivity.this);
                    break;
                case R.string.link_detail:
                    forceLoad = true;
                    currentUrl = linkDetailUrl;
                    titleNameTextView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            // Only link_detail pages take their title from the web page, and only a non-empty one;
            // that title view was hidden for this case above.
            webView.setReceivedTitleListener(new MyWebView.TitleListener() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    if (eventType == R.string.link_detail && !CommonUtils.isEmpty(title)) {
                        titleNameTextView.setVisibility(View.VISIBLE);
                        titleNameTextView.setText(title);
                    }
                }
            });
            LogUtils2.e("Html5CurrencyActivity", "loadWebPage----url------" + currentUrl);
            loadWebPage(currentUrl, forceLoad);
            if (!CommonUtils.isEmpty("")) {
                tvShare.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 具体实现 webView.loadPage(url, force);
     *
     * @param url
     * @param force
     */
    private void loadWebPage(String url, boolean force) {
        // A null or empty url shows the empty layout and hides the web container.
        if (url != null && !url.isEmpty()) {
            emptyLayout.setVisibility(View.GONE);
            fragmentContainer.setVisibility(View.VISIBLE);

            // 添加javascript接口
            webView.addJavascriptInterface(new JsBridge() {
                @Override
                @JavascriptInterface
                public void transmitAndroid(String params) {
                    UrlRouter.getInstance().route(currentUrl, params, Html5CurrencyActivity.this);
                }
            }, "AndroidLiveDetail");

            // 加载webview
            webView.loadPage(url, force);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            fragmentContainer.setVisibility(View.GONE);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 60 reloads the current page on return.
        if (requestCode == 60) {
            loadWebPage(currentUrl, forceLoad);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 拦截域名处理是否需要拦截，跳转原生
     *
     * @return true表示需要拦截
     * <p>
     * currentUrl: 当前webview加载页面url
     * url: 内部链接url
     * view: 当前的链接view
     */
    private boolean handleUrl(String url, WebView view) {
        LogUtils2.e("Html5CurrencyActivity", "url:------" + url);
        // Copied from the fromFirstPage extra and passed as the login flag to
        // UrlRouter.handleWebUrl.
        boolean needLogin = fromFirstPage;
        // The custom scheme never loads in the WebView; it is routed natively according to the
        // event type.
        if (url.startsWith("haleyaction://")) {
            if (eventType == R.string.live_detail) {
                // 现场培训需要定制化处理具体的页面
                UrlRouter.getInstance().route(currentUrl, url, Html5CurrencyActivity.this);
                return true;
            } else if (eventType == R.string.study_home) {
                // On study_home only clickToLearnhomeApp links are routed; any other custom link
                // signs the user out.
                if (url.contains("clickToLearnhomeApp")) {
                    Uri uri = Uri.parse(url);
                    UrlRouter.getInstance().route(currentUrl, uri.toString(), Html5CurrencyActivity.this);
                } else {
                    User.getInstance().signOutPerson(this, -1);
                }
            } else {
                // For other event types, needLogin switches to the login-aware handleWebUrl with
                // the WebView attached; otherwise the plain route call is used.
                if (needLogin) {
                    UrlRouter.getInstance().handleWebUrl(currentUrl, url, Html5CurrencyActivity.this, true, view);
                    return true;
                }
                UrlRouter.getInstance().route(currentUrl, url, Html5CurrencyActivity.this);
            }
            return true;
        } else if (url.startsWith("https://") || url.startsWith("http://")) {
            if (url.contains("/o/tplay")) {
                UrlRouter.getInstance().route(currentUrl, url, Html5CurrencyActivity.this);
            } else if (url.contains("wlyxback") || url.contains("callbackWj")) {
                // 遇到wlyxback或者callbackWj时，关闭当前页
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 延时500毫秒,执行关闭操作
                        finish();
                    }
                }, 500);
            } else {
                if (needLogin) {
                    UrlRouter.getInstance().handleWebUrl(currentUrl, url, Html5CurrencyActivity.this, true, view);
                } else {
                    UrlRouter.getInstance().handleWebUrl(currentUrl, url, Html5CurrencyActivity.this, false, view);
                }
            }
            return true;
        }
        // Other schemes are consumed as well: every branch returns true, so the WebView never
        // follows a link by itself.
        return true;

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A click too soon after the last one is still reported to analytics but otherwise
        // ignored.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.iv_h5_back:
                // Simulates a back key press so onKeyDown decides between web history and closing.
                dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                break;
            case R.id.tv_share:
                showShareDialog();
                break;
            case R.id.title_back:
                // These four types close at once from the title back button, skipping web history;
                // study_home is not in onKeyDown's list, so the hardware back key still walks its
                // history.
                if (eventType == R.string.questionnaire ||
                        eventType == R.string.project_questionnaire ||
                        eventType == R.string.recording_class ||
                        eventType == R.string.study_home ) {
                    finish();
                } else {
                    dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                }
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void stopRefreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onPause() {
        if (webView != null) {
            // pauseTimers halts JavaScript timers for every WebView in the process, not just this
            // one; onResume restarts them.
            webView.onPause();
            webView.pauseTimers();
        }
        super.onPause();
    }


    @Override
    public void onResume() {
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
        }
        super.onResume();
    }

    /**
     * 后台下载封面图，下载完成后交给handler用于分享缩略图
     */
    public Bitmap loadLogoBitmap(final String imageUrl) {
        // Downloads on a new thread and returns at once with the current logoBitmap field; the
        // decoded image arrives later as message 1 and is stored in shareBitmap. A null or empty
        // url starts nothing and returns null.
        if (imageUrl != null && !imageUrl.isEmpty()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    URL imageurl = null;
                    try {
                        imageurl = new URL(imageUrl);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                    // A malformed URL is logged, and the thread ends without sending a message.
                    if (imageurl == null) {
                        return;
                    }
                    try {
                        HttpURLConnection conn = (HttpURLConnection) imageurl.openConnection();
                        conn.setDoInput(true);
                        conn.connect();
                        InputStream is = conn.getInputStream();
                        // decodeStream returns null for data it cannot decode, and that null is
                        // still sent as message 1.
                        Bitmap bm = BitmapFactory.decodeStream(is);
                        if (handler != null) {
                            Message msg = handler.obtainMessage(1, bm);
                            handler.sendMessage(msg);
                        }
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
            return logoBitmap;
        } else {
            return null;
        }
    }


    @Override
    public void onDestroy() {

        destroyWebView();

        // Cancels pending requests on httpClient and drops the reference before the activity goes
        // away.
        if (httpClient != null) {
            httpClient.cancelAllRequests(true);
        }
        httpClient = null;

        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Questionnaires exit at once; other pages step back through web history while they can,
        // then tear down the WebView and finish. A back press is always consumed here.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            // 问卷调查直接退出页面，其他页面能后退时返回上一个页面
            if (eventType == R.string.questionnaire || //问卷调查
                    eventType == R.string.project_questionnaire // 项目问卷调查
            ) {
                destroyWebView();
                finish();
            } else {
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    destroyWebView(); finish();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRefresh() {
        // Reloads currentUrl, the URL resolved at start, with the same force flag, not whatever
        // page the user has since opened.
        loadWebPage(currentUrl, forceLoad);
    }

    /**
     * 为 false 时不再检查 webview 的滚动位置，下拉刷新不会触发
     */
    public boolean isScrollCheckEnabled = true;
    public float pageScale = 1;


}
