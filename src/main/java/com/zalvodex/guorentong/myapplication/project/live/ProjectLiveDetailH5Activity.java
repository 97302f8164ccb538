package com.zalvodex.guorentong.myapplication.project.live;

import android.content.Context;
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
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import cn.jiguang.share.android.api.PlatActionListener;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.AchieveLiveUrlBean;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.LiveTimingParamBean;
import com.zalvodex.guorentong.myapplication.bean.Project;
import com.zalvodex.guorentong.myapplication.bean.ProjectLiveDescBean;
import com.zalvodex.guorentong.myapplication.bean.TrainProjectDetailBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.LiveActivity;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;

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

import app.util.CommonUtils;
import app.util.LogUtils2;
import app.util.UrlConfig;
import app.util.UrlRouter;

/**
 * 直播详情
 */
public class ProjectLiveDetailH5Activity extends BaseLoadingActivity {
    public static final String TAG = ProjectLiveDetailH5Activity.class.getSimpleName();
    @BindView(R.id.rl_detail)
    public RelativeLayout rlDetail;
    public RelativeLayout contentLayout;
    public Project project;
    public TrainProjectDetailBean.DataBean.InfoBean projectInfo;
    public FrameLayout fullscreenContainer;
    public TextView headerText;

    public int width;
    public int height;

    public Button retryButton;
    public TextView statusText;
    public ProgressBar progressBar;
    public RelativeLayout errorLayout;
    public ShareHelper shareHelper;
    /**
     * Filled by handler case 1 with the downloaded cover and read through getShareBitmap whenever
     * a share is sent; stays null until a cover has arrived.
     */
    public Bitmap shareBitmap;//分享封面
    public String pageUrl;

    public String keywords;
    public String orgName;//机构
    /**
     * Returned at once by fetchBitmap and attached to its failure message; nothing in this class
     * assigns it.
     */
    public Bitmap defaultBitmap;
    public String dialogShareTitle;//标题
    /**
     * Set to 9 in showShareDialog and passed to buildShareContent.
     */
    public int shareType;
    public String dialogShareText;//简介
    @BindView(R.id.web_main)
    public MyWebView webMain;
    public String liveImageUrl;//图片

    public CustomBVideoDialog.VideoDialogBuilder videoDialogBuilder;
    public CustomBVideoDialog videoDialog;

    public int currentIndex = -1;
    public String liveId;//直播ID
    public ProjectLiveDescBean liveDesc;
    public int role;
    public int fromTag;
    public String liveOrg;//机构简称
    public String liveName;//直播标题
    /**
     * Cleared in onPageStarted; other code can set it through the static setPageLoaded.
     */
    public boolean pageLoaded = false;
    /**
     * 7 makes onPageStarted show the full loading view, and initWebView and onNetRetry set it;
     * onRefreshData sets 8 so a swipe refresh shows only the swipe spinner.
     */
    public int loadMode = 7;
    /**
     * Only "1" and "2" are assigned to sourceType here, in initWebView.
     */
    public static final String SOURCE_TYPE_0 = "0";
    public static final String SOURCE_TYPE_1 = "1";
    public static final String SOURCE_TYPE_2 = "2";
    public static final String SOURCE_TYPE_3 = "3";
    /**
     * Values for the type argument of requestLiveUrl; handleAction passes the literals 1 and 2,
     * which match these.
     */
    public static final int REQUEST_RECORD = 1;
    public static final int REQUEST_LIVING = 2;

