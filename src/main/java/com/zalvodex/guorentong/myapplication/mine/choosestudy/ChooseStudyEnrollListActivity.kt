/*
 * Shows a paged, pull-to-refresh list of enrollable study projects and opens a project's detail
 * screen when an item is tapped. A lazily created view model fetches the pages. Its dataLiveData
 * feeds each page into the SwipeRecyclerView through bindPage, and its messageLiveData stops
 * refreshing and sets the footer on failure. The filter screen returns a name and a year, which
 * are kept and reused by every load in onStart, and onStop cancels any running request.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.ChooseStudyEnrollResponseBean
import com.zalvodex.guorentong.myapplication.bean.ChooseStudyEnrollResponseData
import com.zalvodex.guorentong.myapplication.mine.adapter.ChooseStudyEnrollAdapter
import com.zalvodex.guorentong.myapplication.mine.viewmodel.ChooseStudyEnrollListViewModel
import com.zalvodex.guorentong.myapplication.widget.recyclerview.LinearItemDecoration
import com.zalvodex.guorentong.myapplication.widget.recyclerview.SwipeRecyclerView
import app.util.UrlConfig

class ChooseStudyEnrollListActivity : CommonBaseActivity() {

    /**
     * Built on first use with NewInstanceFactory, so the view model class needs a no-argument
     * constructor.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            ChooseStudyEnrollListViewModel::class.java
        )
    }

    /**
     * These filter values come from the filter screen. Null means no filter, and both are passed
     * to every load in onStart.
     */
    private var searchYear: Int? = null

    private var searchName: String? = null

    /**
     * Assigned in initView. initListener and onLoadFailed read it, so initView must run before
     * either of them.
     */
    private lateinit var adapter: ChooseStudyEnrollAdapter

    private fun reloadList() {
        viewModel.reloadFirstPage()
    }

    private fun onListLoaded(data: ChooseStudyEnrollResponseBean?) {
        if (data == null) {
            return
        }
        findViewById<SwipeRecyclerView>(R.id.srv).isRefreshing = false
        viewModel.bindPage(findViewById(R.id.srv), data)
    }

    private fun onLoadFailed(msg: String?) {
        findViewById<SwipeRecyclerView>(R.id.srv).isRefreshing = false
        adapter.setFooterState(3)
    }


    private fun onLoadMore(page: Int, pageSize: Int) {
        viewModel.loadNextPage()
    }

    override fun initListener() {
        adapter.setOnItemClickListener(object : ChooseStudyEnrollAdapter.EnrollItemClickListener {
            override fun onItemClick(view: View?, data: ChooseStudyEnrollResponseData?, pos: Int) {
                if (data == null) {
                    return
                }
                // Both filters are cleared before the detail screen opens, so the list loaded by
                // onStart on return is unfiltered. Items without a projectId do nothing.
                data.projectId?.let {
                    searchName = null
                    searchYear = null
                    ChooseProjectDescActivity.start(this@ChooseStudyEnrollListActivity, it)
                }
            }
        })
        findViewById<SwipeRecyclerView>(R.id.srv).setOnLoadMoreListener { page, pageSize ->
            onLoadMore(
                page,
                pageSize
            )
        }
    }

    override fun initData() {
        // Observers are tied to this activity's lifecycle, so updates arrive only while it is at
        // least started.
        viewModel.getUiState().bind(this, this)

        viewModel.dataLiveData.observe(this) {
            onListLoaded(it)
        }

        viewModel.messageLiveData.observe(this) {
            onLoadFailed(it)
        }
    }

    override fun initView() {
        // The right-hand filter view opens the filter screen preloaded with the current name and
        // year.
        initTitleBar(
            resources.getString(R.string.apply_choose_study_enroll),
            showDivider = false,
            showRightView = true,
            rightView = LayoutInflater.from(this).inflate(R.layout.filter_click_view, null),
            callBack = {
                ChooseFilterActivity.launch(this, searchName, searchYear)
            })
        adapter = ChooseStudyEnrollAdapter(
            this,
            emptyList<ChooseStudyEnrollResponseData>().toMutableList()
        )
        findViewById<SwipeRecyclerView>(R.id.srv).adapter = adapter
        // Divider lines are 1dp tall in color_eeeeee, use 15dp margins, and are also drawn after
        // the last item.
        val decoration = LinearItemDecoration(this).setColor(resources.getColor(R.color.color_eeeeee))
            .setHeight(resources.getDimensionPixelSize(R.dimen.dp_1))
        decoration.setMargin(
            resources.getDimensionPixelSize(
                R.dimen.dp_15
            ), resources.getDimensionPixelSize(R.dimen.dp_15)
        )
        decoration.setShowLastLine(true)
        findViewById<SwipeRecyclerView>(R.id.srv).addItemDecoration(decoration)
        findViewById<SwipeRecyclerView>(R.id.srv).setOnSwipeRefreshListener { reloadList() }
    }

    override fun loadData() {
        super.loadData()
        // Loads the list without filters. onStart also loads, using the current filters, whenever
        // the screen becomes visible.
        viewModel.loadList(UrlConfig.getInstance().getChooseStudyEnrollListUrl(this))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result code 9 carries the filter extras. Code 11 reloads without passing any filters but
        // leaves searchName and searchYear as they were.
        when (resultCode) {
            9 -> {
                data?.let { it ->
                    searchName = it.getStringExtra("searchName")
                    // A missing year extra defaults to -1 and becomes null, meaning no year
                    // filter. Any other value is used as given.
                    searchYear = it.getIntExtra("searchYear", -1).let { tmpYear ->
                        if (tmpYear == -1){
                            null
                        }else{
                            tmpYear
                        }
                    }
                    viewModel.loadList(
                        UrlConfig.getInstance().getChooseStudyEnrollListUrl(this),
                        searchName,
                        searchYear
                    )
                }
            }
            11 ->{
                viewModel.loadList(UrlConfig.getInstance().getChooseStudyEnrollListUrl(this))
            }
            else -> {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_study_enroll)
    }


    override fun onStart() {
        super.onStart()
        // Runs each time the screen returns to the foreground and reapplies the stored filters. It
        // pairs with the cancelRequest call in onStop.
        viewModel.loadList(
            UrlConfig.getInstance().getChooseStudyEnrollListUrl(this),
            searchName,
            searchYear
        )
    }

    override fun onStop() {
        super.onStop()
        // Any request still running is cancelled once the screen is hidden, and onStart issues a
        // fresh load when it becomes visible again.
        viewModel.release()
    }

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, ChooseStudyEnrollListActivity::class.java))
        }
    }
}
