/*
 * Shows a fixed external page in a web view with JavaScript on, file access off and the progress
 * bar hidden. The page is loaded once, when the activity is created.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse;

import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.zalvodex.guorentong.myapplication.BaseFragment;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;

public class CourseCatalogFragment extends BaseFragment {

    /**
     * The tag comes from the class's simple name, so it stays correct after a rename.
     */
    public static final String TAG = CourseCatalogFragment.class.getSimpleName();
    @BindView(R.id.course_catalog_webview)
    public MyWebView webView;

    private void initWebView() {
        webView.getProgressbar().setVisibility(View.GONE);
        webView.getSettings().setJavaScriptEnabled(true);
        // All three file-access settings are off, so pages cannot read local files through file
        // URLs.
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        webView.setWebViewClient(new WebViewClient() {
            // 处理https请求
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, so that page is not shown.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the web view follow every link by itself.
                return false;
            }
        });
        webView.loadUrl("http://www.baidu.com");
        JSHookAop.loadUrl(webView, "http://www.baidu.com");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initWebView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.course_catalog_layout;
    }

}
