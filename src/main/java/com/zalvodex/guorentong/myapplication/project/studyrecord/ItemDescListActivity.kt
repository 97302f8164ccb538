/*
 * Shows a paged list of item detail entries for one project, class and segment. start packs the
 * title, ids and assessType into the intent, and initData reads them back and subscribes to the
 * view model's list. initView then uses those fields to build the adapter and title bar and to
 * request the first page, so initData has to fill them before initView runs. Swipe refresh and
 * onReload both call viewModel.refresh. Each result arrives in onItemsLoaded, which hands it to
 * the view model to update srv.
 */
package com.zalvodex.guorentong.myapplication.project.studyrecord

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import api.PagedResult
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.ItemDescListData
import app.util.UrlConfig
import kotlinx.android.synthetic.main.activity_item_desc_list.*
import kotlinx.android.synthetic.main.new_empty_view.*

/**
 * 条目详情列表页面
 */
class ItemDescListActivity : CommonBaseActivity() { // 标题
    private var title: String = ""
    private var projectId: String? = null
    private var classId: String? = null
    private var segmentId: String? = null
    // assessType defaults to 0 when the extra is missing. It goes to the adapter and is also sent,
    // as a string, with the request.
    private var assessType = 0

    // This list is empty and immutable, and the adapter gets a mutable copy made by toMutableList,
    // so this field itself never holds loaded items.
    private val items: List<ItemDescListData> = listOf()
    private lateinit var adapter: ItemDescListAdapter
    private var dataList: PagedResult<ItemDescListData>? = null

    private val viewModel by lazy {
        // NewInstanceFactory builds the view model with its no-argument constructor on first
        // access, scoped to this activity.
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[ItemDescListViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_item_desc_list)
    }

    override fun initView() {
        initTitleBar(title, showRightView = false, showDivider = true)
        adapter = ItemDescListAdapter(this, items.toMutableList(), assessType)
        // Paging starts at page 0 with 10 items per page.
        srv.setFirstPageNo(0)
        srv.setPageSize(10)
        srv.setAdapter(adapter)
        srv.refreshView()
        srv.setEmptyViewId(R.layout.new_empty_view)
        tvEmpty.text = "暂无内容"
        srv.refreshView()
        srv.setSwipeFlag(false)
        // The first request's URL comes from UrlConfig with the ids, which may be null. An
        // assessType of 2 is sent as "2".
        viewModel.requestList(
                UrlConfig.getInstance().getItemDescListUrl(
                        this
                        , projectId, classId, segmentId),
                assessType.toString())
    }

    override fun initData() {
        title = intent.getStringExtra("title") ?: ""
        projectId = intent.getStringExtra("projectID")
        classId = intent.getStringExtra("classID")
        segmentId = intent.getStringExtra("segmentId")
        assessType = intent.getIntExtra("assessType", 0)
        // The observer is bound to this activity's lifecycle, so results only arrive while it is
        // active.
        viewModel.getListLiveData().observe(this, {
            onItemsLoaded(it)
        })
    }

    override fun onReload() {
        super.onReload()
        viewModel.refresh()
    }

    /**
     * 刷新item列表。
     */
    private fun onItemsLoaded(it: PagedResult<ItemDescListData>?) {
        // A null result returns before setRefreshing(false), so the refresh indicator is left
        // unchanged.
        it ?: return
        srv.setRefreshing(false)
        dataList = it

        // updateList receives both srv and the page, and the adapter is notified afterwards so it
        // redraws.
        viewModel.updateList(srv, dataList!!)
        adapter.notifyDataSetChanged()
    }

    /**
     * 刷新
     */
    private fun onRefresh() {
        viewModel.refresh()
    }

    override fun initListener() {
        srv.setOnSwipeRefreshListener { onRefresh() }
    }

    companion object {

        /**
         * 页面入口
         */
        @JvmStatic
        fun start(
                context: Context, title: String, projectId: String, classId: String, segmentId: String, assessType: Int) {
            val starter = Intent(context, ItemDescListActivity::class.java)
            starter.putExtra("title", title)
            starter.putExtra("projectID", projectId)
            starter.putExtra("classID", classId)
            starter.putExtra("segmentId", segmentId)
            starter.putExtra("assessType", assessType)
            context.startActivity(starter)
        }
    }
}
