/*
 * Loads a course detail page into a web view with pull-to-refresh, either for an open class or for
 * a segment of a project course. onActivityCreated reads the event type and ids from the arguments
 * before loadPage runs. loadPage sets up refresh, settings, the progress listener and link
 * handling, then picks the address by event type and stores it in pageUrl. onRefresh reloads
 * pageUrl, and progress reaching 100 stops the spinner. Links containing "/o/tplay" go to
 * UrlRouter with pageUrl as the source, other http(s) links load in the same view, and
 * onDestroyView destroys the view.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.zalvodex.guorentong.myapplication.BaseFragment;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.OpenClassListBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;

import java.util.HashMap;
import java.util.Map;

import app.util.CommonUtils;
import app.util.UrlConfig;
import app.util.UrlRouter;

public class CourseDescFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{
    public static final String TAG = "CourseDetailFragment";
    @BindView(R.id.course_detail_webview)
    public MyWebView webView;
    public SwipeRefreshLayout refreshLayout;

    public OpenClassListBean.DataBean courseData;
    public String pageTitle;
    /**
     * Starts empty, so the isEmpty checks in onRefresh are safe before an address is chosen.
     */
    public String pageUrl = "";
    public String projectCourseId = "";
    public String segmentId;

    public FragmentActivity activity;

    /**
     * 13 (0x000D) selects the open-class page; any other value selects the project-course page.
     */
    public int eventType;
    public String openClassId;

    private void loadPage() {
        // The refresh layout is looked up in rootView rather than bound.
        refreshLayout = ((SwipeRefreshLayout) rootView.findViewById(R.id.srl_h5));
        if (refreshLayout != null) {
            refreshLayout.setColorSchemeResources(R.color.colorPrimary);
            // The spinner scales in and stops 360 px from the top.
            refreshLayout.setProgressViewEndTarget(true, 360);
            // Pull-to-refresh only while the page is scrolled to the top
            webView.setChangeStatusListener(new MyWebView.ChangeStatusListener() {
                @Override
                public void onChangeStatus() {
                    // Scroll position 0 means the page is at its top, the only place where a pull
                    // may start a refresh.
                    if(webView.getScrollY() == 0){
                        refreshLayout.setEnabled(true);
                    }else{
                        refreshLayout.setEnabled(false);
                    }
                }
            });
        }

        refreshLayout.setOnRefreshListener(this);

        webView.getProgressbar().setVisibility(View.GONE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        webView.setMyOnProgressChangListener(new MyWebView.ProgressListener2() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Progress 100 ends both the initial load and a pull refresh, since both go
                // through this listener.
                if (progress == 100) {
                    stopRefreshing();
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            // 处理https请求
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if(!CommonUtils.isEmpty(url)){
                    if (url.startsWith("haleyaction://")) {

                    } else if (url.startsWith("https://") || url.startsWith("http://")) {
                        if (url.contains("/o/tplay")) {
                            UrlRouter.getInstance().route(pageUrl, url, getActivity());
                            return true;
                        } else {
                            view.loadUrl(url);
                            JSHookAop.loadUrl(view, url);
                        }
                    } else {
                        return true;
                    }
                }
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The platform calls this overload only on API 24 and above, where the Lollipop
                // check always holds; its routing matches the string overload.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String url = request.getUrl().toString();
                    if(!CommonUtils.isEmpty(url)){
                        if (url.startsWith("haleyaction://")) {

                        } else if (url.startsWith("https://") || url.startsWith("http://")) {
                            if (url.contains("/o/tplay")) {
                                UrlRouter.getInstance().route(pageUrl, url, getActivity());
                                return true;
                            } else {
                                view.loadUrl(url);
                                JSHookAop.loadUrl(view, url);
                            }
                        } else {
                            return true;
                        }
                    }
                }
                return true;
            }
        });

        Map<String, String> localAndHttpMaps = new HashMap<>();
        localAndHttpMaps.put("u-token", User.getInstance().getUserToken(activity));
        localAndHttpMaps.put("User-Agent", "learnapp,android-V1.0.0");
        pageUrl = "";
        // For example, newOpenClassInstance gives 13 and the open-class address, while
        // newProjectCourseInstance gives 72 and the address built from the course and segment ids.
        if (eventType == 0x000D) {
            pageUrl = UrlConfig.getInstance().getOpenDetailUrl(activity, openClassId);
        } else {
            pageUrl = UrlConfig.getInstance().getDemandDetailUrl(activity, projectCourseId, segmentId);
        }
        if (!pageUrl.isEmpty()) {
            webView.loadUrl(pageUrl);
            JSHookAop.loadUrl(webView, pageUrl);
        }
    }

    /**
     * The arguments carry the type and ids into onActivityCreated; ids that do not apply to the
     * type are stored as null.
     */
    public static CourseDescFragment newInstance(int eventType, String openClassId, String projectCourseId, String segmentId) {
        Bundle args = new Bundle();
        args.putInt("Events", eventType);
        args.putString("openClassId", openClassId);
        args.putString("projectCourseId", projectCourseId);
        args.putString("segmentId", segmentId);
        CourseDescFragment fragment = new CourseDescFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static CourseDescFragment newOpenClassInstance(String openClassId) {
        return newInstance(13, openClassId, null, null);
    }

    public static CourseDescFragment newProjectCourseInstance(String projectCourseId, String segmentId) {
        return newInstance(72, null, projectCourseId, segmentId);
    }

    private void stopRefreshing() {
        // loadPage can leave the field null when the layout has no refresh view.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * 释放掉WebView
     */
    private void releaseWebView() {
        if (webView != null) {
            // The chrome client is detached and JavaScript turned off before the cache, including
            // its disk files, is cleared and the view destroyed. After this the view must not be
            // used.
            webView.setWebChromeClient(null);
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearCache(true);
            webView.destroy();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        // The arguments must exist; they are set by newInstance.
        eventType = getArguments().getInt("Events");
        if (eventType == 0x000D) {
            openClassId = getArguments().getString("openClassId");
        } else {
            projectCourseId = getArguments().getString("projectCourseId");
            segmentId = getArguments().getString("segmentId");
        }
        loadPage();
    }

    @Override
    public int getLayoutId() {
        return R.layout.course_detail_layout;
    }

    @Override
    public void onDestroyView() {
        releaseWebView();
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        // The refresh reloads the last chosen address, and the progress listener stops the spinner
        // when it reaches 100.
        if (!pageUrl.isEmpty()) {
            webView.loadUrl(pageUrl);
            JSHookAop.loadUrl(webView, pageUrl);
        }
    }

}
