/*
 * Shows one student's published content in a MyWebView: onCreate reads the org and student ids
 * from the launching intent, builds the page URL through UrlConfig and loads it. The WebViewClient
 * takes over every navigation, loading only http and https links in place and dropping all others.
 * The WebView is paused and resumed with the activity and torn down by releaseWebView on back
 * press and destroy. onNewIntent and EventBus event type 35 reload the page, the latter after
 * syncing cookies.
 */
package com.zalvodex.guorentong.myapplication.studio;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util.ClickUtils;
import app.util.LogUtils2;
import app.util.UrlConfig;

import video.CustomViewHandler;

public class StudentInfoDetailActivity extends BaseLoadingActivity {

    @BindView(R.id.web_publish_detail)
    public MyWebView webPublishDetail;
    public String logTag = "StudentInfoDetailActivity";
    public String studentId;
    public String orgId;
    public String detailUrl;

    /**
     * The extra keys "id" and "orgId" must match the ones onCreate reads; a missing extra leaves
     * studentId or orgId null.
     */
    public static void launch(Context context, String orgId, String id) {
        Intent intent = new Intent(context, StudentInfoDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("orgId", orgId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        studentId = intent.getStringExtra("id");
        orgId = intent.getStringExtra("orgId");
        // initView and initWebView run before the first load so the title, settings and
        // WebViewClient are in place. detailUrl keeps the URL so onEvent can reload the same page.
        initView();
        initWebView();
        String msgDetailUrl = UrlConfig.getInstance().getStudentInfoPublishDetailUrl(this, orgId, studentId, "", "13145854983311");
        detailUrl = msgDetailUrl;
        webPublishDetail.loadUrl(msgDetailUrl);
        JSHookAop.loadUrl(webPublishDetail, msgDetailUrl);
    }

    private void initView() {
        swipeRefreshLayout.setEnabled(false);
        rootLayout.setFitsSystemWindows(true);
        titleText.setText("查看内容");
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_student_info_detail;
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        onBackPressed();
    }

    private void initWebView() {
        webPublishDetail.getSettings().setJavaScriptEnabled(true);

        // File access is off in every form: file URLs cannot load, and pages from them cannot
        // reach other files or origins.
        webPublishDetail.getSettings().setAllowFileAccess(false);
        webPublishDetail.getSettings().setAllowFileAccessFromFileURLs(false);
        webPublishDetail.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webPublishDetail.setProgressbarVisible(false);

        webPublishDetail.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load; no path calls proceed.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils2.e(logTag, "shouldOverrideUrlLoading111----" + url);
                // A navigation other than http(s) arriving while ClickUtils.isFastClick reports true
                // is consumed and dropped.
                if (ClickUtils.isFastClick()) {
                    // A redirect cannot be told apart here, so http(s) continues natively.
                    return !(url.startsWith("https://") || url.startsWith("http://"));
                }
                // Only http(s) links are loaded in place; other schemes are swallowed
                if (!url.startsWith("haleyaction://")) {
                    if (url.startsWith("https://") || url.startsWith("http://")) {
                        view.loadUrl(url);
                        JSHookAop.loadUrl(view, url);
                    }
                }
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                boolean isRedirect = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && request.isRedirect();
                if (!isRedirect && ClickUtils.isFastClick()) {
                    return true;
                }
                // Every branch here also returns true, so this overload follows the same rule as
                // the String one.
                if (Build.VERSION.SDK_INT >= 21) {
                    String url = request.getUrl().toString();
                    LogUtils2.e(logTag, "shouldOverrideUrlLoading222----" + url);
                    if (!url.startsWith("haleyaction://")) {
                        if (url.startsWith("https://") || url.startsWith("http://")) {
                            view.loadUrl(url);
                            JSHookAop.loadUrl(view, url);
                            return true;
                        } else {
                            return true;
                        }
                    }
                }
                return true;
            }
        });
    }

    /**
     * Forwards full-screen custom view show and hide calls to the given handler, skipping them
     * when it is null. It also ties the base activity's loading indicator to page progress.
     */
    public class CustomChromeClient extends WebChromeClient {
        public CustomViewHandler customViewHandler;

        public CustomChromeClient(CustomViewHandler customViewHandler) {
            this.customViewHandler = customViewHandler;
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            if (customViewHandler != null) {
                customViewHandler.showCustomView(view, callback);
            }
        }

        @Override
        public void onHideCustomView() {
            if (customViewHandler != null) {
                customViewHandler.hideCustomView();
            }
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // Returns true without ever sending resultMsg, so no new window is supplied for the
            // page's request.
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Any progress below 100 shows the loading indicator again. Only at 100 is it hidden
            // and the refresh spinner stopped.
            if (newProgress == 100) {
                swipeRefreshLayout.setRefreshing(false);
                hideLoading();
            } else {
                showLoading();
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        releaseWebView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // pauseTimers in onPause halts JavaScript timers for every WebView in the process, not
        // just this one; resumeTimers here restarts them.
        if (webPublishDetail != null) {
            webPublishDetail.onResume();
            webPublishDetail.resumeTimers();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webPublishDetail != null) {
            webPublishDetail.onPause();
            webPublishDetail.pauseTimers();
        }
    }

    private void releaseWebView() {
        if (webPublishDetail != null) {
            // Detaches the chrome client and turns off JavaScript before destroy; clearCache(true)
            // also deletes on-disk cache files.
            webPublishDetail.setWebChromeClient(null);

            webPublishDetail.getSettings().setJavaScriptEnabled(false);
            webPublishDetail.clearCache(true);
            webPublishDetail.destroy();
            webPublishDetail = null;

        }
    }

    @Override
    public void onDestroy() {
        releaseWebView();
        // httpClient belongs to the base activity: pending requests are cancelled and the
        // reference dropped before super.onDestroy.
        if (httpClient != null) {
            httpClient.cancelAllRequests(true);
        }
        httpClient = null;
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Rebuilds the URL from the orgId and studentId stored in onCreate; the incoming intent's
        // extras are not read.
        String msgDetailUrl = UrlConfig.getInstance().getStudentInfoPublishDetailUrl(this, orgId, studentId, "", "13145854983311");
        detailUrl = msgDetailUrl;
        webPublishDetail.loadUrl(msgDetailUrl);
        JSHookAop.loadUrl(webPublishDetail, msgDetailUrl);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage<String> message) {
        // Type 35 syncs cookies into the WebView before reloading the stored detailUrl; other
        // event types are ignored.
        switch (message.getEventType()) {
            case 35:
                if (webPublishDetail == null) {
                    break;
                }
                webPublishDetail.syncCookie(this);
                webPublishDetail.loadUrl(detailUrl);
                JSHookAop.loadUrl(webPublishDetail, detailUrl);
                break;
        }
    }
}
