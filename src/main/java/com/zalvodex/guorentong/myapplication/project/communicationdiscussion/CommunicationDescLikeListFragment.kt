/*
 * Shows the paged list of likes for one discussion post, named by bbsId, and hands all loading to
 * CommunicationDescLikeListViewModel. initView reads the id, resolves the request URL and sets up
 * the adapter and paging before it fires the first request, so url and mAdapter exist before any
 * reload or observer callback touches them. Swipe-refresh and load-more gestures go to the view
 * model. Results come back through listLiveData and failures through errorLiveData. An EventBus
 * event of type 53 triggers a delayed reload, and onStop drops requests still in flight.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus
import com.zalvodex.guorentong.myapplication.base.CommonBaseFragment
import com.zalvodex.guorentong.myapplication.bean.CommunicationLikeListData
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import app.util.UrlConfig
import api.PagedResult
import kotlinx.android.synthetic.main.fragment_communication_desc_like_list.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@BindEventBus
class CommunicationDescLikeListFragment : CommonBaseFragment() {

    /**
     * Assigned only in initView, so calling reloadData or reloadList before initView throws
     * UninitializedPropertyAccessException.
     */
    lateinit var url:String
    lateinit var mAdapter: CommunicationDescLikeListAdapter
    /**
     * Stays empty when the fragment was built without a "bbsId" argument.
     */
    var bbsId=""

    /**
     * Set in onStop so that onStart issues the list request again after the fragment returns.
     */
    private var stoppedBefore = false

    companion object {
        /**
         * Stores the id under the same "bbsId" key that initView reads back; a null id turns into
         * "" there.
         */
        fun newInstance(bbsId:String?=null): CommunicationDescLikeListFragment {
            val args = Bundle()
            args.putString("bbsId",bbsId)
            val fragment = CommunicationDescLikeListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The view model is created lazily and scoped to this fragment, and NewInstanceFactory needs
     * its no-argument constructor.
     */
    private val viewModel: CommunicationDescLikeListViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        )[CommunicationDescLikeListViewModel::class.java]
    }

    private fun onSwipeRefresh() {
        viewModel.refresh()
    }

    /**
     * The page index and size from the list view are ignored, because the view model keeps its own
     * page counter.
     */
    private fun onLoadMore(pageIndex: Int, pageSize: Int) {
        viewModel.loadMore()
    }

    private fun reloadList() {
        viewModel.loadData(url, bbsId)
    }

    private fun onListResult(result: PagedResult<CommunicationLikeListData>?) {
        // A null result returns early and leaves the refresh spinner in whatever state it was in.
        if(result==null){
            return
        }
        srv_communicationDescLike.setRefreshing(false)
        viewModel.handleListResult(srv_communicationDescLike, result)
    }

    private fun onError(message: String?) {
        srv_communicationDescLike.setRefreshing(false)
        // footer state used after a failed load
        mAdapter.setFooterState(3)
    }

    override fun getLayoutId()=R.layout.fragment_communication_desc_like_list

    override fun observeViewModels() {
        // Passing the fragment itself as the observer only compiles because CommonBaseFragment
        // implements Observer for the net UI state type.
        viewModel.getUiState().bind(this, this)
        viewModel.listLiveData.observe(this) { result: PagedResult<CommunicationLikeListData>? -> onListResult(result) }
        viewModel.errorLiveData.observe(this) { message: String? -> onError(message) }
    }

    override fun initListener() {
        srv_communicationDescLike.setOnLoadMoreListener { pageIndex: Int, pageSize: Int -> onLoadMore(pageIndex, pageSize) }
        srv_communicationDescLike.setOnSwipeRefreshListener { onSwipeRefresh() }
    }

    override fun initView() {
        bbsId=arguments?.getString("bbsId") ?: ""
        srv_communicationDescLike.setBackgroundColor(Color.TRANSPARENT)
        url = UrlConfig.getInstance().getCommunicationLikeListUrl(activity)
        // The !! throws if the fragment is not attached to an activity when the view is set up.
        mAdapter = activity?.let { CommunicationDescLikeListAdapter(it,ArrayList()) }!!
        // Paging starts at page 0 with 10 rows per page.
        srv_communicationDescLike.setFirstPageNo(0)
        srv_communicationDescLike.setPageSize(10)
        srv_communicationDescLike.setAdapter(mAdapter)
        viewModel.loadData(url, bbsId)
    }


    override fun onReload() {
        super.onReload()
        viewModel.loadData(url, bbsId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventMessage<String?>) {
        val eventType: Int = msg.eventType
        if (eventType == 53) {
            // The reload runs on the main thread 500 ms after the event arrives.
            Handler(Looper.getMainLooper()).postDelayed(Runnable { reloadList() }, 500)
        }
    }

    override fun onStart() {
        super.onStart()
        if (stoppedBefore) {
            stoppedBefore = false
            reloadList()
        }
    }

    override fun onStop() {
        super.onStop()
        stoppedBefore = true
        // Cancels pending requests so their callbacks cannot post results after the fragment
        // stops; a later load must issue a new request.
        viewModel.cancelRequests()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
