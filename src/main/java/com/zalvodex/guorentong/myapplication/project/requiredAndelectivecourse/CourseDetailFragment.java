/*
 * Shows an HTML5 course-detail page in a WebView with pull-to-refresh. onActivityCreated reads the
 * fragment arguments into one of three modes (open class, open project, or course plus segment)
 * and then calls initWebView, which configures the view, installs link routing and loads the page
 * URL chosen from those fields. The chosen address is kept in url so onRefresh can reload it, and
 * the progress listener ends the refresh spinner once a load reaches 100. Links whose address
 * contains /o/tplay go to UrlRouter's player instead of loading in place.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse;

import android.annotation.TargetApi;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.zalvodex.guorentong.myapplication.BaseFragment;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.OpenClassListBean;
import com.zalvodex.guorentong.myapplication.bean.Project;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;

import java.util.HashMap;
import java.util.Map;

import app.util.CommonUtils;
import app.util.UrlConfig;
import app.util.UrlRouter;

/**
 * html5页面  课程详情
 */
public class CourseDetailFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = "CourseDetailFragment";
    public FragmentActivity activity;
    /**
     * Starts as an empty string and is replaced only in course mode; the other modes leave it as
     * is.
     */
    public String courseId = "";
    public String segmentId;
    public String classId;
    public String classTag;
    public String projectTag;
    public OpenClassListBean.DataBean classData;
    /**
     * Both stay -1 unless the open-class branch of onActivityCreated reads them from the
     * arguments.
     */
    public int auditionFlag = -1;
    public int studyProgress = -1;
    public Project project;

    @BindView(R.id.course_detail_webview)
    public MyWebView webView;
    public SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Address of the page being shown. initWebView sets it, onRefresh reloads it, and the player
     * receives it as the page a played link came from.
     */
    public String url = "";
    /** The user's token and the app's agent, sent with every load of url. */
    public Map<String, String> extraHeaders;

    @Override
    public int getLayoutId() {
        return R.layout.course_detail_layout;
    }

    /**
     * Returns a fragment whose arguments Bundle carries the course and segment ids; onActivityCreated
     * reads all its mode keys from that Bundle, and with none set it takes the course branch.
     */
    public static CourseDetailFragment newInstance(int html5DetailTag, String name, String courseId, String segmentId) {
        Bundle bundle = new Bundle();
        bundle.putString("courseId", courseId);
        bundle.putString("segmentId", segmentId);
        CourseDetailFragment f = new CourseDetailFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = getActivity();

        // Each tag's expected value equals its own key name, so a mode is selected by storing the
        // key string under itself. Open class is checked first and wins if both tags are set.
        classTag = getArguments().getString("openClassTag");
        projectTag = getArguments().getString("openProjectTag");
        if (classTag != null && "openClassTag".equals(classTag)) {
            classId = getArguments().getString("openClassId");

            auditionFlag = getArguments().getInt("auditionTag");
            studyProgress = getArguments().getInt("studyProgressTag");
        } else if (projectTag != null && "openProjectTag".equals(projectTag)) {
            project = (Project) getArguments().getSerializable("openProject");
        } else {
            // Course mode is the fallback whenever neither tag matches, including when the
            // arguments carry no tags at all.
            courseId = getArguments().getString("courseId");
            segmentId = getArguments().getString("segmentId");
        }
        // Must run after the arguments are read, because the URL it loads is built from classId or
        // from courseId and segmentId.
        initWebView();
    }

    private void initWebView() {
        swipeRefreshLayout = rootView.findViewById(R.id.srl_h5);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
            // Lets the spinner scale in and stop 360 pixels below the top.
            swipeRefreshLayout.setProgressViewEndTarget(true, 360);
            webView.setChangeStatusListener(new MyWebView.ChangeStatusListener() {
                @Override
                public void onChangeStatus() {
                    // Refresh is allowed only while the page is scrolled to the very top, so a
                    // downward drag in the middle of the page scrolls content instead of
                    // reloading.
                    if (webView.getScrollY() ==0){
                        swipeRefreshLayout.setEnabled(true);
                    }else {
                        swipeRefreshLayout.setEnabled(false);
                    }
                }
            });
        }
        swipeRefreshLayout.setOnRefreshListener(this);
        webView.getProgressbar().setVisibility(View.GONE);

        webView.getSettings().setJavaScriptEnabled(true);

        // 禁用掉WebView的file域协议
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);


        webView.setMyOnProgressChangListener(new MyWebView.ProgressListener2() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                // The refresh spinner is cleared only when a load completes, whether it is the
                // first load or one started by onRefresh.
                if (newProgress == 100) {
                    hideRefresh();
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, so the page is not shown.
                handler.cancel();//取消
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (CommonUtils.isEmpty(url)) {
                    return true;
                }
                if (url.startsWith("haleyaction://")) {
                    return true;
                } else if (url.startsWith("https://") || url.startsWith("http://")) {
                    if (url.contains("/o/tplay")) {
                        UrlRouter.getInstance().route(CourseDetailFragment.this.url, url, getActivity());
                    } else {
                        view.loadUrl(url);
                        // Every loadUrl in this class is followed by JSHookAop.loadUrl with the
                        // same view and address; keep the two together when adding load sites.
                        JSHookAop.loadUrl(view, url);
                    }
                }
                return true;
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Same routing as the String overload, reading the address from the request. On
                // API 21 and later the system calls this overload, so any routing change must be
                // made in both.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String url = request.getUrl().toString();
                    if (CommonUtils.isEmpty(url)) {
                        return true;
                    }
                    if (url.startsWith("haleyaction://")) {
                        return true;
                    } else if (url.startsWith("https://") || url.startsWith("http://")) {
                        if (url.contains("/o/tplay")) {
                            UrlRouter.getInstance().route(CourseDetailFragment.this.url, url, getActivity());
                        } else {
                            view.loadUrl(url);
                            JSHookAop.loadUrl(view, url);
                        }
                    }
                }
                return true;
            }
        });

        extraHeaders = new HashMap<>();
        extraHeaders.put("u-token", User.getInstance().getUserToken(activity));
        extraHeaders.put("User-Agent", "grtapp,android-V1.0.0");

        // Any mode other than open class, including project mode, builds the course/segment URL.
        url = "";
        if (classTag != null && "openClassTag".equals(classTag)) {
            url = UrlConfig.getInstance().getOpenDetailUrl(activity, classId);
        } else {
            url = UrlConfig.getInstance().getDemandDetailUrl(activity, courseId, segmentId);
        }
        // Nothing is loaded when the config returns an empty address; onRefresh applies the same
        // check.
        if (!url.isEmpty()) {
            webView.loadUrl(url, extraHeaders);
            JSHookAop.loadUrl(webView, url, extraHeaders);
        }
    }

    /**
     * Guarded the same way as the setup in initWebView, which configures the layout only when
     * srl_h5 was found.
     */
    private void hideRefresh() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Reloads the address chosen in initWebView; the spinner stays until the progress listener
     * sees 100.
     */
    @Override
    public void onRefresh() {
        //刷新
        if (!url.isEmpty()) {
            webView.loadUrl(url, extraHeaders);
            JSHookAop.loadUrl(webView, url, extraHeaders);
        }
    }
}
