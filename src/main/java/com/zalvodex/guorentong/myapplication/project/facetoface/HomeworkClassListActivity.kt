/*
 * Shows a paged list of class homework for one task. Launcher.start packs ids and flags into
 * Intent extras, and initData reads them back, builds the query string and registers LiveData
 * observers for pages and errors. initView wires the swipe list to the adapter. onStart then
 * requests the first page, and onStop cancels pending requests. Tapping a row opens the classmate
 * detail screen with every received value plus the row id.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import api.PagedResult
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.FaceHomeworkDescData
import com.zalvodex.guorentong.myapplication.bean.HomeworkClassListData
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel.HomeworkClassListViewModel
import com.zalvodex.guorentong.myapplication.widget.recyclerview.SwipeRecyclerView
import app.util.UrlConfig

class HomeworkClassListActivity : CommonBaseActivity() {
    companion object Launcher {
        /**
         * Keys written here must match the ones initData reads, for example "homeworkYemplateId"
         * and "projectID". If only one side is renamed, that value arrives as an empty string, or
         * as -1 for the Int flags.
         */
        fun start(
            context: Activity,
            homeworkUserId: String?,
            homeworkTemplateId: String?,
            projectId: String?,
            classesId: String?,
            className: String?,
            courseId: String?,
            courseName: String?,
            submitStatus: Int,
            reviewState: Int,
            viewFlag: Int,
            taskName: String?
        ) {
            val intent = Intent(context, HomeworkClassListActivity::class.java)
            intent.apply {
                putExtra("homeworkUserId", homeworkUserId)
                putExtra("homeworkYemplateId", homeworkTemplateId)
                putExtra("projectID", projectId)
                putExtra("classesId", classesId)
                putExtra("className", className)
                putExtra("courseId", courseId)
                putExtra("courseName", courseName)
                putExtra("submitStatus", submitStatus)
                putExtra("reviewState", reviewState)
                putExtra("viewFlag", viewFlag)
                putExtra("taskName", taskName)
            }
            context.startActivity(intent)
        }
    }

    var descData: FaceHomeworkDescData? = null
    var listUrl: String = ""
    /**
     * -1 is also the fallback passed to getIntExtra in initData, so a missing extra leaves the
     * field at its initial value.
     */
    private var reviewState = -1
    private var viewFlag = -1
    /**
     * Assigned in initData and read by onStart and loadData, so reading it before initData runs
     * throws UninitializedPropertyAccessException.
     */
    lateinit var requestParams: String
    var pageNum = "0"
    var emptyText1 = ""
    var emptyText2 = ""
    var emptyText3 = ""
    private var submitStatus = -1
    private var courseName = ""
    private var courseId = ""
    private var className = ""
    private var classesId = ""
    private var projectId = ""
    private var emptyText4 = ""
    private var homeworkUserId = ""
    private var homeworkTemplateId = ""
    private var taskName = ""

    lateinit var adapter: FaceHomeworClasskListAdapter
    /**
     * Created on first access through NewInstanceFactory, which needs a no-argument constructor. A
     * provider scoped to this activity returns the same instance after a configuration change.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[HomeworkClassListViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_homework_class_list)
    }

    override fun initData() {
        // Null string extras collapse to "", so the String fields stay non-null when passed on to
        // the detail screen.
        homeworkUserId = intent.getStringExtra("homeworkUserId") ?: ""
        projectId = intent.getStringExtra("projectID") ?: ""
        classesId = intent.getStringExtra("classesId") ?: ""
        className = intent.getStringExtra("className") ?: ""
        courseId = intent.getStringExtra("courseId") ?: ""
        courseName = intent.getStringExtra("courseName") ?: ""
        submitStatus = intent.getIntExtra("submitStatus", -1)
        reviewState = intent.getIntExtra("reviewState", -1)
        viewFlag = intent.getIntExtra("viewFlag", -1)
        val userId = User.getInstance().getId(this)
        homeworkTemplateId = intent.getStringExtra("homeworkYemplateId") ?: ""
        taskName = intent.getStringExtra("taskName") ?: ""

        // 作业列表
        requestParams = "memberId=$userId&taskTemplateId=$homeworkTemplateId"
        listUrl = UrlConfig.getInstance().getFaceClassHomeworkListUrl(this)
        viewModel.getUiState().bind(this, this)
        // The observers are bound to this activity's lifecycle, so results are delivered only
        // while it is at least started and are removed on destroy.
        viewModel.observeDataResult().observe(this) { onHomeworkListLoaded(it) }
        viewModel.observeErrorMessage().observe(this) { onListError(it) }
    }

    override fun initView() {
        initTitleBar(
            resources.getString(R.string.homework_mutual_viewing),
            false,
            null,
            null,
            null,
            true,
            true
        )
        findViewById<TextView>(R.id.tvHomeworkName).text = taskName
        // The adapter starts with an empty mutable list that later pages fill in.
        adapter = FaceHomeworClasskListAdapter(this, emptyList<HomeworkClassListData>().toMutableList())
        // The swipe flag stays off until the first page is handled, when onHomeworkListLoaded sets
        // it to true.
        findViewById<SwipeRecyclerView>(R.id.rvFaceClassHomework)
            .setSwipeFlag(false)
        findViewById<SwipeRecyclerView>(R.id.rvFaceClassHomework).apply {
            setAdapter(this@HomeworkClassListActivity.adapter)
            setOnSwipeRefreshListener { refreshList() }
            // The widget supplies page and size, but paging state is left to the view model.
            setOnLoadMoreListener { p, s ->
                // 加载更多
                loadMoreList(p, s)
            }
        }
    }

    override fun initListener() {
        // Set here rather than in initView, and it relies on initView having already created the
        // adapter, since the lateinit would otherwise throw.
        adapter.setOnItemClickListener(object : FaceHomeworClasskListAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, data: HomeworkClassListData?, position: Int) {
                val id = data?.id
                // Only clicks on llHomeworkClass open the detail screen, and the id is null when
                // the row data is null.
                when (view?.id) {
                    com.zalvodex.guorentong.buildingedu.R.id.llHomeworkClass -> FaceHomeworkClassmateDescActivity.start(
                        this@HomeworkClassListActivity,
                        homeworkUserId,
                        homeworkTemplateId,
                        projectId,
                        classesId,
                        className,
                        courseId,
                        courseName,
                        submitStatus,
                        reviewState,
                        viewFlag,
                        id
                    )
                }
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // The URL is fetched and a request issued on every start, so returning to the screen
        // reloads the list.
        listUrl = UrlConfig.getInstance().getFaceClassHomeworkListUrl(this)
        viewModel.loadData(listUrl, requestParams)
    }

    override fun loadData() {
        super.loadData()
        // Reuses the listUrl set in initData (and again in onStart).
        viewModel.loadData(listUrl, requestParams)
    }

    override fun onStop() {
        super.onStop()
        // Paired with the request in onStart, so no response arrives for a stopped screen.
        viewModel.cancelRequests()
    }

    private fun onHomeworkListLoaded(result: PagedResult<HomeworkClassListData>?) {
        // A null result returns early, leaving the refresh indicator and swipe flag as they were.
        val safeResult = result ?: return
        findViewById<SwipeRecyclerView>(R.id.rvFaceClassHomework).setSwipeFlag(true)
        findViewById<SwipeRecyclerView>(R.id.rvFaceClassHomework).setRefreshing(false)
        viewModel.handleListResult(findViewById(R.id.rvFaceClassHomework), safeResult)
        if (safeResult.list.isNullOrEmpty()) {
            // 空列表时不做额外处理
        }
    }

    private fun onListError(message: String?) {
        // Stopping the indicator here keeps a failed refresh from spinning indefinitely.
        findViewById<SwipeRecyclerView>(R.id.rvFaceClassHomework).setRefreshing(false)
        adapter.setFooterState(3)
    }

    private fun loadMoreList(page: Int, pageSize: Int) {
        viewModel.loadMore()
    }

    /**
     * Refreshed pages come back through the same observer as the first load.
     */
    private fun refreshList() {
        viewModel.refresh()
    }



}