    public PlatActionListener platActionListener;
    /**
     * Built with the no-argument constructor as a field initializer, so it binds to the main
     * thread's looper; fetchBitmap's worker thread posts here, and the handler is also passed to
     * ShareParamsBuilder calls.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Drops late messages so no share or toast is started on a closing activity.
            if(isFinishing() || isDestroyed()){
                return;
            }
            switch (msg.what) {
                // Cover download finished: keep the bitmap as shareBitmap, then share with the
                // type 4 argument, using shareTitle and shareText from onRightClick.
                case 1:
                    Bitmap logoBitmap = (Bitmap) msg.obj;
                    shareBitmap = setShareBitmap(ProjectLiveDetailH5Activity.this, logoBitmap);
                    ShareParamsBuilder.getInstance().share(ProjectLiveDetailH5Activity.this, 4, pageUrl, shareTitle, shareText, liveImageUrl,getShareBitmap(ProjectLiveDetailH5Activity.this), handler);//直播
                    break;
                // Cover download failed: liveImageUrl is cleared so the share goes out without a
                // remote image, with whatever shareBitmap already holds, which is null if no cover
                // ever loaded.
                case 2:
                    liveImageUrl = "";
                    ShareParamsBuilder.getInstance().share(ProjectLiveDetailH5Activity.this, 4, pageUrl, shareTitle, shareText, liveImageUrl, getShareBitmap(ProjectLiveDetailH5Activity.this), handler);//直播
                    break;
                // Messages 15 and 16 both carry a String in obj and only show it as a toast.
                case 15:
                    String ssmsg = (String) msg.obj;
                    CommonUtils.showToast(ProjectLiveDetailH5Activity.this, ssmsg);
                    break;
                case 16:
                    String eemsg = (String) msg.obj;
                    CommonUtils.showToast(ProjectLiveDetailH5Activity.this, eemsg);
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * These static accessors read or write one field of the given instance, and the anonymous
     * callbacks below reach activity state through them; getLiveTitle returns shareTitle and
     * getOrgShort returns shareText, which only onRightClick fills.
     */
    public  static Bitmap   getShareBitmap(ProjectLiveDetailH5Activity    projectLiveDetailH5Activity)    {
        return projectLiveDetailH5Activity.shareBitmap;
    }

    public static Bitmap    setShareBitmap(   ProjectLiveDetailH5Activity   projectLiveDetailH5Activity,    Bitmap  bitmap) {

        projectLiveDetailH5Activity.shareBitmap  =   bitmap;
        return   bitmap;
    }
    public  static  String  getLiveUrl(ProjectLiveDetailH5Activity  projectLiveDetailH5Activity){
        return projectLiveDetailH5Activity.pageUrl;
    }
    public  static  String  getLiveId(ProjectLiveDetailH5Activity  projectLiveDetailH5Activity){
        return projectLiveDetailH5Activity.liveId;
    }

    public  static  int getFromTag(ProjectLiveDetailH5Activity  projectLiveDetailH5Activity){
        return  projectLiveDetailH5Activity.fromTag;
    }
    public static   String  getItemId(ProjectLiveDetailH5Activity   projectLiveDetailH5Activity)   {
        return projectLiveDetailH5Activity.itemId;
    }
    public static  String   getLiveTitle(ProjectLiveDetailH5Activity   projectLiveDetailH5Activity) {
        return projectLiveDetailH5Activity.shareTitle;
    }
    public  static  String   getOrgShort(ProjectLiveDetailH5Activity   projectLiveDetailH5Activity)  {
        return   projectLiveDetailH5Activity.shareText;
    }
    public  static  String  getLiveImageUrl(ProjectLiveDetailH5Activity  projectLiveDetailH5Activity){
        return   projectLiveDetailH5Activity.liveImageUrl;
    }
    public  static  String  setLiveImageUrl(ProjectLiveDetailH5Activity  projectLiveDetailH5Activity,String str){
        projectLiveDetailH5Activity.liveImageUrl   =   str;
        return str;
    }
    public  static Handler  getMessageHandler(ProjectLiveDetailH5Activity   projectLiveDetailH5Activity){
        return   projectLiveDetailH5Activity.handler;
    }
    /**
     * Lets the WebViewClient reach the private handleAction.
     */
    public static  void   dispatchAction(ProjectLiveDetailH5Activity   projectLiveDetailH5Activity,   String  url) {
        projectLiveDetailH5Activity.handleAction(url);
    }
    public  static boolean  setPageLoaded(ProjectLiveDetailH5Activity   projectLiveDetailH5Activity,   boolean  pageLoaded) {
        projectLiveDetailH5Activity.pageLoaded=pageLoaded;
        return  pageLoaded;
    }

