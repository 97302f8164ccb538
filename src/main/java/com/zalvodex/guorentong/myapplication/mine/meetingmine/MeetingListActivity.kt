/*
 * Shows a paged, refreshable list of meetings and opens a meeting's detail page when its enter
 * button is tapped. initView sets up the status bar and title inset, gives srv_meeting an empty
 * MeetingListAdapter and asks the view model for the first page. initData gives the view model the
 * same paging values and observes its result and error LiveData. Pull-to-refresh and load-more
 * from srv_meeting go to the view model, and each page returns through onListResult. The adapter
 * is lateinit, so initView must run before bindListeners registers the item listener.
 */
package com.zalvodex.guorentong.myapplication.mine.meetingmine

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.MeetingListData
import com.zalvodex.guorentong.myapplication.bean.ToDoThingParams
import com.zalvodex.guorentong.myapplication.project.facetoface.FaceProjectDiscussDetailH5Activity

import config.StatusBarUtils
import app.util.CommonUtils
import app.util.UrlConfig

import api.PagedResult

import kotlinx.android.synthetic.main.activity_me_meeting_list.*

/**
 * 我的会议列表
 */
class MeetingListActivity : CommonBaseActivity() {
    // List type strings handed to loadList; this screen sends queryTypeAll on both the first load
    // and a reload.
    private val queryTypeAll = "0"
    private val queryTypeMine = "1"
    private lateinit var adapter: MeetingListAdapter
    private lateinit var url: String

    // Built on first access and then cached; ViewModelProvider keeps the instance in this
    // activity's ViewModelStore, so it outlives configuration changes.
    private val viewModelLazy: MeetingListViewMode by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(MeetingListViewMode::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_me_meeting_list)
    }

    override fun initListener() {
        backIv.setOnClickListener { onBackClick(it) }
        tv_history_meeting.setOnClickListener { onHistoryClick(it) }
        ll_head_add.setOnClickListener { onAddClick(it) }
        srv_meeting.setOnLoadMoreListener { pageNo: Int, pageSize: Int ->
            onLoadMore(
                pageNo,
                pageSize
            )
        }
        srv_meeting.setOnSwipeRefreshListener { onRefresh() }
        // The tapped row's meeting id opens the discussion detail page with an empty second
        // argument and the launcher's default type; a row without data passes a null id.
        adapter.setOnItemClickListener(object : MeetingListAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, data: MeetingListData?, pos: Int) {
                val launcher = FaceProjectDiscussDetailH5Activity
                launcher.start(this@MeetingListActivity, data?.id, "", launcher.getDefaultType())

            }

        })
    }


    override fun initData() {
        // Page 0 and size 10 mirror what initView gives srv_meeting, so the list view and the view
        // model count pages the same way.
        getViewModel().setPageSize(10)
        getViewModel().setFirstPageNo(0);
        getViewModel().getUiState().bind(this, this);
        getViewModel().getResultLiveData().observe(this){ result ->
            onListResult(result)
         }
        getViewModel().getErrorLiveData().observe(this){ msg ->
            onLoadError(msg)
        }
    }

    private fun getViewModel(): MeetingListViewMode {
        return viewModelLazy;
    }

    // A null result is dropped without touching the spinner; otherwise refreshing stops before
    // handleListResult hands the page to srv_meeting.
    private fun onListResult(result: PagedResult<MeetingListData?>?){
        if (result == null)
            return
        srv_meeting.setRefreshing(false)
        getViewModel().handleListResult(srv_meeting, result);
    }
    private fun onLoadError(msg: String?){
        // Whatever the message, refreshing stops and the adapter footer is set to status 3.
        srv_meeting.setRefreshing(false)
        adapter.setFooterState(3)
    }

    override fun initView() {
        // The window draws under a transparent status bar, so the title bar is pushed down by the
        // status bar's height further on.
        StatusBarUtils.setFitsSystemWindows(this, false)
        StatusBarUtils.setTranslucentStatus(this)

        // Where a light status bar is not supported, a fixed status bar color is set instead.
        if (!StatusBarUtils.setStatusBarDarkTheme(this, true)) {
            StatusBarUtils.setStatusBarColor(this, 0x55000000)
        }
        if (Build.VERSION.SDK_INT >= 23) {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
        // Only the top margin changes: with a 72 px status bar, title margins of 0,0,0,0 become
        // 0,72,0,0.
        val statusBarHeight = CommonUtils.getStatusBarHeight(this)
        val layoutParams = clTitle.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.setMargins(
            layoutParams.leftMargin,
            statusBarHeight,
            layoutParams.rightMargin,
            layoutParams.bottomMargin)
        clTitle.layoutParams = layoutParams

        srv_meeting.setTextContent(getString(R.string.no_meetings))
        srv_meeting.setBackgroundColor(0x00000000)
        // Read once and kept for reloadList.
        url = UrlConfig.getInstance().getHwMeetingListUrl(this)
        adapter = MeetingListAdapter(
            this, ArrayList()
        )
        // Must agree with the first page and size that initData sets on the view model.
        srv_meeting.setFirstPageNo(0)
        srv_meeting.setPageSize(10)
        srv_meeting.setAdapter(adapter)
        getViewModel().loadData(url, queryTypeAll);
    }
    override fun onReload() {
        super.onReload()
        getViewModel().loadData(url, queryTypeAll);
    }

    private fun onRefresh(){
        getViewModel().refresh();
    }

    private fun onLoadMore(pageNo: Int, pageSize: Int) {
        getViewModel().loadMore()
    }

    // Each click handler acts first and then reports the click to SensorsDataAutoTrackHelper;
    // finish only schedules the close, so tracking still runs after it.
    @SensorsDataInstrumented
    private fun onHistoryClick(view: View?) {
        MeetingHistoryListActivity.start(this)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onAddClick(view: View?) {
        MeetingJoinActivity.start(this)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onBackClick(view: View?) {
        finish()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
    fun onToDoThing(urlName: String, toDoThingParams: ToDoThingParams) {
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MeetingListActivity::class.java))
        }
    }

}
