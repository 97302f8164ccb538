/*
 * Shows an offline item's assessment description as HTML text. initData connects the view model's
 * UI state and its description LiveData to this screen, then calls load. load requests the
 * description for the "offlineId" extra, and onReload repeats the same request. start opens the
 * screen with that extra.
 */
package com.zalvodex.guorentong.myapplication.project.offlineclasses

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.lifecycle.ViewModelProvider
import app.util.UrlConfig
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity

/**
 * The assessment description of an offline item (the "assessment description" text of the offline
 * classes and offline activity screens).
 */
class OfflineAssessmentDescriptionActivity : CommonBaseActivity() {

    /**
     * The view model is created lazily on first use by a NewInstanceFactory, so it needs a
     * no-argument constructor.
     */
    private val viewModel: OfflineAssessmentDescriptionViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[OfflineAssessmentDescriptionViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_offline_assessment_description)
    }

    override fun initView() {
        initTitleBar(getString(R.string.assessment_description))
    }

    override fun initData() {
        val text = findViewById<TextView>(R.id.tvAssessmentDescription)
        viewModel.getUiState().bind(this, this)
        viewModel.getDescription().observe(this) {
            // A null data becomes empty text instead of failing.
            text.text = HtmlCompat.fromHtml(it.data ?: "", HtmlCompat.FROM_HTML_MODE_COMPACT)
        }
        load()
    }

    override fun onReload() {
        load()
    }

    private fun load() {
        viewModel.requestOfflineAssessmentDescription(
            UrlConfig.getInstance().getOfflineAssessmentDescriptionUrl(this),
            intent.getStringExtra("offlineId")
        )
    }

    companion object {
        fun start(context: Context, offlineId: String) {
            context.startActivity(Intent(context, OfflineAssessmentDescriptionActivity::class.java).putExtra("offlineId", offlineId))
        }
    }
}