    public  static  int getLoadMode(ProjectLiveDetailH5Activity   projectLiveDetailH5Activity) {
        return projectLiveDetailH5Activity.loadMode;
    }
    public  static  Bitmap     getDefaultBitmap(ProjectLiveDetailH5Activity  projectLiveDetailH5Activity){
        return projectLiveDetailH5Activity.defaultBitmap;
    }


    /**
     * UrlRouter splits the custom link into an action name and its parameters; a non-numeric
     * recordId makes Long.parseLong throw out of this method.
     */
    private void handleAction(String url) {
        String action = UrlRouter.getInstance().getAction(url);
        switch (action) {
            case "clickRecordId":
                //点击直播回放
                String liveIdParams = UrlRouter.getInstance().getParams(url);
                requestLiveUrl(1, Long.parseLong(UrlRouter.getInstance().getParam(liveIdParams, "recordId")));
                break;
            case "clickLivingUrl":
                //点击直播中
                requestLiveUrl(2, 0);
                break;
            case "error":
                // The error action hides saveLayout only when fromTag is 57 or 66; for any other
                // tag it does nothing.
                if (fromTag == 57 || fromTag == 66) {
                    saveLayout.setVisibility(View.GONE);
                }
                break;
            default:
                // Any other action is handed to UrlRouter with pageUrl as the page it came from.
                UrlRouter.getInstance().route(pageUrl, url, this);
                break;
        }
    }

