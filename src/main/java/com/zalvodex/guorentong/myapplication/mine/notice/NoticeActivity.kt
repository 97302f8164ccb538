/*
 * The user's system messages (the mine tab's notice bell): a paged list, newest first as the
 * server sends them, with the unread count the mine tab had at the title's right. Tapping an
 * unread message greys it at once and marks it read on the server.
 */
package com.zalvodex.guorentong.myapplication.mine.notice

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.util.UrlConfig
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.SystemMessageNoReadResponseData
import com.zalvodex.guorentong.myapplication.mine.notice.viewmodel.SystemMessageListViewModel
import com.zalvodex.guorentong.myapplication.widget.recyclerview.SwipeRecyclerView

class NoticeActivity : CommonBaseActivity() {

    companion object {
        /**
         * A missing unread reply counts as 0, which initView treats as no right-hand title text.
         */
        fun start(activity: Activity, noRead: SystemMessageNoReadResponseData?) {
            val intent = Intent(activity, NoticeActivity::class.java)
            intent.putExtra("noReadCount", noRead?.count ?: 0)
            activity.startActivity(intent)
        }
    }

    /**
     * Created on first use; NewInstanceFactory builds it with its no-argument constructor.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(SystemMessageListViewModel::class.java)
    }
    private lateinit var adapter: SystemMessageListAdapter
    private lateinit var srv: SwipeRecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_system_message_list)
    }

    override fun initView() {
        val noReadCount = intent.getIntExtra("noReadCount", 0)
        // The count is shown only when above 0: for 3 the notice_no_read_count text is formatted
        // with 3, for 0 the right text is null.
        initTitleBar(
            getString(R.string.mine_messages),
            rightText = if (noReadCount > 0) getString(R.string.notice_no_read_count, noReadCount) else null
        )
        srv = findViewById(R.id.srv)
        adapter = SystemMessageListAdapter(this, mutableListOf())
        srv.setTextContent(getString(R.string.notice_empty))
        // Page numbering from 1 and 10 per page match what initData sets on the view model; change
        // both together.
        srv.setFirstPageNo(1)
        srv.setPageSize(10)
        srv.setAdapter(adapter)
    }

    override fun initListener() {
        srv.setOnSwipeRefreshListener { viewModel.refresh() }
        srv.setOnLoadMoreListener { _, _ -> viewModel.loadMore() }
        // Only an unread row (readFlag not 0) reacts: the flag is cleared locally and the row
        // redrawn before the server call, so a second tap does nothing; a row without an id is
        // greyed but never reported.
        adapter.setOnItemClickListener { _, data, position ->
            if (data != null && data.readFlag != 0) {
                data.readFlag = 0
                adapter.notifyItemChanged(position)
                data.id?.let { viewModel.markRead(UrlConfig.getInstance().getSystemMessageReadedUrl(this), it) }
            }
        }
    }

    override fun initData() {
        viewModel.setFirstPageNo(1)
        viewModel.setPageSize(10)
        viewModel.getUiState().bind(this, this)
        viewModel.getResultLiveData().observe(this) {
            // Both the result and the error observers stop the refresh spinner, so a failed pull
            // does not leave it running.
            srv.setRefreshing(false)
            viewModel.handleListResult(srv, it)
        }
        viewModel.getErrorLiveData().observe(this) {
            srv.setRefreshing(false)
            adapter.setFooterState(3)
        }
        // Asks for the first page; later pages come through the refresh and load-more listeners
        // set in initListener.
        viewModel.loadData(UrlConfig.getInstance().getSystemMessageListUrl(this), "")
    }
}
