/*
 * Shows a paged, pull-to-refresh list of notices for one open course and opens a notice's detail
 * page on tap. Paging is driven by an OpenCourseNoticeListViewModel shared through the hosting
 * activity. Swipe and load-more gestures call its refresh and loadMore. Each PagedResult it
 * publishes is passed, with the list view, to handleListResult before the adapter redraws.
 * Becoming visible also triggers a refresh, and the adapter must exist before listeners are
 * attached or pages arrive, since both use it.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProvider

import api.PagedResult

import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.base.CommonBaseFragment
import com.zalvodex.guorentong.myapplication.bean.OpenCourseNoticeListResponseData

import kotlinx.android.synthetic.main.fragment_open_course_notice_list.*

class OpenCourseNoticeListFragment : CommonBaseFragment() {

    companion object {
        fun newInstance(openCourseId: String): OpenCourseNoticeListFragment {
            val fragment = OpenCourseNoticeListFragment()
            val bundle = Bundle()
            bundle.putString("openCourseId", openCourseId)
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var mAdapter: NoticeListAdapter
    private val notices = listOf<OpenCourseNoticeListResponseData>()
    // Scoped to the hosting activity, so it is shared with other fragments there; if the host is
    // not an OpenCourseStudyActivity, the cast throws ClassCastException on first use.
    private val viewModel: OpenCourseNoticeListViewModel by lazy {
        ViewModelProvider(
            activity as OpenCourseStudyActivity,
            ViewModelProvider.NewInstanceFactory()
        )[OpenCourseNoticeListViewModel::class.java]
    }
    private var pagedData: PagedResult<OpenCourseNoticeListResponseData>? = null
    private var openCourseId: String = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_open_course_notice_list
    }

    override fun initData() {
        // Falls back to "0" when the fragment was built without arguments rather than through
        // newInstance.
        openCourseId = arguments?.getString("openCourseId") ?: "0"
        viewModel.getUiState().bind(this, this)
        viewModel.getPageData().observe(this) { newData ->
            newData ?: return@observe
            srv.setRefreshing(false)
            pagedData = newData
            viewModel.handleListResult(srv, pagedData!!)
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun initListener() {
        srv.setOnSwipeRefreshListener {
            viewModel.refresh()
        }
        srv.setOnLoadMoreListener { _, _ ->
            viewModel.loadMore()
        }
        mAdapter.setOnItemClickListener(object : NoticeListAdapter.OnItemClickListener {
            override fun onItemClick(
                view: View?,
                data: OpenCourseNoticeListResponseData?,
                position: Int
            ) {
                val intent = Intent(activity, Html5CurrencyActivity::class.java).apply {
                    putExtra("Events", R.string.noticebulletin_detail)
                    putExtra("noticeFlag", 18)
                    putExtra("noticeId", data?.id)
                    putExtra("openClassId", openCourseId)
                }
                // The !! throws if the fragment has been detached by the time the row is tapped.
                activity!!.startActivity(intent)
            }

        })
    }

    override fun initView() {
        // Assigned here because mAdapter is lateinit: initListeners and the page observer throw
        // UninitializedPropertyAccessException if they reach it first.
        mAdapter = NoticeListAdapter(activity as CommonBaseActivity, notices.toMutableList())
        // Paging starts at page 1 with 10 notices per page.
        srv.setFirstPageNo(1)
        srv.setPageSize(10)
        srv.adapter = mAdapter
        srv.showLoading()
        srv.showLoading()
        srv.setSwipeFlag(true)
    }

    override fun onVisible() {
        super.onVisible()
        // Requests fresh data every time the fragment becomes visible, not only the first time.
        viewModel.refresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
