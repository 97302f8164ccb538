package com.zalvodex.guorentong.myapplication.project

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.zalvodex.guorentong.myapplication.BaseActivity
import com.zalvodex.guorentong.myapplication.R
import app.util.UrlConfig

/**
 * A training project's learning detail: the project's detail web page (UrlConfig's train detail
 * page for the project id). The selection id of the unit the user studies it under comes along
 * in "selId".
 */
class TrainLearnDetailActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context, projectId: String, selId: String?) {
            val intent = Intent(context, TrainLearnDetailActivity::class.java)
            intent.putExtra("projectId", projectId)
            intent.putExtra("selId", selId)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_train_learn_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.title_name).setText(R.string.train_learn_detail)
        findViewById<TextView>(R.id.title_back).setOnClickListener { finish() }
        val webView = findViewById<WebView>(R.id.wv_train_detail)
        webView.webViewClient = WebViewClient()
        webView.loadUrl(UrlConfig.getInstance().getTrainDetailH5Url(this, intent.getStringExtra("projectId")))
    }
}
