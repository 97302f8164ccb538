/*
 * Shows the first-level replies of one discussion in a paged swipe list, and lets the user open a
 * reply's second-level replies, like replies and publish new ones. Arguments from newInstance
 * supply bbsId, segId and itemId. Three fragment-scoped ViewModels do the network work and report
 * back through LiveData observed in observeViewModels, whose handlers push results into the
 * SwipeRecyclerView and the adapter. Publishing goes through CommunicationDialogFragment with an
 * ApiCallback that toasts the outcome and reloads the first-level list, as do likes, EventBus
 * event 50 and every resume. observeViewModels and initData must run before setListeners and the
 * event handlers, because they assign httpClient, url and adapter.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider

import com.google.gson.Gson
import com.loopj.android.http.AsyncHttpClient
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus
import com.zalvodex.guorentong.myapplication.base.CommonBaseFragment
import com.zalvodex.guorentong.myapplication.bean.BaseBean
import com.zalvodex.guorentong.myapplication.bean.CommunicationReplyBean
import com.zalvodex.guorentong.myapplication.bean.CommunicationReplyTwoListData
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.RepliesLv2ListResponseData
import com.zalvodex.guorentong.myapplication.project.CommunicationDialogFragment
import com.zalvodex.guorentong.myapplication.widget.recyclerview.SwipeRecyclerView

import api.ApiResponse
import api.HttpClientProvider
import api.PagedResult

import comment.ApiCallback

import app.util.CommonUtils
import app.util.UrlConfig

import org.apache.http.Header
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@BindEventBus
class CommunicationDescReplyListFragment : CommonBaseFragment() {
    /**
     * Lateinit, assigned in initData; setListeners, onListError and onSecondLevelLoaded throw if
     * they run before it.
     */
    private lateinit var adapter: CommunicationDescReplyFirstLevelListAdapter
    /**
     * Holds only the last second-level page; first-level pages go to the widget through
     * replyViewModel.handleListResult instead.
     */
    private var replyList: MutableList<CommunicationReplyTwoListData> = ArrayList()
    /**
     * Each ViewModel lives in this fragment's ViewModelStore, so the lazy getter returns the same
     * instance for the fragment's whole lifetime.
     */
    private val replyViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(CommunicationDescReplyListViewModel::class.java)
    }
    private val reply2ViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(CommunicationDescReply2ListViewModel::class.java)
    }
    private val thumbUpViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(CommunicationThumbUpViewModel::class.java)
    }
    private var bbsId: String = ""
    /**
     * segId and itemId are only forwarded to CommunicationDialogFragment; both are 0 when the
     * argument is absent.
     */
    var segId:Long = 0
    var itemId:Long = 0
    /**
     * Null until observeViewModels runs; every dialog receives this client as it is at the moment
     * the dialog is created.
     */
    var httpClient:AsyncHttpClient? = null
    /**
     * First-level list endpoint, set in initData and reused by every reload, so onEvent and
     * onResume need initData to have run.
     */
    private lateinit var url:String

    companion object Factory {
        /**
         * bbsId may be null; the Bundle then holds null and initData turns it into an empty
         * string.
         */
        fun newInstance(bbsId: String? = null,segId: Long,itemId:Long ): CommunicationDescReplyListFragment {
            val args = Bundle()
            args.putString("bbsId",bbsId)
            args.putLong("segId",segId)
            args.putLong("itemId",itemId)

            val fragment = CommunicationDescReplyListFragment()
            fragment.setArguments(args)
            return fragment
        }
    }
    override fun  getLayoutId(): Int {
        return R.layout.fragment_communication_desc_reply_list
    }
    override fun observeViewModels() {
        // The !! throws when the fragment is not attached; the client comes from the
        // application-level HttpClientProvider.
        val activity: FragmentActivity = getActivity()!!
        httpClient = HttpClientProvider.getInstance(activity.application).client

        replyViewModel.getUiState().bind(this, this)
        replyViewModel.listLiveData.observe(this) { onListLoaded(it) }
        replyViewModel.messageLiveData.observe(this) { onListError(it) }
        reply2ViewModel.listLiveData.observe(this) { onSecondLevelLoaded(it) }
        // Errors from the second-level load are passed to onNoOp, which does nothing, so they show
        // no message.
        reply2ViewModel.messageLiveData.observe(this) { onNoOp(it) }
        thumbUpViewModel.resultLiveData.observe(this) { onThumbUpResult(it) }
        thumbUpViewModel.messageLiveData.observe(this) { onThumbUpError(it) }
    }

    override fun initListener() {
        // The page number and size given by the widget are ignored; replyViewModel keeps its own
        // paging position.
        requireView().findViewById<SwipeRecyclerView>(R.id.srv_communicationDescReply)
            .setOnLoadMoreListener { pageNo: Int, pageSize: Int ->
                replyViewModel.loadMore()
            }
        requireView().findViewById<SwipeRecyclerView>(R.id.srv_communicationDescReply).setOnSwipeRefreshListener { replyViewModel.refresh() }
        // Dispatches on the clicked child view id, taken from com.zalvodex.guorentong.buildingedu.R
        // rather than this module's R; any other id does nothing.
        adapter.setOnItemChildClickListener(object : CommunicationDescReplyFirstLevelListAdapter.OnItemChildClickListener {
            override fun onItemChildClick(view: View?, data: CommunicationReplyTwoListData?, position: Int) {
                val id = view?.id
                when (id) {
                    com.zalvodex.guorentong.buildingedu.R.id.tv_see_all -> {
                        loadSecondLevel(data)
                    }
                    com.zalvodex.guorentong.buildingedu.R.id.tv_like -> {
                        thumbUp(data)
                    }
                    com.zalvodex.guorentong.buildingedu.R.id.tv_reply -> {
                        showCommentDialog(data)
                    }
                    com.zalvodex.guorentong.buildingedu.R.id.tv_reply_edit_lv1 -> {
                        showReplyDialog(data)
                    }
                }
            }

        })
    }

    override fun initData() {
        bbsId = arguments?.getString("bbsId") ?: ""
        // getLong returns 0 for a missing key, so the 0 fallback only applies when arguments
        // itself is null.
        segId =  arguments?.getLong("segId") ?: 0
        itemId =  arguments?.getLong("itemId") ?: 0
        requireView().findViewById<SwipeRecyclerView>(R.id.srv_communicationDescReply).setBackgroundColor(Color.TRANSPARENT)

        url =  UrlConfig.getInstance().getCommunicationReplyListUrl(activity)
        // The adapter starts empty; rows arrive later through handleListResult or setData.
        adapter = activity?.let { CommunicationDescReplyFirstLevelListAdapter(it, mutableListOf()) }!!
        // Paging starts at page 0 with 10 rows a page.
        requireView().findViewById<SwipeRecyclerView>(R.id.srv_communicationDescReply).setFirstPageNo(0)
        requireView().findViewById<SwipeRecyclerView>(R.id.srv_communicationDescReply).pageSize = 10
        requireView().findViewById<SwipeRecyclerView>(R.id.srv_communicationDescReply).setAdapter(adapter)


        // First load; onResume loads the same page again on every resume.
        replyViewModel.loadPage(url, bbsId)
    }

    override fun onStart() {
        super.onStart()
    }
    override fun onResume() {
        super.onResume()
        replyViewModel.loadPage(url, bbsId)
    }
    override fun onStop() {
        super.onStop()
        // Runs on every stop; the next resume calls loadPage again.
        replyViewModel.cancelRequests()
    }

    private fun loadSecondLevel(data: CommunicationReplyTwoListData?) {
        // A null item falls back to an empty level-one id.
        val levelOneId = data?.id ?: ""
        val url = UrlConfig.getInstance().getCommunicationReply2ListUrl(activity)
        // Fetches up to 100 second-level replies in one request, starting at index 1.
        reply2ViewModel.requestReply2ListData(url, bbsId, levelOneId, pageNo = 1, pageSize = 100)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventMessage<String>) {
        // Only event types 50, 51 and 52 are handled, and others are ignored; for 51 and 52 the
        // sender must put a CommunicationReplyTwoListData in data, or the cast throws.
        if (msg.eventType == 50) {
          replyViewModel.loadPage(url, bbsId)
        } else if (msg.eventType == 51) {
            if (msg.data != null) {
                val data = (msg as EventMessage<*>).data
                thumbUp(data as CommunicationReplyTwoListData)
            }
        } else if (msg.eventType == 52) {
            if (msg.data != null) {
                val data = (msg as EventMessage<*>).data
                showReplyDialog(data as CommunicationReplyTwoListData)
            }
        }
    }
    private fun showCommentDialog(data: CommunicationReplyTwoListData?) {
        // The dialog opens only while CommunicationDescActivity.discussionEndState equals "0"; any other value
        // shows the end_not_editable toast and returns.
        if (CommunicationDescActivity.discussionEndState != "0" ){
            val szShowToast = activity?.getString(R.string.end_not_editable)?: ""
            CommonUtils.showToast(activity, szShowToast)
            return
        }

        // Same callback flow as showReplyDialog, but passes 47 and "2" where that method passes 85
        // and an empty string.
        val dialogFragment = CommunicationDialogFragment(47, CommunicationDialogFragment.timeout, httpClient,  segId,  itemId , bbsId, data?.id, "2" ,data?.content,object : ApiCallback {
            override fun onFailure(statusCode: Int, headers: Array<Header?>?, responseBody: ByteArray?, e: Throwable?) {
                // The !! requires a response body; the body is read as UTF-8 JSON, and a toast
                // appears only when the parsed bean reports failure.
                var szBack = String(responseBody!!, Charsets.UTF_8)
                val baseBean = Gson().fromJson(szBack, BaseBean::class.java)
                if (!baseBean.isSuccess) {
                    CommonUtils.showToast(activity,baseBean.message)
                }
            }

            override fun onSuccess(statusCode: Int, headers: Array<Header?>?, responseBody: ByteArray?) {
                val szBack = responseBody?.let { String(it, Charsets.UTF_8) }
                val baseBean = Gson().fromJson(szBack, CommunicationReplyBean::class.java)
                if (baseBean.isSuccess) {
                    CommonUtils.showToast(activity,activity?.getString(R.string.publish_success) ?: "")
                    replyViewModel.loadPage(url, bbsId)
                } else {
                    // Example: resultCode 400 with message "X" toasts "X"; resultCode 400 with an
                    // empty message, or any other code, toasts publish_fail.
                    var szShowToast = activity?.getString(R.string.publish_fail)?: ""
                    if (baseBean.resultCode == 400) {
                        val message = baseBean.message
                        if (!message.isNullOrEmpty()) {
                            szShowToast = message
                        }
                    }
                    CommonUtils.showToast(activity,szShowToast)
                }
            }

        })
        dialogFragment.show(childFragmentManager, "CommunicationDialogFragment")

    }

    private fun showReplyDialog(data: CommunicationReplyTwoListData?) {
        if (CommunicationDescActivity.discussionEndState != "0" ){
            val szShowToast = activity?.getString(R.string.end_not_editable)?: ""
            CommonUtils.showToast(activity, szShowToast)
            return
        }

        // On success the first-level list reloads at once, with no delay.
        val dialogFragment = CommunicationDialogFragment(85, CommunicationDialogFragment.timeout, httpClient ,  segId,  itemId , bbsId, data?.id, "" , data?.content,object : ApiCallback {
            override fun onFailure(statusCode: Int, headers: Array<Header?>?, responseBody: ByteArray?, e: Throwable?) {
                var szBack = String(responseBody!!, Charsets.UTF_8)
                val baseBean = Gson().fromJson(szBack, BaseBean::class.java)
                if (!baseBean.isSuccess) {
                    CommonUtils.showToast(activity,baseBean.message)
                }
            }

            override fun onSuccess(statusCode: Int, headers: Array<Header?>?, responseBody: ByteArray?) {
                val szBack = responseBody?.let { String(it, Charsets.UTF_8) }
                val baseBean = Gson().fromJson(szBack, CommunicationReplyBean::class.java)
                if (baseBean.isSuccess) {
                    CommonUtils.showToast(activity,activity?.getString(R.string.publish_success) ?: "")
                    replyViewModel.loadPage(url, bbsId)
                } else {
                    var szShowToast = activity?.getString(R.string.publish_fail)?: ""
                    if (baseBean.resultCode == 400) {
                        val message = baseBean.message
                        if (!message.isNullOrEmpty()) {
                            szShowToast = message
                        }
                    }
                    CommonUtils.showToast(activity,szShowToast)
                }
            }

        })
        dialogFragment.show(childFragmentManager, "CommunicationDialogFragment")

    }

    /**
     * Replies to a second-level item; unlike the other dialogs, its success path waits 500 ms
     * before reloading.
     */
    private fun showReplyLv2Dialog(data: RepliesLv2ListResponseData?) {
        if (CommunicationDescActivity.discussionEndState != "0" ){
            val szShowToast = activity?.getString(R.string.end_not_editable)?: ""
            CommonUtils.showToast(activity, szShowToast)
            return
        }

        val dialogFragment = CommunicationDialogFragment(85, CommunicationDialogFragment.timeout, httpClient ,  segId,  itemId , bbsId, data?.id, "" , data?.content,object : ApiCallback {
            override fun onFailure(statusCode: Int, headers: Array<Header?>?, responseBody: ByteArray?, e: Throwable?) {
                var szBack = String(responseBody!!, Charsets.UTF_8)
                val baseBean = Gson().fromJson(szBack, BaseBean::class.java)
                if (!baseBean.isSuccess) {
                    CommonUtils.showToast(activity,baseBean.message)
                }
            }

            override fun onSuccess(statusCode: Int, headers: Array<Header?>?, responseBody: ByteArray?) {
                val szBack = responseBody?.let { String(it, Charsets.UTF_8) }
                val baseBean = Gson().fromJson(szBack, CommunicationReplyBean::class.java)
                if (baseBean.isSuccess) {
                    CommonUtils.showToast(activity,activity?.getString(R.string.publish_success) ?: "")
                    val handler = Handler(Looper.getMainLooper())
                    // Posting to the main looper makes the reload run on the UI thread whatever
                    // thread delivered the callback.
                    handler.postDelayed({
                        reloadAfterPublish()
                    }, 500)
                } else {
                    var szShowToast = activity?.getString(R.string.publish_fail)?: ""
                    if (baseBean.resultCode == 400) {
                        val message = baseBean.message
                        if (!message.isNullOrEmpty()) {
                            szShowToast = message
                        }
                    }
                    CommonUtils.showToast(activity,szShowToast)
                }
            }
            private fun reloadAfterPublish() {
                replyViewModel.loadPage(url, bbsId)
            }
        })
        dialogFragment.show(childFragmentManager, "CommunicationDialogFragment")

    }
    // A like flag of "1" means already liked, so the request toggles it off ("2")
    private fun thumbUp(data: CommunicationReplyTwoListData?) {
        val replyId = data?.id
        // Example: likeFlag "1" sends "2", and "2" or null sends "1"; with null data the id is
        // sent as the text "null".
        val likeFlag = if (data?.likeFlag.equals("1")) "2" else "1"
        val url = UrlConfig.getInstance().getThumbUpCommunicationUrl(activity)
        thumbUpViewModel.submitThumbUp(url, bbsId, replyId.toString(), "1", likeFlag)
    }
    /**
     * Sends the same request as thumbUp, only for a second-level item.
     */
    private fun thumbUpLv2(data: RepliesLv2ListResponseData?) {
        val replyId = data?.id
        val likeFlag = if (data?.likeFlag.equals("1")) "2" else "1"
        val url = UrlConfig.getInstance().getThumbUpCommunicationUrl(activity)
        thumbUpViewModel.submitThumbUp(url, bbsId, replyId.toString(), "1", likeFlag)
    }
    private fun onListLoaded(page: PagedResult<CommunicationReplyTwoListData>?) {
        // A null page is ignored and leaves the refresh indicator as it is.
        if (page == null) {
            return
        }
        requireView().findViewById<SwipeRecyclerView>(R.id.srv_communicationDescReply).setRefreshing(false)
        // handleListResult decides how the page is merged into the widget, whether as a refresh or as an
        // appended page.
        replyViewModel.handleListResult(requireView().findViewById<SwipeRecyclerView>(R.id.srv_communicationDescReply), page)
    }

    private fun onListError(message: String?) {
        requireView().findViewById<SwipeRecyclerView>(R.id.srv_communicationDescReply).setRefreshing(false)
        // Stops the spinner and switches the adapter footer to state 3; the message text is not
        // shown.
        adapter.setFooterState(3)
    }

    private fun onSecondLevelLoaded(page: PagedResult<CommunicationReplyTwoListData>?) {
        if (page == null) {
            return
        }
        // Replaces the adapter's rows with the second-level items, which stay until the next
        // first-level load rebinds the list.
        replyList = page.list as MutableList<CommunicationReplyTwoListData>
        adapter.setData(replyList)
    }

    private fun onNoOp(message: String?) {
    }

    private fun onThumbUpResult(response: ApiResponse?) {
        if (response == null) {
            return
        }
        val isSuccess = response.isSuccess
        // Only resultCode 0 schedules a reload, 500 ms later on the main looper; other codes leave
        // the list unchanged.
        when (response.resultCode) {
            0 -> {
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed({ replyViewModel.loadPage(url, bbsId) }, 500)
            }
        }
    }

    private fun onThumbUpError(message: String?) {
        // A failed like only stops the refresh indicator and shows no toast.
        requireView().findViewById<SwipeRecyclerView>(R.id.srv_communicationDescReply).setRefreshing(false)
    }






    override fun onDestroyView() {
        super.onDestroyView()
    }
}
