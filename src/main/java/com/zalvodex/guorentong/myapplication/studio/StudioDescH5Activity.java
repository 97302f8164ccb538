package com.zalvodex.guorentong.myapplication.studio;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.core.util.Pair;

import butterknife.BindView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.MemInfoResponseBean;
import com.zalvodex.guorentong.myapplication.bean.MemInfoResponseData;
import com.zalvodex.guorentong.myapplication.bean.MemInfoVo;
import com.zalvodex.guorentong.myapplication.bean.ProjectEntranceStateBean;
import com.zalvodex.guorentong.myapplication.bean.RegistrationSourceBean;
import com.zalvodex.guorentong.myapplication.bean.TrainLessonDetailBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.mine.account.LoginUtilsKt;
import com.zalvodex.guorentong.myapplication.openLesson.OpenCourseDescActivity;
import com.zalvodex.guorentong.myapplication.openProject.ProjectDetailH5Activity;
import com.zalvodex.guorentong.myapplication.project.live.ProjectLiveDetailH5Activity;
import com.zalvodex.guorentong.myapplication.study.StudyFragment;
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;

import video.CustomViewHandler;

import share.ShareParamsBuilder;

import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ad.SignUtils;

import callback.JsonResponseHandler;

import app.util.ClickUtils;
import app.util.CommonUtils;
import app.util.JsonParser;
import app.util.LogUtils2;
import app.util.ResponseParser;
import app.util.UrlConfig;
import app.util.UrlRouter;

@BindEventBus
public class StudioDescH5Activity extends BaseLoadingActivity {

    /**
     * Bound from the layout by ButterKnife; releaseWebView sets it to null, so anything running
     * after back press or destroy has to null-check it.
     */
    @BindView(R.id.web_main)
    public MyWebView webMain;

    /**
     * Read from the intent with default 61; the clickBackUrl action checks it for 67 to decide
     * which main tab is selected after this screen closes.
     */
    public int fromTag;
    /**
     * Used to build the page URL and the share URL, as the default registration source, and as the
     * studio passed to the course screen; onNewIntent replaces it.
     */
    public String studioId;
    /**
     * The four share fields are filled from clickShareUrl parameters and kept here because the
     * share itself runs later, when messageHandler gets the image result.
     */
    public String shareHeadUrl;
    public String shareName;
    public String shareDesc;
    public String shareUrl;
    /**
     * Set from a what-1 message and cleared by a what-2 message just before each share call.
     */
    public Bitmap shareBitmap;
    public String logTag = "StudioDescH5Activity";
    /**
     * The page this activity loads; it is also the host reference for isPageHost, the access URL
     * in the registration report and the reload target in onNetRetry and onEvent.
     */
    public String pageUrl;
    public Set<Pair<Integer, Integer>> pairSet = null;
    public View contentView2 = null;
    public boolean pageLoading = false;
    /**
     * Set to 7 before every full page load; ChromeClient shows the loading view during progress
     * only while the value is 7.
     */
    public int loadingState = 7;

    public AudioManager audioManager;
    public AudioManager.OnAudioFocusChangeListener audioFocusListener;

    @BindView(R.id.rl_detail)
    public RelativeLayout rlDetail;
    @BindView(R.id.fl)
    public FrameLayout frameLayout;

