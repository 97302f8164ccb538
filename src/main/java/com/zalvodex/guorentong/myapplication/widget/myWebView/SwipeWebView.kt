/*
 * Stacks the web view and a full-size retry text in one frame under the pull-to-refresh layout,
 * and turns the web view's client callbacks into calls on two optional listeners. Link clicks are
 * split by scheme in shouldOverrideUrlLoading; page start, page finish and main-frame errors drive
 * the loading listener and the refresh spinner. The retry text stays up after an error until it is
 * clicked or loadUrl is called.
 */
package com.zalvodex.guorentong.myapplication.widget.myWebView

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zalvodex.guorentong.myapplication.R

/**
 * A [MyWebView] under pull-to-refresh. Links to http(s) pages go to [OnSwipeWebViewListener.onLoadUrl]
 * (which loads them unless overridden), other links to [OnSwipeWebViewListener.onInterceptUrl]. A
 * failed load shows a retry text that calls the retry listener.
 */
class SwipeWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SwipeRefreshLayout(context, attrs) {

    interface OnSwipeWebViewListener {
        fun onPageStarted(view: WebView?, url: String?) {}
        /**
         * The only member without a default, so every listener must decide what to do with non-web
         * links.
         */
        fun onInterceptUrl(view: WebView?, url: String?)
        fun onLoadUrl(view: WebView?, url: String?) {
            url?.let { view?.loadUrl(it) }
        }
        fun onPageFinished(view: WebView?, url: String?) {}
    }

    /**
     * showLoading comes at each page start, hideLoading and then onPageLoaded at each finish,
     * onRefresh on a pull and onLoadError only for main-frame errors.
     */
    interface OnWebViewLoadingStateListener {
        fun showLoading()
        fun hideLoading()
        fun onRefresh()
        fun onPageLoaded() {}
        fun onLoadError() {}
    }

    /**
     * Public so callers can reach MyWebView's own listeners, video control and release.
     */
    val webView = MyWebView(context)
    private val retryView = TextView(context)
    private var swipeWebViewListener: OnSwipeWebViewListener? = null
    private var loadingStateListener: OnWebViewLoadingStateListener? = null
    private var retryListener: (() -> Unit)? = null

    init {
        val frame = FrameLayout(context)
        frame.addView(webView, FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        retryView.setText(R.string.web_load_failed_retry)
        retryView.gravity = Gravity.CENTER
        retryView.visibility = View.GONE
        // Hides itself before calling the retry listener; with no listener set a click only hides
        // the text.
        retryView.setOnClickListener {
            retryView.visibility = View.GONE
            retryListener?.invoke()
        }
        frame.addView(retryView, FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // The frame is the layout's one child, so the pull gesture acts on the frame and
        // canChildScrollUp has to ask the web view directly.
        addView(frame, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // A pull only calls onRefresh; the spinner stops when a page finishes or a main-frame
        // error arrives.
        setOnRefreshListener { loadingStateListener?.onRefresh() }
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val url = request.url.toString()
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    // onLoadUrl returns Unit, so the elvis fires only when no listener is set;
                    // returning false then lets the WebView load the link itself.
                    swipeWebViewListener?.onLoadUrl(view, url) ?: return false
                } else {
                    // Any other scheme is consumed even when no listener is set, so the page does
                    // not try to open it.
                    swipeWebViewListener?.onInterceptUrl(view, url)
                }
                return true
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                loadingStateListener?.showLoading()
                swipeWebViewListener?.onPageStarted(view, url)
            }

            override fun onPageFinished(view: WebView, url: String?) {
                // Clears the spinner whether the load came from a pull or from code.
                isRefreshing = false
                loadingStateListener?.hideLoading()
                loadingStateListener?.onPageLoaded()
                swipeWebViewListener?.onPageFinished(view, url)
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest, error: WebResourceError?) {
                // Failed images, scripts or frames inside the page are ignored; only a failed page
                // shows the retry text.
                if (request.isForMainFrame) {
                    isRefreshing = false
                    // Added after the web view in the frame, the retry text is drawn over it and
                    // takes the taps.
                    retryView.visibility = View.VISIBLE
                    loadingStateListener?.onLoadError()
                }
            }
        }
    }

    /** Pull-to-refresh only while the page is scrolled to its top. */
    override fun canChildScrollUp(): Boolean = webView.scrollY > 0

    fun loadUrl(url: String) {
        // Clears a retry text left from an earlier failure before the new load.
        retryView.visibility = View.GONE
        webView.loadUrl(url)
    }

    fun setOnSwipeWebViewListener(listener: OnSwipeWebViewListener) {
        swipeWebViewListener = listener
    }

    fun setOnWebViewLoadingStateListener(listener: OnWebViewLoadingStateListener) {
        loadingStateListener = listener
    }

    fun setOnWebViewRetryListener(listener: () -> Unit) {
        retryListener = listener
    }

    /** Whether the page has history to go back to. */
    fun couldGoBack(): Boolean = webView.canGoBack()

    fun goBack() {
        webView.goBack()
    }
}