    /**
     * Sets JavaScript on and file access off, installs the progress and navigation callbacks, then
     * builds pageUrl; onStart does the actual loading.
     */
    private void initWebView() {
        webMain.getSettings().setJavaScriptEnabled(true);
        webMain.getSettings().setAllowFileAccess(false);
        webMain.getSettings().setAllowFileAccessFromFileURLs(false);
        webMain.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webMain.setProgressbarVisible(false);
        webMain.setMyOnProgressChangListener(new MyWebView.ProgressListener2() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 percent both the swipe spinner and the loading view are cleared, which
                // also ends a swipe refresh started in mode 8.
                if (newProgress == 100) {
                    swipeRefreshLayout.setRefreshing(false);
                    hideLoading();
                }
            }
        });
        webMain.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoading();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // pageLoaded is reset on every navigation, and the loading view appears only in
                // mode 7, so a swipe refresh keeps the page visible.
                pageLoaded = false;
                if (loadMode == 7) {
                    showLoading();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load of any page whose certificate fails instead of showing
                // it.
                handler.cancel();
            }

            // Older string form of the callback; it routes links exactly as the request form below
            // does.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils2.e("ProjectLiveDetailH5Activity", "url:" + url);
                // An empty link is consumed and nothing loads.
                if (CommonUtils.isEmpty(url)) {
                    return true;
                }
                // The custom scheme is handled natively and the WebView never navigates to it.
                if (url.startsWith("haleyaction://")) {
                    dispatchAction(ProjectLiveDetailH5Activity.this,url);
                } else if (url.startsWith("https://") || url.startsWith("http://")) {
                    // Links containing "/o/tplay" leave through UrlRouter; other web links load in
                    // this same view, and returning true skips the WebView's own handling.
                    if (url.contains("/o/tplay")) {
                        UrlRouter.getInstance().route(pageUrl, url, ProjectLiveDetailH5Activity.this);
                        return true;
                    } else {
                        view.loadUrl(url);
                        JSHookAop.loadUrl(view, url);
                        return true;
                    }
                } else {
                    // Any other scheme is blocked by returning true.
                    return true;
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Below API 21 nothing is routed and every load is blocked by the final return.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String url = request.getUrl().toString();
                    LogUtils2.e("ProjectLiveDetailH5Activity", "url:" + url);
                    if (CommonUtils.isEmpty(url)) {
                        return true;
                    }
                    if (url.startsWith("haleyaction://")) {
                        dispatchAction(ProjectLiveDetailH5Activity.this,url);
                    } else if (url.startsWith("https://") || url.startsWith("http://")) {
                        if (url.contains("/o/tplay")) {
                            UrlRouter.getInstance().route(pageUrl, url, ProjectLiveDetailH5Activity.this);
                            return true;
                        } else {
                            view.loadUrl(url);
                            JSHookAop.loadUrl(view, url);
                            return true;
                        }
                    } else {
                        return true;
                    }
                }
                return true;
            }
        });
        // With fromTag 56 the page is asked for source type "1", and sourceId (the project ID) and
        // itemId are appended; without an itemId extra, Java string concatenation appends the text
        // null. Every other tag uses type "2" with nothing appended.
        if (fromTag == 56) {
            sourceType = SOURCE_TYPE_1;
            //直播页面
            pageUrl = UrlConfig.getInstance().getLivePageUrl(this, liveId, "1", "APP_ID_PLACEHOLDER", "APP_KEY_PLACEHOLDER", "");
            pageUrl = pageUrl + "&sourceId=" + User.getInstance().getProjectID(this) + "&itemId=" + itemId;
        } else {
            sourceType = SOURCE_TYPE_2;
            //直播页面
            pageUrl = UrlConfig.getInstance().getLivePageUrl(this, liveId, "2", "APP_ID_PLACEHOLDER", "APP_KEY_PLACEHOLDER", "");
        }
        // Resetting to mode 7 makes the first load from onStart show the loading view.
        loadMode = 7;
    }

    /**
     * Passes no extras, so liveId, itemId and the others are null and onCreate falls back to
     * fromTag 57.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ProjectLiveDetailH5Activity.class);
        context.startActivity(intent);
    }

    /**
     * Opens the detail of live liveId with the extras onCreate reads; segmentId travels along for
     * the project item it belongs to.
     */
    public static void start(Context context, String liveId, String segmentId, String itemId, String liveImg, String liveName, String liveOrg, int fromTag) {
        Intent intent = new Intent(context, ProjectLiveDetailH5Activity.class);
        intent.putExtra("liveId", liveId);
        intent.putExtra("segmentId", segmentId);
        intent.putExtra("itemId", itemId);
        intent.putExtra("liveImg", liveImg);
        intent.putExtra("liveName", liveName);
        intent.putExtra("liveOrg", liveOrg);
        intent.putExtra("fromTag", fromTag);
        context.startActivity(intent);
    }


    /**
     * Adds the u-token header to httpClient and sends sourceType, recordId only for
     * REQUEST_RECORD, and sourceId, which is the project ID when fromTag is 56 and liveId
     * otherwise; e.g. a replay click from tag 56 sends sourceType "1", the recordId and the
     * project ID.
     */
    private void requestLiveUrl(final int type, long recordId) {
        showLoadingDialog();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        String url = UrlConfig.getInstance().getLiveOrRecordUrl(this, liveId);
        RequestParams params = new RequestParams();
        params.put("sourceType", sourceType);
        if (type == REQUEST_RECORD) {
            params.put("recordId", recordId);
            LogUtils2.e("remoteLiveOrRecordUrl", "recordId----" + recordId);
        }
        if (fromTag == 56) {
            params.put("sourceId", User.getInstance().getProjectID(this));
        } else {
            params.put("sourceId", liveId);
        }
        httpClient.get(url, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // A response arriving after the activity closes is ignored.
                if(isFinishing() || isDestroyed()){
                    return;
                }
                try {
                    dismissLoadingDialog();
                    // Decoded with the platform default charset before Gson parses it.
                    String responseText = new String(response);
                    Gson gson = new Gson();
                    LogUtils2.e("remoteLiveOrRecordUrl", responseText);
                    AchieveLiveUrlBean achieveLiveUrlBean = gson.fromJson(responseText, AchieveLiveUrlBean.class);
                    // A body that parses to null ends the request silently, after the dialog is
                    // dismissed.
                    if (achieveLiveUrlBean == null) {
                        return;
                    }
                    AchieveLiveUrlBean.DataBean dataBean = achieveLiveUrlBean.getData();
                    if (dataBean != null) {
                        String liveUrl = dataBean.getUrl();
                        if (liveUrl != null && !liveUrl.isEmpty()) {
                            // Replays open LiveActivity with fromTag 69 and an openClassTag of 56
                            // or 57; live streams use fromTag 70 and set no openClassTag. Both get
                            // a timing bean whose source fields follow the same fromTag 56 rule as
                            // the request.
                            if (type == REQUEST_RECORD) {
                                Intent intent = new Intent(ProjectLiveDetailH5Activity.this, LiveActivity.class);
                                // The title extra is an int resource id, not text, so LiveActivity
                                // must read it as an int.
                                intent.putExtra("title", R.string.project_live_reply);
                                intent.putExtra("htmlUrl", liveUrl);
                                intent.putExtra("fromTag", 69);
                                LiveTimingParamBean  liveTimingParamBean  =   new LiveTimingParamBean();
                                liveTimingParamBean.setCourseId(getLiveId(ProjectLiveDetailH5Activity.this));
                                if(getFromTag(ProjectLiveDetailH5Activity.this)==56){
                                    liveTimingParamBean.setSourceId(User.getInstance().getProjectID(ProjectLiveDetailH5Activity.this)+"");
                                    liveTimingParamBean.setSourceType("1");
                                    liveTimingParamBean.setOpenClassTag(56);
                                    liveTimingParamBean.setItemId(getItemId(ProjectLiveDetailH5Activity.this));
                                }else{
                                    liveTimingParamBean.setSourceId(getLiveId(ProjectLiveDetailH5Activity.this));
                                    liveTimingParamBean.setSourceType("0");
                                    liveTimingParamBean.setOpenClassTag(57);
                                }
                                intent.putExtra("livingTimingParam",liveTimingParamBean);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(ProjectLiveDetailH5Activity.this, LiveActivity.class);
                                intent.putExtra("title", R.string.project_live_living);
                                intent.putExtra("fromTag", 70);
                                intent.putExtra("htmlUrl", liveUrl);
                                LiveTimingParamBean  liveTimingParamBean  =   new LiveTimingParamBean();
                                liveTimingParamBean.setCourseId(getLiveId(ProjectLiveDetailH5Activity.this));
                                if(getFromTag(ProjectLiveDetailH5Activity.this)==56){
                                    liveTimingParamBean.setSourceId(User.getInstance().getProjectID(ProjectLiveDetailH5Activity.this)+"");
                                    liveTimingParamBean.setSourceType("1");
                                    liveTimingParamBean.setItemId(getItemId(ProjectLiveDetailH5Activity.this));
                                }else{
                                    liveTimingParamBean.setSourceId(getLiveId(ProjectLiveDetailH5Activity.this));
                                    liveTimingParamBean.setSourceType("0");
                                }
                                intent.putExtra("livingTimingParam",liveTimingParamBean);
                                startActivity(intent);
                            }
                        } else {
                            // A missing or empty stream URL shows the video_no_exist toast, as
                            // does a missing data block below.
                            CommonUtils.showToast(ProjectLiveDetailH5Activity.this, getString(R.string.video_no_exist));
                        }
                    } else {
                        CommonUtils.showToast(ProjectLiveDetailH5Activity.this, getString(R.string.video_no_exist));
                    }
                } catch (Exception e) {
                    // Any parse or other exception in this block shows the same toast.
                    CommonUtils.showToast(ProjectLiveDetailH5Activity.this, getString(R.string.video_no_exist));
                    e.printStackTrace();
                }

            }

            // A failure body that is null makes new String throw; the catch then shows
            // net_abnormal. A parsed server message is shown when it is not empty.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable throwable) {
                if(isFinishing() || isDestroyed()){
                    return;
                }
                try {
                    dismissLoadingDialog();
                    String responseText = new String(response);
                    Gson gson = new Gson();
                    final BaseBean baseBean = gson.fromJson(responseText, BaseBean.class);
                    String message = baseBean.getMessage();
                    if (!CommonUtils.isEmpty(message))
                        CommonUtils.showToast(ProjectLiveDetailH5Activity.this, message);
                    else
                        CommonUtils.showToast(ProjectLiveDetailH5Activity.this, getString(R.string.net_abnormal));
                } catch (Exception e) {
                    CommonUtils.showToast(ProjectLiveDetailH5Activity.this, getString(R.string.net_abnormal));
                }

            }
        });
    }

    /**
     * Builds the dialog content only once, on the first call; later calls reuse it, so later
     * changes to liveName or orgName are not picked up. Five named platforms are left out. Title
     * and text are cut to 30 characters, e.g. a 45-character name keeps its first 30, and an empty
     * organisation becomes one space.
     */
    private void showShareDialog() {
        if (shareHelper == null) {
            shareHelper = new ShareHelper(this);
            List<String> shareTypes = Arrays.asList(getResources().getStringArray(R.array.share_name));
            if (shareTypes != null) {
                for (String shareTypeName : shareTypes) {
                    SharePlatform platform = ShareParamsBuilder.getPlatform(shareTypeName);
                    if ("WechatFavorite".equals(shareTypeName) || "QZone".equals(shareTypeName) || "SinaWeiboMessage".equals(shareTypeName) || "QQ".equals(shareTypeName) || "SinaWeibo".equals(shareTypeName)) {
                        continue;
                    }
                    shareHelper.addPlatform(platform);
                }
            }
            shareType = 9;
            if (liveName != null) {
                if (liveName.length() > 30) {
                    dialogShareTitle = liveName.substring(0, 30).toString();
                } else {
                    dialogShareTitle = liveName;
                }
            } else {
                dialogShareTitle = "";
            }
            if (orgName != null && !orgName.isEmpty()) {
                if (orgName.length() > 30) {
                    dialogShareText = orgName.substring(0, 30).toString();
                } else {
                    dialogShareText = orgName;
                }
            } else {
                dialogShareText = " ";
            }
            //分享内容
            ShareParamsBuilder shareParamsBuilder = new ShareParamsBuilder();
            platActionListener = shareParamsBuilder.createActionListener(handler);
            shareHelper.setShareParams(shareParamsBuilder.buildShareParams(this, 3, shareType, dialogShareTitle, dialogShareText, pageUrl, liveImageUrl, shareBitmap, platActionListener));

        }
        shareHelper.show(this);
    }

    /**
     * Hides saveLayout and turns the right top text into a share icon with no text; onCreate later
     * sets saveLayout's final visibility.
     */
    private void initView() {
        saveLayout.setVisibility(View.GONE);
        rightTopText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.share, 0, 0, 0);
        rightTopText.setText("");
        titleText.setText("");
        swipeRefreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout parent, @Nullable View child) {
                // Swipe refresh starts only when the web content is scrolled to the top and the
                // view is not shifted above its padding.
                boolean canScrollUp = webMain.canScrollVertically(-1);
                int top = webMain.getTop() - webMain.getPaddingTop();
                return canScrollUp || top < 0;
            }
        });
    }

    /**
     * Returns defaultBitmap at once without waiting for the download; the result comes later
     * through the handler as message 1, or message 2 on any exception. If BitmapFactory cannot
     * decode the stream it returns null, so message 1 then carries null and shareBitmap becomes
     * null.
     */
    public Bitmap fetchBitmap(final String url) {
        new Thread(new Runnable() {
            Message msg;

            @Override
            public void run() {
                try {
                    URL imgUrl = new URL(url);
                    HttpURLConnection httpurlConnection = (HttpURLConnection) imgUrl.openConnection();
                    httpurlConnection.setDoInput(true);
                    httpurlConnection.connect();
                    InputStream is = httpurlConnection.getInputStream();
                    Bitmap bm = BitmapFactory.decodeStream(is);
                    if (handler != null) {
                        msg = handler.obtainMessage(1, bm);
                        handler.sendMessage(msg);
                    }

                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler != null) {
                        msg = handler.obtainMessage(2, defaultBitmap);
                        handler.sendMessage(msg);
                    }
                }
            }
        }).start();
        return defaultBitmap;
    }


    /**
     * 网络异常点击重试
     */
    @Override
    public void onNetRetry(View view) {
        // Reloads in mode 7 so the loading view shows again during the retry.
        super.onNetRetry(view);
        loadMode = 7;
        webMain.loadUrl(pageUrl);
        JSHookAop.loadUrl(webMain, pageUrl);
    }

    /**
     * Fills shareTitle and shareText the same way showShareDialog does, falling back to the fixed
     * default title and a single space, then asks ShareParamsBuilder to load the cover with the
     * handler; handler cases 1 and 2 then share using these two fields.
     */
    @Override
    public void onRightClick() {
        super.onRightClick();
        shareTitle = "直播名称";
        if (liveName != null) {
            if (liveName.length() > 30) {
                shareTitle = liveName.substring(0, 30).toString();
            } else {
                shareTitle = liveName;
            }
        } else {
            shareTitle = "直播名称";
        }
        if (orgName != null && !orgName.isEmpty()) {
            if (orgName.length() > 30) {
                shareText = orgName.substring(0, 30).toString();
            } else {
                shareText = orgName;
            }
        } else {
            shareText = " ";
        }
        ShareParamsBuilder.getInstance().loadShareImage(this, liveImageUrl, handler);
    }

    /**
     * 刷新
     */
    @Override
    public void onRefreshData() {
        // Mode 8 keeps onPageStarted from showing the loading view; the progress listener stops
        // the spinner at 100 percent.
        super.onRefreshData();
        loadMode = 8;
        webMain.loadUrl(pageUrl);
        JSHookAop.loadUrl(webMain, pageUrl);
    }

    /**
     * The extras must be read before initWebView, because pageUrl is built from liveId, fromTag
     * and itemId; fromTag falls back to 57, and orgName copies liveOrg for sharing.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        liveId = intent.getStringExtra("liveId");
        itemId = intent.getStringExtra("itemId");
        liveOrg = intent.getStringExtra("liveOrg");
        liveName = intent.getStringExtra("liveName");
        liveImageUrl = intent.getStringExtra("liveImg");
        fromTag = intent.getIntExtra("fromTag", 57);
        orgName = liveOrg;
        initView();
        initWebView();
        // Overrides initView, which always hid saveLayout: it is shown for every fromTag except
        // 56.
        if (fromTag == 56) {
            saveLayout.setVisibility(View.GONE);
        } else {
            saveLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Loads pageUrl on every start, so the page also reloads when the user comes back from
     * LiveActivity.
     */
    @Override
    public void onStart() {
        super.onStart();
        webMain.loadUrl(pageUrl);
        JSHookAop.loadUrl(webMain, pageUrl);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Written by onRightClick and read by the handler's share calls and by getLiveTitle and
     * getOrgShort.
     */
    public String shareTitle;//直播名称
    public String shareText;
    /**
     * Set by initWebView and sent by requestLiveUrl; null until initWebView runs.
     */
    public String sourceType;
    public String itemId;//itemId

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_project_live_h5;
    }

    /**
     * Runs the base back handling, then closes the screen through onBackPressed.
     */
    @Override
    public void onBackClick() {
        super.onBackClick();
        onBackPressed();
    }

}
