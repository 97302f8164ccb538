/*
 * Shows a single web page inside a WebView, chosen by the "Events" resource ID passed in the
 * launching Intent, with pull-to-refresh and a back button. initView reads the Intent extras and
 * sets up the header, the refresh layout and the WebView, then builds targetUrl and loads it.
 * Pull-to-refresh reloads the same targetUrl. A progress callback at 100 stops the refresh
 * spinner. A scroll-status listener turns refreshing on only while the page sits at its top.
 */
package com.zalvodex.guorentong.myapplication.live;

import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;

import app.util.ClickUtils;
import app.util.CommonUtils;
import app.util.UrlConfig;

public class CCLiveDetailActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = "CurrencyActivity";

    @BindView(R.id.rootViewid)
    public RelativeLayout rootView;
    @BindView(R.id.rl_empty)
    public RelativeLayout rlEmpty;
    @BindView(R.id.title_name)
    public TextView titleNameTextView;
    @BindView(R.id.html5_currency_webview)
    public MyWebView webView;
    @BindView(R.id.title_back)
    public View title_backView;
    @BindView(R.id.fragment_container)
    public FrameLayout fragmentContainer;
    @BindView(R.id.rl_top)
    public RelativeLayout rlTop;
    @BindView(R.id.html5_currency_top)
    public RelativeLayout headerTitleView;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Holds a string resource ID, or -1 when the extra is absent. It serves both as the title text
     * and as the switch key that picks the URL.
     */
    public int eventType;//判断是哪一个
    public String liveUrl;
    public String projectId;
    public String detailId;
    public String courseId;
    public String commentId;
    /**
     * Stays empty until initView assigns it. onRefresh reloads whatever is stored here.
     */
    public String targetUrl = "";

    @Override
    public int getLayoutId() {
        return R.layout.html5_currency_layout;
    }

    @Override
    @SensorsDataInstrumented
    public
    void onClick(View v) {
        // On a click that ClickUtils flags as too fast, the click is still tracked but the back
        // action is skipped.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v.getId() == R.id.title_back) {
            finish();
        }
        // Every path reaches exactly one trackViewOnClick call, so each click is reported once.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /*
     * 下拉刷新的方法
     */
    @Override
    public void onRefresh() {
        // Reloads the URL built in initView rather than the WebView's current page. Pages reached
        // by following links are left on refresh.
        webView.loadUrl(targetUrl);//刷新的地址
        JSHookAop.loadUrl(webView, targetUrl);
    }

    private void initView() {
        // Only the extras that the chosen eventType case reads are used. The others may be null.
        liveUrl = getIntent().getStringExtra("LiveURL");
        eventType = getIntent().getIntExtra("Events", -1);
        commentId = getIntent().getStringExtra("commentId");
        courseId = getIntent().getStringExtra("courseId");
        projectId = getIntent().getStringExtra("projectId");
        detailId = getIntent().getStringExtra("detailId");
        if (eventType != 0 && eventType != -1) {
            titleNameTextView.setText(getResources().getString(eventType));
        }
        //为顶部的布局，设置margin
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headerTitleView.getLayoutParams();
        // The top margin equals the status bar height, which pushes the header below the status
        // bar.
        params.setMargins(0, CommonUtils.getStatusBarHeight(this), 0, 0);
        headerTitleView.setLayoutParams(params);
        title_backView.setOnClickListener(this);
        rlEmpty.setVisibility(View.GONE);//没有数据的布局
        fragmentContainer.setVisibility(View.VISIBLE);//webview所在的布局
        rlTop.setVisibility(View.GONE);
        swipeRefreshLayout = findViewById(R.id.srl_h5);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);//进度圈颜色
            swipeRefreshLayout.setProgressViewEndTarget(true, 250);// 进度圈在下拉距离250左右就显示
        }
        swipeRefreshLayout.setOnRefreshListener(this);
        if (webView != null) {
            webView.setChangeStatusListener(new MyWebView.ChangeStatusListener() {// 仅在网页滚动到顶部时允许下拉刷新
                @Override
                public void onChangeStatus() {
                    // With scrollY 0 the page is at its top and a pull should refresh. Any scroll
                    // offset, say 40, disables the layout so the gesture scrolls the page.
                    if (webView.getScrollY() == 0) {
                        getSwipeRefreshLayout(CCLiveDetailActivity.this).setEnabled(true);
                    } else {
                        getSwipeRefreshLayout(CCLiveDetailActivity.this).setEnabled(false);
                    }
                }
            });

            webView.getSettings().setJavaScriptEnabled(true);
            // JavaScript is on, but file access is off, both from the WebView and from pages
            // loaded from file URLs.
            webView.getSettings().setAllowFileAccess(false);
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            webView.setMyOnProgressChangListener(new MyWebView.ProgressListener2() {
                @Override
                public void onProgressChanged(WebView webView, int newProgress) {
                    // Only a full load (100) ends the spinner. Partial values such as 60 are
                    // ignored.
                    if (newProgress == 100) {
                        onLoadProgressComplete(CCLiveDetailActivity.this);
                    }
                }
            });
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // Cancelling stops the load of any page whose certificate fails. No error page
                    // is shown by this code.
                    handler.cancel();   // Android默认的处理方式
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning false keeps every link navigation inside this WebView instead of
                    // handing it to another app.
                    return false;
                }

            });
            targetUrl = "";
            // The cases are string resource IDs, so the same value that titles the screen picks
            // the URL. Course replies and project details get URLs built by UrlConfig from the
            // extras, while the public course uses LiveURL as given.
            switch (eventType) {
                case (R.string.course_reply)://课程回复
                    targetUrl = UrlConfig.getInstance().getCourseReplyVideoDetailUrl(this, commentId, courseId);
                    break;
                case (R.string.live_detail_mediaPlayer)://公开课
                    targetUrl = liveUrl;
                    break;
                case (R.string.project_say_say_detail)://项目说
                    targetUrl = UrlConfig.getInstance().getProjectSaySayDetailUrl(this, projectId, detailId);
                    break;
                default:
                    // Any unknown or missing eventType, such as -1, shows a blank page instead of
                    // leaving targetUrl empty.
                    targetUrl = "about:blank";//特例空白的页面
            }
            webView.loadUrl(targetUrl);//加载的地址
            JSHookAop.loadUrl(webView, targetUrl);
        }


    }

    /**
     * Lets the anonymous scroll listener reach the field through the activity instance.
     */
    public static SwipeRefreshLayout getSwipeRefreshLayout(CCLiveDetailActivity _this) {
        return _this.swipeRefreshLayout;
    }

    /**
     * Called from the progress listener when loading reaches 100 and ends any refresh in progress.
     */
    public static void onLoadProgressComplete(CCLiveDetailActivity _this) {
        _this.stopRefreshing();
    }

    /**
     * The null check covers a layout without srl_h5, where findViewById returned null.
     */
    private void stopRefreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

}
