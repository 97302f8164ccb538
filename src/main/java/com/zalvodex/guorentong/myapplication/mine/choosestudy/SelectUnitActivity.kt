/*
 * Shows a searchable, paged list of a project's units, and hands the tapped unit back over the
 * event bus before closing. launch passes projectId in the intent. initData reads it, builds the
 * query string and observes the view model's list and error LiveData. initView creates the adapter
 * and sends the first request, and initListeners wires paging, pull-to-refresh and row taps. The
 * companion handlers take the activity as an argument and reach its private members directly.
 * params, url and adapter are lateinit, so initData and initView must run before anything that
 * reads them.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import api.PagedResult
import app.util.EventBusUtils
import app.util.UrlConfig
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.UnitListData
import com.zalvodex.guorentong.myapplication.mine.adapter.UnintListAdapter
import com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel.UnitListViewModel
import com.zalvodex.guorentong.myapplication.widget.CustomEditText
import com.zalvodex.guorentong.myapplication.widget.recyclerview.SwipeRecyclerView

class SelectUnitActivity : CommonBaseActivity() {

    companion object {
        /**
         * A null page is ignored. Otherwise the refresh spinner stops and the view model binds the
         * page into the same list view.
         */
        private fun onListChanged(activity: SelectUnitActivity, t: PagedResult<UnitListData>?) {
            if (t == null) {
                return
            }
            activity.findViewById<SwipeRecyclerView>(R.id.srv_unit).setRefreshing(false)
            activity.unitListViewModel.handleListResult(activity.findViewById<SwipeRecyclerView>(R.id.srv_unit), t)
        }

        /**
         * page and pageCount are not used, because the view model keeps its own paging position.
         */
        private fun onLoadMore(activity: SelectUnitActivity, page: Int, pageCount: Int) {
            activity.unitListViewModel.loadMore()
        }

        /**
         * Any load failure stops the spinner and puts the adapter footer into state 3.
         */
        private fun onLoadError(activity: SelectUnitActivity, message: String?) {
            activity.findViewById<SwipeRecyclerView>(R.id.srv_unit).setRefreshing(false)
            activity.adapter.setFooterState(3)
        }

        private fun onSearchAction(
            activity: SelectUnitActivity,
            tv: TextView,
            actionId: Int,
            event: KeyEvent?
        ): Boolean {
            // A null search text becomes empty, so an empty box sends the same query as the first
            // load. The new params replace the stored ones, so a later loadData call repeats the
            // last search.
            val content = activity.findViewById<CustomEditText>(R.id.su_search).contentText ?: ""
            activity.params = "projectId=" + activity.projectId + "&unitName=" + content
            activity.unitListViewModel.loadData(activity.url, activity.params)
            // Returning false leaves the editor action unconsumed, so the keyboard's default
            // handling still runs. This handler queries for every action id, not only search.
            return false
        }

        private fun onRefresh(activity: SelectUnitActivity) {
            activity.unitListViewModel.refresh()
        }

        fun launch(context: Activity, projectId: String) {
            val intent = Intent(context, SelectUnitActivity::class.java)
            intent.putExtra("projectId", projectId)
            context.startActivity(intent)
        }
    }

    /**
     * Created on first access and scoped to this activity through ViewModelProvider.
     * NewInstanceFactory needs UnitListViewModel to have a no-argument constructor.
     */
    private val unitListViewModel by lazy {
        val factory = ViewModelProvider.NewInstanceFactory()
        ViewModelProvider(this, factory).get(UnitListViewModel::class.java)
    }

    /**
     * Reading any of these lateinit fields before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: UnintListAdapter
    private lateinit var projectId: String
    private lateinit var params: String
    private lateinit var url: String

    override fun initListener() {
        // 设置加载更多监听
        findViewById<SwipeRecyclerView>(R.id.srv_unit).setOnLoadMoreListener { pageNum: Int, total: Int ->
            onLoadMore(
                this,
                pageNum,
                total
            )
        }
        // 下拉刷新监听
        val srv = findViewById<SwipeRecyclerView>(R.id.srv_unit)
        srv.setOnSwipeRefreshListener { onRefresh(this) }
        adapter.setOnItemClickListener(object : UnintListAdapter.OnItemClickListener {
            override fun onItemClick(v: View?, data: UnitListData?, position: Int) {
                // The chosen row, which may be null, is posted as an EventMessage with code 59.
                // The screen then finishes, so the choice only leaves through the event bus and
                // never as an activity result.
                EventBusUtils.postEvent(EventMessage(59, data))
                finish()
            }
        })
    }

    override fun initData() {
        // A missing extra becomes an empty string, so the query string can still be built.
        projectId = intent.getStringExtra("projectId") ?: ""
        params = "projectId=" + projectId + "&unitName="
        unitListViewModel.getUiState().bind(this, this)

        // 监听列表数据更新
        unitListViewModel.getPageData().observe(this) {
            onListChanged(
                this,
                it
            )
        } // 监听列表数据更新

        // 监听加载错误
        unitListViewModel.getMessageData().observe(this) {
            onLoadError(
                this,
                it
            )
        } // 监听加载错误
    }

    override fun initView() {
        initTitleBar(resources.getString(R.string.select_unit), showBackButton = true)

        val srv = findViewById<SwipeRecyclerView>(R.id.srv_unit)
        srv.setTextContent(getString(R.string.no_content_new))

        srv.setBackgroundColor(Color.TRANSPARENT)
        url = UrlConfig.getInstance().getUnitInfoUrl(this)
        adapter = UnintListAdapter(this, mutableListOf())
        // Pages are numbered from 0 in the list view, and each holds 10 rows.
        srv.setFirstPageNo(0)
        srv.setPageSize(10)
        srv.setAdapter(adapter)
        unitListViewModel.loadData(url, params)

        setupSearch()
    }

    override fun loadData() {
        super.loadData()

        // A reload sends the current params, which include any search term.
        unitListViewModel.loadData(url, params)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before any findViewById lookup in the init methods runs.
        setContentView(R.layout.activity_select_unit)
    }

    private fun setupSearch() {
        val searchEditText = (findViewById<CustomEditText>(R.id.su_search)).editText
        // Single-line mode makes Enter fire the search action instead of inserting a newline.
        searchEditText.imeOptions = EditorInfo.IME_ACTION_SEARCH
        searchEditText.isSingleLine = true
        searchEditText.setOnEditorActionListener { tv: TextView, actionId: Int, event: KeyEvent? ->
            onSearchAction(
                this,
                tv,
                actionId,
                event
            )
        }  // 搜索监听
    }
}
