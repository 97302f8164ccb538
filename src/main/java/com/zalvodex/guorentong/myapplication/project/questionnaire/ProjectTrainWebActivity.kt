/*
 * Hosts a web page in the app's MyWebView, loading the URL and title passed in as intent extras
 * and reloading it on pull-to-refresh. The start helper packs url, title and flag into the intent,
 * and initData reads them back. initView wires the refresh layout and the web view's listeners and
 * client. Navigation requests pass through handleUrl, which closes the screen on submit URLs and
 * otherwise routes the URL to WebUrlHelper according to flag.
 */
package com.zalvodex.guorentong.myapplication.project.questionnaire

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView
import comment.WebUrlHelper
import app.util.CommonUtils

open class ProjectTrainWebActivity : CommonBaseActivity() {
    private lateinit var url: String
    /**
     * handleUrl compares this against MODE_NORMAL and MODE_CALLBACK, which have the same values (0
     * and 1) as FLAG_NORMAL and FLAG_CALLBACK.
     */
    private var flag = FLAG_NORMAL

    /**
     * Built on first use inside handleUrl, so no helper exists until a URL is intercepted.
     */
    private val helper by lazy {
        WebUrlHelper(this)
    }

    companion object {
        const val FLAG_NORMAL = 0
        const val FLAG_CALLBACK = 1

        const val MODE_NORMAL = 0
        const val MODE_CALLBACK = 1

        /**
         * flags is stored under the "flag" extra; any value other than 0 or 1 makes handleUrl
         * return false for every URL except submit URLs.
         */
        fun start(context: Context, url: String, title: String, flags: Int) {
            putExtrasAndStart(context, Intent(context, ProjectTrainWebActivity::class.java), url, title, flags)
        }

        private fun putExtrasAndStart(context: Context, intent: Intent, url: String, title: String, flags: Int) {
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            intent.putExtra("flag", flags)
            context.startActivity(intent)
        }
    }

    override fun initData() {
        val title = intent.getStringExtra("title")
        // The url extra must be present: a missing one throws here, and a missing title throws at
        // initTitleBar below.
        url = intent.getStringExtra("url")!!
        flag = intent.getIntExtra("flag", FLAG_NORMAL)

        initTitleBar(title!!)
    }

    override fun initView() {
        val refreshLayout: SwipeRefreshLayout = findViewById(R.id.refreshLayout)
        refreshLayout.setColorSchemeResources(R.color.colorPrimary)
        refreshLayout.setProgressViewEndTarget(true, 360) //设定下拉圆圈的高度
        refreshLayout.setOnRefreshListener { onRefresh() }

        val webView: MyWebView = findViewById(R.id.webview)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.allowFileAccess = false
        webView.settings.allowFileAccessFromFileURLs = false
        webView.settings.allowUniversalAccessFromFileURLs = false
        // Pull-to-refresh is enabled only while the page is scrolled to its top, so a downward
        // swipe in the middle of the page scrolls the page instead of reloading it.
        webView.setChangeStatusListener { updateRefreshEnabled() }
        webView.setMyOnProgressChangListener { view, newProgress -> onProgressChanged(view, newProgress) }
        webView.webViewClient = object : WebViewClient() {
            @SuppressLint("WebViewClientOnReceivedSslError")
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, error: SslError?) {
                // 证书校验失败时取消加载
                handler.cancel()
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Returning true tells WebView that the app has handled the URL and should not
                // load it.
                return handleUrl(url) || super.shouldOverrideUrlLoading(view, url)
            }

            @TargetApi(Build.VERSION_CODES.N)
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // Checks the request's URL; a null request URL falls through to default
                // handling.
                val url = request?.url?.toString()
                return if (url != null && handleUrl(url)) {
                    true
                } else super.shouldOverrideUrlLoading(view, request)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_project_train_web)

        // loadPage reads url, so initData must already have set it by this point.
        loadPage()
    }

    override fun onDestroy() {
        super.onDestroy()

        val webView: MyWebView = findViewById(R.id.webview)
        // Teardown order matters: the view is detached, stopped, cleared and only then destroyed,
        // because a WebView must not be used after destroy().
        if (webView.parent != null) {
            val parent = webView.parent as ViewGroup
            parent.removeView(webView)
        }
        webView.stopLoading()
        webView.settings.javaScriptEnabled = false
        webView.clearHistory()
        webView.removeAllViews()
        webView.destroy()
    }

    private fun onRefresh() {
        loadPage()
    }

    private fun updateRefreshEnabled() {
        val refreshLayout: SwipeRefreshLayout = findViewById(R.id.refreshLayout)
        val webView: MyWebView = findViewById(R.id.webview)
        // A scrollY of 0 means the page is at its top.
        refreshLayout.isEnabled = webView.scrollY == 0
    }

    private fun onProgressChanged(view: WebView, newProgress: Int) {
        // Progress runs from 0 to 100, and only a fully loaded page clears the refresh spinner.
        if (newProgress == 100) {
            stopRefreshing()
        }
    }

    private fun loadPage() {
        // An empty URL loads nothing, so no progress callback arrives to stop a spinner that a
        // swipe started.
        if (url.isEmpty()) {
            return
        }
        val webView: MyWebView = findViewById(R.id.webview)
        webView.loadUrl(url)
        // After loading, passes the same URL to the Sensors Analytics JS bridge hook.
        JSHookAop.loadUrl(webView, url)
    }

    private fun stopRefreshing() {
        val refreshLayout: SwipeRefreshLayout = findViewById(R.id.refreshLayout)
        refreshLayout.isRefreshing = false
    }

    private fun handleUrl(url: String): Boolean {
        val uri = Uri.parse(url)
        val path = uri.path
        // Submit URLs are matched by substring anywhere in the URL, query included. The screen
        // toasts success and closes, and returning false still lets WebView proceed with the URL.
        return if (url.contains("wlyxback") || url.contains("callbackWj")) {
            CommonUtils.showToast(this, "提交成功")
            finish()
            false
        } else when (flag) {
            // The URL and the projectId extra, which may be null, go to WebUrlHelper, and its
            // result decides whether loading is overridden.
            MODE_NORMAL -> {
                val projectId = intent.getStringExtra("projectId")
                intent.getIntExtra("questionType", 0)
                helper.handleUrl(url, projectId, MODE_NORMAL)
            }
            MODE_CALLBACK -> !(uri == null || path == null || !path.contains("callback")) &&
                    helper.handleCallback(uri, MODE_CALLBACK)
            else -> false
        }
    }

    override fun onEmptyHook() {

    }

}
