package com.zalvodex.guorentong.myapplication.project.facetoface

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import app.util.UrlConfig
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.User

/**
 * The web page of a discussion (a face-to-face course's meeting, a project discussion, a homework
 * review) by its id, the project it belongs to and its kind.
 */
class FaceProjectDiscussDetailH5Activity : CommonBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_face_project_discuss_detail_h5)
    }

    override fun initView() {
        initTitleBar(getString(R.string.face_project_discuss_title))
        val webView = findViewById<WebView>(R.id.wvFaceProjectDiscuss)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        val id = intent.getStringExtra("id") ?: ""
        val projectId = intent.getStringExtra("projectId") ?: ""
        val type = intent.getStringExtra("type") ?: getDefaultType()
        webView.loadUrl(UrlConfig.getInstance().getFaceProjectDiscussLiveDescH5Url(
            this, type, User.getInstance().getProjectOrgId(this), projectId, "", id))
    }

    companion object {
        const val TYPE_FACE_DISCUSS = "1"
        const val TYPE_PROJECT_DISCUSS = "2"
        const val TYPE_HOMEWORK_REVIEW = "3"

        /** A meeting opened from a list, with no kind of its own, is a face-to-face discussion. */
        fun getDefaultType(): String = TYPE_FACE_DISCUSS

        @JvmStatic
        fun start(context: Context, id: String?, projectId: String?, type: String) {
            context.startActivity(Intent(context, FaceProjectDiscussDetailH5Activity::class.java)
                .putExtra("id", id).putExtra("projectId", projectId).putExtra("type", type))
        }
    }
}