    /**
     * Receives share-image results and toast texts posted from elsewhere; every message is ignored
     * once the activity is finishing or destroyed, since it can arrive after the screen has
     * closed.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isFinishing() && !isDestroyed()) {
                switch (msg.what) {
                    // what 1 carries the loaded share image in obj, so the share goes out with
                    // that picture.
                    case 1:
                        shareBitmap = (Bitmap) msg.obj;

                        ShareParamsBuilder.getInstance().share(StudioDescH5Activity.this, 4,
                                shareUrl, shareName, shareDesc, shareHeadUrl,
                                shareBitmap, messageHandler);

                        break;
                    // what 2 means no image is available; the share still goes out, with a null
                    // bitmap.
                    case 2:
                        shareBitmap = null;
                        ShareParamsBuilder.getInstance().share(StudioDescH5Activity.this, 4,
                                shareUrl, shareName, shareDesc, shareHeadUrl,
                                shareBitmap, messageHandler);
                        break;
                    // what 15 and 16 both carry a String in obj that is shown unchanged as a
                    // toast.
                    case 15:
                        String refundMessage = (String) msg.obj;
                        CommonUtils.showToast(StudioDescH5Activity.this, refundMessage);
                        break;
                    case 16:
                        String logoutMessage = (String) msg.obj;
                        CommonUtils.showToast(StudioDescH5Activity.this, logoutMessage);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Launcher that always sets fromTag 61, the same value onCreate uses when the extra is
     * missing, so the back action selects tab 0 for screens started this way.
     */
    public static void start(Context context, String studioId) {
        Intent intent = new Intent(context, StudioDescH5Activity.class);
        intent.putExtra("fromTag", 61);
        intent.putExtra("studioId", studioId);
        context.startActivity(intent);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_studio_desc;
    }

    /**
     * JavaScript is enabled for the page's own scripts while all file-URL access is turned off;
     * the client installed here must be set before the first loadUrl in onCreate so the first
     * page's links are routed too.
     */
    private void initWebView() {
        WebSettings webSettings = webMain.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);


        webMain.setProgressbarVisible(false);
        webMain.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pageLoading = false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            // Any certificate error cancels the load instead of proceeding, so a page with a bad
            // certificate stays blank.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            // Older String overload, which the platform calls below API 24; it returns true for
            // every link it handles itself so the WebView does not load it a second time.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils2.e(logTag, "shouldOverrideUrlLoading111----" + url);
                // A quick repeat reported by isFastClick swallows haleyaction links (true) and
                // hands http(s) links back to the WebView (false).
                if (ClickUtils.isFastClick()) {
                    // A redirect cannot be told apart here, so http(s) continues natively.
                    return !(url.startsWith("https://") || url.startsWith("http://"));
                } else if (url.startsWith("haleyaction://")) {
                    // A link containing clickgoBack anywhere closes the activity; every other
                    // haleyaction link is dispatched by handleUrlAction.
                    if (url.contains("clickgoBack")) {
                        finish();
                    } else {
                        handleUrlAction(url);
                    }
                } else if (url.startsWith("https://") || url.startsWith("http://")) {
                    // http(s) links are loaded explicitly into this view and true is returned,
                    // keeping navigation inside this WebView; every loadUrl in this class is
                    // followed by JSHookAop.loadUrl with the same arguments.
                    view.loadUrl(url);
                    JSHookAop.loadUrl(view, url);
                }

                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Redirects are exempt from the fast-click guard so a server redirect right after
                // a tap is not dropped; isRedirect exists only from API 24, so on older levels
                // every request counts as a non-redirect.
                boolean isRedirect = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && request.isRedirect();
                if (!isRedirect && ClickUtils.isFastClick()) {
                    return true;
                }

