/*
 * The study record of a project that the certificate page opens ("学习记录"): the stages of the
 * user's class with each assessment item and how far the user has got in it. Tapping an item opens
 * its records (ItemDescListActivity). from tells which page opened it ("2" the certificate page).
 */
package com.zalvodex.guorentong.myapplication.project.studyrecord

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import api.HttpClientProvider
import app.util.CommonUtils
import app.util.ResponseParser
import app.util.UrlConfig
import callback.JsonResponseHandler
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.ProjectStage
import com.zalvodex.guorentong.myapplication.bean.User
import org.apache.http.Header

class ProjectDetailActivity : CommonBaseActivity() {

    companion object {
        /**
         * Extra keys must match the ones initData reads, projectID and classID; from is stored
         * under its own key.
         */
        @JvmStatic
        fun launch(context: Context, projectId: String, classId: String, from: String) {
            val intent = Intent(context, ProjectDetailActivity::class.java)
            intent.putExtra("projectID", projectId)
                .putExtra("classID", classId)
                .putExtra("from", from)
            context.startActivity(intent)
        }
    }

    /**
     * Kept as strings from the extras; each is empty when its extra is missing.
     */
    private var projectId: String = ""
    private var classId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_study_record_detail)
    }

    override fun initData() {
        projectId = intent.getStringExtra("projectID") ?: ""
        classId = intent.getStringExtra("classID") ?: ""
    }

    override fun initView() {
        initTitleBar(getString(R.string.study_record_title), showRightView = false)
    }

    /**
     * Each call sets the u-token header on the shared client, then fetches the stage list. Ids
     * that are not numbers become 0: projectId "12" gives 12, and "" gives 0.
     */
    override fun loadData() {
        val client = HttpClientProvider.getInstance(this).client
        client.addHeader("u-token", User.getInstance().getUserToken(this))
        val url = UrlConfig.getInstance().getStageListSegmentUrl(this, projectId.toLongOrNull() ?: 0L, classId.toLongOrNull() ?: 0L)
        client.get(url, object : JsonResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<out Header>?, responseBody: ByteArray) {
                // The answer can arrive after the page has started closing; in that case the views
                // are left alone.
                if (isFinishing) return
                val response = String(responseBody)
                val body = Gson().fromJson(response, JsonObject::class.java)
                // Only a JSON object under data is accepted. An empty body, which Gson reads as
                // null, a missing data, or a data that is not an object instead shows the message
                // parsed from the raw text.
                if (body == null || !body.has("data") || !body.get("data").isJsonObject) {
                    CommonUtils.showToast(this@ProjectDetailActivity, ResponseParser.parseMessage(response))
                    return
                }
                // A missing list yields null from Gson and then an empty list, so the page shows
                // no stages rather than failing.
                val stages: List<ProjectStage> = Gson().fromJson<List<ProjectStage>?>(body.getAsJsonObject("data").get("list"),
                    object : TypeToken<List<ProjectStage>>() {}.type) ?: emptyList()
                showStages(stages)
            }

            // A failed request shows the network error view; onReload runs loadData again with the
            // same ids.
            override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseBody: ByteArray?, error: Throwable?) {
                if (!isFinishing) showNetErrorView()
            }
        })
    }

    override fun onReload() {
        loadData()
    }

    private fun showStages(stages: List<ProjectStage>) {
        val container = findViewById<LinearLayout>(R.id.llStages)
        // Cleared first so that a reload replaces the stages instead of appending a second copy.
        container.removeAllViews()
        val inflater = LayoutInflater.from(this)
        for (stage in stages) {
            val stageView = inflater.inflate(R.layout.item_project_stage, container, false)
            stageView.findViewById<TextView>(R.id.tv_stage_name).text = stage.name
            stageView.findViewById<TextView>(R.id.tv_stage_time).text =
                CommonUtils.formatDate(stage.startTime) + " 至 " + CommonUtils.formatDate(stage.endTime)
            // The not-started label shows only when progressState is the string "0".
            stageView.findViewById<android.view.View>(R.id.tv_stage_not_begin).visibility =
                if (stage.progressState == "0") android.view.View.VISIBLE else android.view.View.GONE
            container.addView(stageView)
            // Item rows go into the same container right after their stage, so the list reads
            // stage, its items, then the next stage. A null examinationContentList adds no rows.
            // The rows reuse the record-row layout but fill only the name and result.
            for (item in stage.examinationContentList ?: emptyList()) {
                val row = inflater.inflate(R.layout.item_item_desc_list, container, false)
                row.findViewById<TextView>(R.id.tvName).text = item.title
                row.findViewById<TextView>(R.id.tvResult).text = "${item.userPercentage.toInt()}%"
                row.setOnClickListener {
                    // type is parsed to an Int for ItemDescListActivity: "2" gives 2, while null
                    // or a non-numeric value gives 0. A null segmentId or title is passed as an
                    // empty string.
                    ItemDescListActivity.start(this, item.title ?: "", projectId, classId,
                        stage.segmentId ?: "", item.type?.toIntOrNull() ?: 0)
                }
                container.addView(row)
            }
        }
    }
}
