/*
 * Shows the party life page in a SwipeWebView. initView builds the page URL with query parameters,
 * passes it through PlatformUtils.getPlatformHtml, stores it in url and loads it. Intercepted
 * links go to UrlRouter along with the stored page URL, and loaded links on the cms platform path
 * are wrapped again before loading. Refresh and retry both reload the stored url, and the back key
 * and the title back button step back through web history before leaving.
 */
package com.zalvodex.guorentong.myapplication.mine.party

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.webkit.WebView
import app.util.CommonUtils
import app.util.LogUtils2
import util.PlatformUtils
import app.util.UrlConfig
import app.util.UrlRouter
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.widget.myWebView.SwipeWebView
import kotlinx.android.synthetic.main.activity_party_life.*

class PartyLifeActivity : CommonBaseActivity() {

    companion object {
        fun start(context: Context) {
            val starter = Intent(context, PartyLifeActivity::class.java)
            context.startActivity(starter)
        }
    }

    // Holds the wrapped starting URL once initView has run; refresh, retry and routing all read
    // it.
    private var url = ""

    override fun initData() {
    }

    override fun initView() {
        initTitleBar(
            title = resources.getString(R.string.party_life),
            showBackButton = true
        )

        val unitCategoryId = User.getInstance().getUnitCategoryId(this)
        // The flag is a fixed prefix plus the first 10 characters of the current epoch
        // milliseconds, so 1700000000123 gives 1700000000, the whole seconds. Both the unit
        // category id and the flag go through CommonUtils.encode.
        url = UrlConfig.getInstance().getPartyLifeUrl(this) + "?identi=" + CommonUtils.encode(
            unitCategoryId
        ) + "&flag=" + CommonUtils.encode("xxgscn" + System.currentTimeMillis().toString().subSequence(0, 10)) + "&type=dzz"
        // The wrapped form is stored back into url, so refresh and retry reload this form and not
        // the raw one.
        url = PlatformUtils.getPlatformHtml(this, url)
        swv.loadUrl(url)
    }

    // Steps back in the web view's history while it can, and only calls onBackPressed once there
    // is no history left.
    override fun onBack() {
        if (swv.couldGoBack()) {
            swv.goBack()
        } else {
            onBackPressed()
        }
    }

    // Inside the listener objects below, the callback parameter url shadows the field, so this
    // accessor is how they reach the stored page URL.
    private fun getUrl(): String {
        return url
    }

    override fun initListener() {
        swv.setOnSwipeWebViewListener(object : SwipeWebView.OnSwipeWebViewListener {
            override fun onPageStarted(view: WebView?, url: String?) {

            }

            override fun onInterceptUrl(view: WebView?, url: String?) {
                LogUtils2.e("PartyLifeActivity", "interceptUrl---" + url)
                // The router gets both the stored page URL and the intercepted URL.
                UrlRouter.getInstance().route(getUrl(), url, this@PartyLifeActivity)
            }

            override fun onLoadUrl(view: WebView?, url: String?) {
                LogUtils2.e("PartyLifeActivity", "interceptUrl---" + url)
                if (url != null) {
                    // Only URLs containing this path are wrapped by getPlatformHtml; others load
                    // unchanged, and a null url or view does nothing.
                    if (url.contains("dev/cms_app_platform/")) {
                        view?.run {
                            val urlString = PlatformUtils.getPlatformHtml(this@PartyLifeActivity, url)
                            loadUrl(urlString)
                        }
                    } else {
                        view?.loadUrl(url)
                    }
                }
            }
        })
        swv.setOnWebViewLoadingStateListener(object : SwipeWebView.OnWebViewLoadingStateListener {
            override fun onPageLoaded() {

            }

            override fun showLoading() {

            }

            override fun hideLoading() {
            }

            override fun onRefresh() {
                // Reloads the stored starting URL, not whatever page is showing now.
                swv.loadUrl(getUrl())
            }
        })
        swv.setOnWebViewRetryListener {
            reloadPage()
        }
    }

    private fun reloadPage() {
        swv.loadUrl(url)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes the back key while there is web history; otherwise the
        // activity's default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && swv.couldGoBack()) {
            swv.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_party_life)
    }
}
