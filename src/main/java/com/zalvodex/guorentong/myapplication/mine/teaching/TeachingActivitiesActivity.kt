/*
 * The teaching activities (教研活动) of the learner's unit category: the evaluation web page, opened
 * from the mine tab with the unit's category id, or from a scanned evaluation link as it stands.
 * Links that are not web pages go to UrlRouter, as the app's other web screens do.
 */
package com.zalvodex.guorentong.myapplication.mine.teaching

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.webkit.WebView
import app.util.UrlConfig
import app.util.UrlRouter
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.widget.myWebView.SwipeWebView

class TeachingActivitiesActivity : CommonBaseActivity() {

    companion object {
        /** The unit category's evaluation index page. */
        fun start(context: Context, categoryId: String) {
            start(context, "", categoryId)
        }

        /** A given evaluation link; an empty link opens the category's index page. */
        fun start(context: Context, url: String, categoryId: String) {
            val intent = Intent(context, TeachingActivitiesActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("categoryId", categoryId)
            context.startActivity(intent)
        }
    }

    private var url = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_teaching_activities)
    }

    override fun initView() {
        initTitleBar(getString(R.string.apply_teaching_activities), showRightView = false)
        url = intent.getStringExtra("url") ?: ""
        if (url.isEmpty()) {
            url = UrlConfig.getInstance().getEvaluateIndexUrl(
                this, intent.getStringExtra("categoryId") ?: "", "411708562724286464",
                User.getInstance().getUnitId(this)
            )
        }
        findViewById<SwipeWebView>(R.id.swv).loadUrl(url)
    }

    override fun initListener() {
        val swv = findViewById<SwipeWebView>(R.id.swv)
        swv.setOnSwipeWebViewListener(object : SwipeWebView.OnSwipeWebViewListener {
            override fun onInterceptUrl(view: WebView?, url: String?) {
                UrlRouter.getInstance().route(this@TeachingActivitiesActivity.url, url, this@TeachingActivitiesActivity)
            }
        })
        swv.setOnWebViewLoadingStateListener(object : SwipeWebView.OnWebViewLoadingStateListener {
            override fun showLoading() {}
            override fun hideLoading() {}
            override fun onRefresh() {
                swv.loadUrl(url)
            }
        })
        swv.setOnWebViewRetryListener { swv.loadUrl(url) }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        val webView = findViewById<SwipeWebView>(R.id.swv).webView
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