                // The URL is read only when SDK_INT is at least 21; otherwise the method falls
                // through to return true and nothing is loaded.
                if (Build.VERSION.SDK_INT >= 21) {
                    String url = request.getUrl().toString();
                    if (url.startsWith("haleyaction://")) {
                        if (url.contains("clickgoBack")) {
                            finish();
                        } else {
                            handleUrlAction(url);
                        }
                    } else if (url.startsWith("https://") || url.startsWith("http://")) {
                        // This page is opened as a native screen instead: a link containing
                        // m/studentInfo/publish with query orgId=12 launches
                        // StudentInfoPublishActivity with "12", or with null when the parameter is
                        // absent.
                        if (url.contains("m/studentInfo/publish")) {
                            Uri uri = Uri.parse(url);
                            String orgId = uri.getQueryParameter("orgId");
                            StudentInfoPublishActivity.launch(StudioDescH5Activity.this, orgId, "");
                            return true;
                        }

                        view.loadUrl(url);
                        JSHookAop.loadUrl(view, url);
                        view.loadUrl(url);
                        JSHookAop.loadUrl(view, url);
                    }
                }
                // Every path returns true, so this overload never lets the WebView load a link on
                // its own.
                return true;
            }
        });
    }

    /**
     * 处理点击了html页内链接
     */
    private void handleUrlAction(String actionUrl) {
        // UrlRouter splits the haleyaction link into an action key and a params JSON string; the
        // key selects the branch below, and a key with no case does nothing besides hiding the
        // title bar.
        final String actionKey = UrlRouter.getInstance().getAction(actionUrl);
        String paramsJson = UrlRouter.getInstance().getParams(actionUrl);

        // The native title bar is hidden for every action and shown again only by the "error"
        // branch.
        settingTopLayout.setVisibility(View.GONE);

        switch (actionKey) {
            case "clickNoLogin":
                //未登录 点击登录->登录界面
                reportRegistration(studioId, actionUrl);
                CommonUtils.getInstance().goToLogin(this);
                break;
            case "clickShareUrl":
                if (CommonUtils.isEmpty("")) {
                    // Head image, name and description come from the page parameters, but the
                    // share URL is built from studioId rather than taken from the page; the share
                    // itself happens later in messageHandler.
                    Map<String, String> map = UrlRouter.getInstance().parseParams(paramsJson);
                    shareHeadUrl = map.get("headUrl");
                    shareName = map.get("communityName");
                    shareDesc = map.get("communityDesc");
                    shareUrl = UrlConfig.getInstance().getStudioDescH5ShareUrl(this, studioId);

                    //打开分享
                    ShareParamsBuilder.getInstance().loadShareImage(this, shareHeadUrl, messageHandler);
                }
                break;
            case "clickOpenCourseDetail":
                // Only a non-empty openCourseId starts the state check in openCourseDetail.
                String courseId = UrlRouter.getInstance().getParam(paramsJson, "openCourseId");
                if (!CommonUtils.isEmpty(courseId)) {
                    openCourseDetail(courseId);
                }

                break;
            case "clickOpenProDetail":
                // Only a non-empty projectId starts the entrance-state request in
                // openProjectDetail.
                String projectId = UrlRouter.getInstance().getParam(paramsJson, "projectId");
                if (!CommonUtils.isEmpty(projectId)) {
                    openProjectDetail(projectId);
                }
                break;
            case "clickBackUrl":
                // These are static fields, so the values set here are what the main screen and
                // study page read after this activity finishes.
                if (fromTag == 67) {
                    MainActivity.selectedTab = 1;
                    StudyFragment.currentPageCode = 64;
                } else {
                    MainActivity.selectedTab = 0;
                }

                finish();
                break;
            case "clickFileDownUrl":
                String url = UrlRouter.getInstance().getParam(paramsJson, "fileUrl");
                // Nothing happens unless the link has a fileUrl and the WebView's current page is
                // still on pageUrl's host, so a page from another host cannot reach either branch.
                if (!CommonUtils.isEmpty(url) && isPageHost(webMain.getUrl())) {
                    // Only a file on the page's own host gets the user's secret key; others open plain.
                    if (isPageHost(url)) {
                        downloadFile(this, url);
                    } else {
                        CommonUtils.getInstance().openFile(this, url);
                    }
                }
                break;
            case "clickToLiveDetail":
                // The live screen's id is taken from the courseId key and its logo from courseImg;
                // a missing key yields null, and an empty id skips the launch.
                Map<String, String> liveMap = UrlRouter.getInstance().parseParams(paramsJson);
                String liveId = liveMap.get("courseId");
                String liveOrgName = liveMap.get("orgName");
                String liveOrgLogo = liveMap.get("courseImg");
                String liveName = liveMap.get("courseName");

                if (!CommonUtils.isEmpty(liveId)) {
                    openLiveDetail(liveId, liveOrgLogo, liveName, liveOrgName);
                }
                break;
            case "error":
                // Shows the native title bar with an empty title and the save button hidden.
                settingTopLayout.setVisibility(View.VISIBLE);
                titleText.setText("");
                saveLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }


    /**
     * Hosts are compared case-insensitively, so hosts "Api" and "api" match; a null url, a null
     * pageUrl or a pageUrl without a host all give false, as does a url whose host is null.
     */
    private boolean isPageHost(String url) {
        if (url == null || pageUrl == null) {
            return false;
        }
        String host = Uri.parse(pageUrl).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    /**
     * Checks the project's entrance state before opening it: data type 6 shows the item_delete
     * text, 7 the project_under_carriage text, and any other type opens ProjectDetailH5Activity;
     * null data only closes the dialog.
     */
    private void openProjectDetail(String openProId) {
        showLoadingDialog();
        RequestParams params = new RequestParams();
        params.put("platformId", "13145854983311");
        params.put("projectId", openProId);
        // Headers added to the shared httpClient stay on it, so every later request from this
        // activity carries the token as well; adding the same name again replaces the value.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        String urlReal = String.format(UrlConfig.getInstance().getProjectEnrollIndexHandleUrl(this), "" + openProId);
        httpClient.get(urlReal, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                // Returning early avoids touching views of a closed activity; the dialog is simply
                // left with the activity.
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                try {
                    dismissLoadingDialog();
                    String response = new String(bytes);
                    Gson gson = new Gson();
                    ProjectEntranceStateBean projectEnterBean = gson.fromJson(response, ProjectEntranceStateBean.class);
                    if (projectEnterBean.getData() != null) {
                        int type = projectEnterBean.getData().getType();
                        switch (type) {
                            case 6:
                                CommonUtils.showToast(StudioDescH5Activity.this, getString(R.string.item_delete));
                                break;
                            case 7:
                                CommonUtils.showToast(StudioDescH5Activity.this, getString(R.string.project_under_carriage));
                                break;
                            default:
                                Intent intent = new Intent(StudioDescH5Activity.this, ProjectDetailH5Activity.class);
                                intent.putExtra("openProjectId", openProId);
                                startActivity(intent);
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                try {
                    dismissLoadingDialog();
                    String response = new String(bytes);
                    String message = ResponseParser.parseMessage(response);
                    if (message != null && !message.isEmpty()) {
                        CommonUtils.showToast(StudioDescH5Activity.this, message);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Course state 1 shows the suspend_classes_dialog_str text and stays here; any other state
     * opens OpenCourseDescActivity with this studio's id.
     */
    private void openCourseDetail(String openLessonId) {
        showLoadingDialog();

        RequestParams params = new RequestParams();
        params.put("courseId", openLessonId);
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        String urlReal = UrlConfig.getInstance().getTrainLessonDetailUrl(this, openLessonId);
        httpClient.get(urlReal, new JsonResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                try {
                    dismissLoadingDialog();
                    String response = new String(bytes);
                    Gson gson = new Gson();
                    TrainLessonDetailBean bean = gson.fromJson(response, TrainLessonDetailBean.class);

                    // A null data or course object throws here and lands in the catch, which shows
                    // the fixed error toast instead of opening anything.
                    int state = bean.getData().getCourse().getState();
                    if (state == 1) {//已暂停招生
                        CommonUtils.showToast(StudioDescH5Activity.this,
                                getString(R.string.suspend_classes_dialog_str));
                        return;
                    } else {
                        OpenCourseDescActivity.Companion.start(StudioDescH5Activity.this, openLessonId, studioId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showToast(StudioDescH5Activity.this, "\u6570\u636e\u5f02\u5e38");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                try {
                    dismissLoadingDialog();

                    String response = new String(bytes);
                    Gson gson = new Gson();
                    BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                    CommonUtils.showToast(StudioDescH5Activity.this, baseBean.getMessage());
                } catch (Exception e) {
                    CommonUtils.showToast(StudioDescH5Activity.this, getString(R.string.net_abnormal));
                }
            }
        });
    }

    /**
     * Fills a registration record with type "2", resources type "4", the app name and pageUrl;
     * sourceId starts as the studio id but a sourceId query parameter in the link replaces it, so
     * ?sourceId=9 records 9, and resourcesId is set only when present.
     */
    private void reportRegistration(String sourceId, String url) {
        RegistrationSourceBean registrationSourceBean = new RegistrationSourceBean();
        registrationSourceBean.setRegistType("2");
        registrationSourceBean.setAppType(CommonUtils.getAppName(this));
        registrationSourceBean.setSourceId(sourceId);
        registrationSourceBean.setAccessUrl(pageUrl);
        registrationSourceBean.setResourcesType("4");

        Uri uri = Uri.parse(url);
        String newsId = uri.getQueryParameter("sourceId");
        if (newsId != null) {
            registrationSourceBean.setSourceId(newsId);
        }

        String resourceId = uri.getQueryParameter("resourcesId");
        if (resourceId != null) {
            registrationSourceBean.setResourcesId(resourceId);
        }
        LoginUtilsKt.setRegistrationSource(registrationSourceBean);
    }

    /**
     * Passes the four clickToLiveDetail values straight through as extras to the live screen.
     */
    private void openLiveDetail(String liveId, String liveImg, String liveName, String liveOrg) {
        Intent intent = new Intent(this, ProjectLiveDetailH5Activity.class);
        intent.putExtra("liveId", liveId + "");
        intent.putExtra("liveImg", liveImg);
        intent.putExtra("liveName", liveName);
        intent.putExtra("liveOrg", liveOrg);
        //设置进入标识,判断是从哪里直播
        intent.putExtra("fromTag", 66);
        startActivity(intent);
    }

    /**
     * A non-empty link goes through openAttestLink, which appends the user's secret key before
     * opening it; an empty one shows the download_document_fault text.
     */
    public void downloadFile(Context context, String fileUrl) {
        if (!CommonUtils.isEmpty(fileUrl)) {
            openAttestLink(context, fileUrl);
        } else {
            CommonUtils.showToast(context, context.getString(R.string.download_document_fault));
        }
    }

    /**
     * 打开H5版本支持中心
     */
    private void openSupportCenter(Context context, final String url) {
        RequestParams params = new RequestParams();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(context));
        httpClient.get(UrlConfig.getInstance().getMemInfoUrl(context), params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                try {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    dismissLoadingDialog();
                    String response = new String(bytes);

                    if (!TextUtils.isEmpty(response)) {
                        MemInfoResponseBean memInfoResponseBean = JsonParser.fromJson(response, MemInfoResponseBean.class);
                        if (memInfoResponseBean != null) {
                            MemInfoResponseData memInfoResponseData = memInfoResponseBean.getData();
                            if (memInfoResponseData != null) {
                                MemInfoVo memInfoVo = memInfoResponseData.getMemInfoVo();
                                String name = memInfoVo.getName();
                                String logoImage = memInfoVo.getLogoImage();
                                String realName = memInfoVo.getRealName();
                                String nickname = memInfoVo.getNickname();
                                String mobile = memInfoVo.getMobile();
                                int activeState = memInfoVo.getActiveState();
                                String mobileState = memInfoVo.getMobileState();
                                int attestState = memInfoVo.getAttestState();
                                String idCard = memInfoVo.getIdCard();

                                User.getInstance().storeUserDetail(context,
                                        logoImage, name, nickname, realName, mobile, activeState,
                                        mobileState, attestState, idCard);
                                User.getInstance().getAccount(context);


                                //获取并刷新用户id
                                String id = User.getInstance().getId(context);
                                String trueKey = id + "";
                                if (CommonUtils.isEmpty(name)) {
                                    trueKey = trueKey + "#" + id;
                                } else {
                                    trueKey = trueKey + "#" + name;
                                }
                                String key = SignUtils.encrypt(
                                        trueKey, "supports-center:");

                                String target = String.format("%1$s?secretKey=%2$s",
                                        url, key);

                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                Uri uri = Uri.parse(target);
                                intent.setData(uri);
                                context.startActivity(intent);

                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                try {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    dismissLoadingDialog();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Refreshes the member profile, stores it, derives a key from the user id and name, and opens
     * the link with that key appended through an external VIEW intent; no dialog is shown, so none
     * is dismissed on either path.
     */
    private void openAttestLink(Context context, String attestLink) {
        RequestParams params = new RequestParams();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(context));
        httpClient.get(UrlConfig.getInstance().getMemInfoUrl(context), params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                try {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    String response = new String(bytes);
                    MemInfoResponseBean memInfoResponseBean = JsonParser.fromJson(response, MemInfoResponseBean.class);
                    if (memInfoResponseBean != null) {
                        MemInfoResponseData memInfoResponseData = memInfoResponseBean.getData();
                        if (memInfoResponseData != null) {
                            MemInfoVo memInfoVo = memInfoResponseData.getMemInfoVo();
                            String logoImage = memInfoVo.getLogoImage();
                            String name = memInfoVo.getName();
                            String nickname = memInfoVo.getNickname();
                            String realName = memInfoVo.getRealName();
                            String mobile = memInfoVo.getMobile();
                            Integer activeState = memInfoVo.getActiveState();
                            String mobileState = memInfoVo.getMobileState();
                            Integer attestState = memInfoVo.getAttestState();
                            String idCard = memInfoVo.getIdCard();
                            // A null active or attest state is stored as 0.
                            int active = 0;//是否激活
                            if (activeState != null) {
                                active = activeState;
                            }
                            int attest = 0;//是否认证
                            if (attestState != null) {
                                attest = attestState;
                            }
                            User.getInstance().storeUserDetail(context,
                                    logoImage, name, nickname, realName, mobile, active, mobileState, attest, idCard);
                            User.getInstance().getAccount(context);

                            //获取并刷新用户id
                            String id = User.getInstance().getId(context);
                            // The key source is id, "#", then the name, or the id again when the
                            // name is empty: id 42 with name "abc" gives "42#abc", with no name
                            // "42#42"; SignUtils.encrypt then combines it with "supports-center:".
                            String trueKey = id + "";
                            if (CommonUtils.isEmpty(name)) {
                                trueKey = trueKey + "#" + id;
                            } else {
                                trueKey = trueKey + "#" + name;
                            }
                            String key = SignUtils.encrypt(
                                    trueKey, "supports-center:");

                            String target = String.format("%1$s?secretKey=%2$s",
                                    attestLink, key);

                            // The VIEW intent hands the keyed link to whatever app handles it,
                            // outside this WebView.
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri uri = Uri.parse(target);
                            intent.setData(uri);
                            context.startActivity(intent);

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // Failure only logs the body; a missing body throws inside the try and is printed
            // instead.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                try {
                    String response = new String(bytes);
                    LogUtils2.e("remoteAttestState", "onFailure---" + response);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Resets loadingState so the loading view shows again while the page reloads from pageUrl.
     */
    @Override
    public void onNetRetry(View view) {
        super.onNetRetry(view);
        loadingState = 7;
        WebView webView = webMain;
        webView.loadUrl(pageUrl);
        JSHookAop.loadUrl(webView, pageUrl);
    }

    /**
     * Same key-and-open flow as openAttestLink, but the profile comes from the person detail
     * endpoint, is stored with the shorter storeUserDetail call, and a loading dialog covers the
     * request.
     */
    public void openUserLink(final Context context, final String personLink) {
        showLoadingDialog();
        RequestParams params = new RequestParams();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(context));
        httpClient.get(UrlConfig.getInstance().getPersonDetailUrl(context), params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                try {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    dismissLoadingDialog();
                    String response = new String(bytes);

                    if (!TextUtils.isEmpty(response)) {
                        User user = ResponseParser.parseUser(response);
                        if (user != null) {
                            String name = user.getName();
                            String logoImage = user.getLogoImage();
                            String realName = user.getRealName();
                            String mobile = user.getMobile();

                            user.storeUserDetail(context,
                                    logoImage, name, realName, mobile);
                            User.getInstance().getAccount(context);

                            //获取并刷新用户id
                            String id = User.getInstance().getId(context);
                            String trueKey = id + "";
                            if (CommonUtils.isEmpty(name)) {
                                trueKey = trueKey + "#" + id;
                            } else {
                                trueKey = trueKey + "#" + name;
                            }
                            String key = SignUtils.encrypt(
                                    trueKey, "supports-center:");

                            String target = String.format("%1$s?secretKey=%2$s",
                                    personLink, key);

                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri uri = Uri.parse(target);
                            intent.setData(uri);
                            context.startActivity(intent);

                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                try {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    dismissLoadingDialog();

                } catch (Exception e) {
                }

            }
        });
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        releaseWebView();
    }

    /**
     * Turns off JavaScript, clears the cache including disk files and destroys the view; nulling
     * the field lets later callbacks detect the release and makes repeat calls harmless.
     */
    private void releaseWebView() {
        if (webMain != null) {
            webMain.setWebChromeClient(null);
            webMain.getSettings().setJavaScriptEnabled(false);
            webMain.clearCache(true);
            webMain.destroy();
            webMain = null;
        }
    }

    private void initView() {
        // Pull-to-refresh is disabled because reloads come only from retry, new intents or event
        // 35.
        swipeRefreshLayout.setEnabled(false);
        rootLayout.setFitsSystemWindows(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        fromTag = intent.getIntExtra("fromTag", 61);
        studioId = intent.getStringExtra("studioId");
        settingTopLayout.setVisibility(View.GONE);
        initView();
        initWebView();
        pageUrl = UrlConfig.getInstance().getStudioDescH5Url(this, studioId);
        loadingState = 7;
        WebView webView = webMain;
        webView.loadUrl(pageUrl);
        JSHookAop.loadUrl(webView, pageUrl);
    }

    @Override
    public void onDestroy() {
        releaseWebView();
        if (httpClient != null) {
            httpClient.cancelAllRequests(true);
        }
        httpClient = null;
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage<String> eventMessage) {
        int event = eventMessage.getEventType();

        switch (event) {
            case 35:
                if (webMain == null) {
                    break;
                }
                webMain.syncCookie(this);
                webMain.loadUrl(pageUrl);
                JSHookAop.loadUrl(webMain, pageUrl);
                break;
            default:
                break;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        studioId = intent.getStringExtra("studioId");
        pageUrl = UrlConfig.getInstance().getStudioDescH5Url(this, studioId);
        loadingState = 7;
        WebView webView = webMain;
        webView.loadUrl(pageUrl);
        JSHookAop.loadUrl(webView, pageUrl);
    }

    @Override
    public void onPause() {
        // pauseTimers is process-wide and affects every WebView in the app, which is why onResume
        // always resumes them.
        super.onPause();
        if (null != webMain) {
            webMain.onPause();
            webMain.pauseTimers();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != webMain) {
            webMain.onResume();
            webMain.resumeTimers();
        }
    }

    /**
     * Forwards full-screen custom view show and hide calls to the given handler; onCreateWindow
     * returns true without sending resultMsg, so this client attaches no new window.
     */
    public class ChromeClient extends WebChromeClient {
        public CustomViewHandler listener;

        public ChromeClient(CustomViewHandler listener) {
            this.listener = listener;
        }

        @Override
        public void onHideCustomView() {
            if (listener != null)
                listener.hideCustomView();
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {
                swipeRefreshLayout.setRefreshing(false);
                hideLoading();
            } else {
                if (loadingState == 7)
                    showLoading();
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onShowCustomView(View paramView, CustomViewCallback paramCustomViewCallback) {
            if (listener != null)
                listener.showCustomView(paramView, paramCustomViewCallback);
        }
    }
}
