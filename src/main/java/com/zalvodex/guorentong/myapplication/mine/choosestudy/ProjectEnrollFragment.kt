/*
 * Shows a project's enrollment list and lets the user sign up, cancel a sign-up, open project
 * details or read a rejection reason for each row. The list ViewModel sends responses and errors
 * through LiveData into the adapter. The first page is requested from initView when a projectId
 * argument exists, and again from loadData, on an EventBus message of type 10, and after a
 * successful cancel. Clicking a row's operate button records subId, then either opens a cancel
 * confirmation or sends a validation request; when that succeeds, the enrollment info screen
 * opens. rootSelId comes from each loaded response, so it stays empty until the first list
 * arrives.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import api.ApiResponse
import app.util.CommonUtils
import app.util.LogUtils2
import app.util.UrlConfig
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus
import com.zalvodex.guorentong.myapplication.base.CommonBaseFragment
import com.zalvodex.guorentong.myapplication.bean.ChooseProjectEnrollListResponseBean
import com.zalvodex.guorentong.myapplication.bean.ChooseProjectEnrollListResponseData
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel.ChooseProjectEnrollListViewModel
import com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel.SignUpCancelViewModel
import com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel.SignUpValidateViewModel
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog
import com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog.BackReasonBottomSheetDialogFragment2
import com.zalvodex.guorentong.myapplication.widget.recyclerview.LinearItemDecoration
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 报名（报名列表）
 */
@BindEventBus
class ProjectEnrollFragment : CommonBaseFragment() {


    /**退回理由弹窗 */
    var backReasonDialog: BackReasonBottomSheetDialogFragment2? = null

    /**弹窗 */
    var videoDialog: CustomBVideoDialog? = null
    /**
     * Assigned anew each time showCancelConfirmDialog runs; reading it before the first dialog
     * throws UninitializedPropertyAccessException.
     */
    lateinit var dialogBuilder: CustomBVideoDialog.VideoDialogBuilder
    /**
     * 课程报名列表适配器
     */
    private var adapter: ChooseProjectEnrollAdapter? = null
    /**
     * 课程id
     */
    private var projectId: String = ""
    /**
     * 写进去的subId
     */
    private var subId: String = ""
    /**
     * 资格筛选id
     */
    private var rootSelId: String = ""
    //报名列表ViewModel
    private val enrollListViewModel by lazy {
        // The fragment is the owner, so each ViewModel lives as long as this fragment. It is
        // created lazily on first access, which is observeViewModels or initView, whichever runs
        // first.
        ViewModelProvider(
                this,
                ViewModelProvider.NewInstanceFactory()
        ).get(ChooseProjectEnrollListViewModel::class.java)
    }
    //报名验证ViewModel
    private val signUpValidateViewModel by lazy {
        ViewModelProvider(
                this,
                ViewModelProvider.NewInstanceFactory()
        ).get(SignUpValidateViewModel::class.java)
    }
    /**报名取消ViewModel*/
    private val signUpCancelViewModel by lazy {
        ViewModelProvider(
                this,
                ViewModelProvider.NewInstanceFactory()
        ).get(SignUpCancelViewModel::class.java)
    }

    companion object {
        /**
         * A null projectId is stored as null and read back as "" in initView, which then skips the
         * initial load.
         */
        fun newInstance(projectId: String? = null): ProjectEnrollFragment {
            val fragment = ProjectEnrollFragment()
            val bundle = Bundle()
            bundle.putString("projectId", projectId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Only event type 10 reloads the first page; every other type is ignored. The reload sends
     * whatever rootSelId the last response left.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventMessage<String>) {
        val type = msg.getEventType()
        if (type == 10) {
            val refreshUrl = UrlConfig.getInstance().getChooseProjectEnrollListUrl(activity)
            enrollListViewModel.loadFirstPage(refreshUrl, projectId, rootSelId)
        }

    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
        // Only list requests are cancelled on stop; validate and cancel requests are not touched
        // here.
        enrollListViewModel.release()
    }


    override fun initView() {

        // projectId is set here, so any load that needs it must come after initView.
        projectId = arguments?.getString("projectId") ?: ""

        val rv = requireView().findViewById<RecyclerView>(R.id.rv)

        val layoutManager = LinearLayoutManager(context)
        rv.layoutManager = layoutManager

        // The adapter stays null when no activity is attached; later code uses adapter?, so
        // binding, footer updates and row clicks are then skipped silently.
        adapter = activity?.let {
            ChooseProjectEnrollAdapter(
                    it,
                    mutableListOf()
            )
        }
        rv.adapter = adapter

        //item分隔线
        val itemDecoration = LinearItemDecoration(activity).setColor(resources.getColor(R.color.color_eeeeee))
                .setHeight(resources.getDimensionPixelSize(R.dimen.dp_1))
        // Both margin arguments use the same 11dp dimension.
        itemDecoration.setMargin(
                resources.getDimensionPixelSize(R.dimen.dp_11),
                resources.getDimensionPixelSize(R.dimen.dp_11)
        )
        itemDecoration.setShowLastLine(false)
        rv.addItemDecoration(itemDecoration)
        val refreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
        refreshLayout.setColorSchemeResources(R.color.color_3e7efe)
        // Pull-to-refresh is disabled, so user swipes do not reach the listener from setListeners
        // while this stays false.
        refreshLayout.isEnabled = false

        // rootSelId is still empty on this first request; it is filled only after a response
        // arrives.
        if (projectId.isNotEmpty()) {
            val refreshUrl = UrlConfig.getInstance().getChooseProjectEnrollListUrl(activity)
            enrollListViewModel.loadFirstPage(refreshUrl, projectId, rootSelId)
        }

    }

    /**
     * Unlike initView, this requests the first page even when projectId is empty.
     */
    override fun loadData() {
        super.loadData()
        val refreshUrl = UrlConfig.getInstance().getChooseProjectEnrollListUrl(activity)
        enrollListViewModel.loadFirstPage(refreshUrl, projectId, rootSelId)
    }


    /**
     * 报名列表获取成功
     */
    private fun onEnrollListLoaded(bean: ChooseProjectEnrollListResponseBean?) {
        // Null responses are dropped without clearing the refresh indicator.
        if (bean == null) return

        val refreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
        // Stops the indicator that onRefresh started.
        refreshLayout.isRefreshing = false

        adapter?.let {
            // Binding the rows into the adapter is left to the ViewModel, which receives the
            // RecyclerView as well.
            enrollListViewModel.bindResponse(
                    requireView().findViewById(R.id.rv),
                    it, bean)
        }

        val extra = bean.getExtra()
        // This rootSelId is sent on later first-page loads, in sign-up navigation and when opening
        // details.
        rootSelId = extra?.getRootSelId()?.toString() ?: ""
    }

    /**
     * 报名列表失败
     *
     */
    private fun onFooterStateChanged(error: String?) {
        // Every error sets footer state 3; the error text is not used.
        adapter?.setFooterState(3)
    }

    /**
     * 触发ui结果
     */
    private fun onSignUpValidateLoaded(response: ApiResponse?) {
        //触发报名页面,带上了subId 和 projectId
        if (response == null) return

        // Uses the subId stored at click time, not a value from the response, so the most recently
        // tapped row wins. activity!! throws if the fragment is detached.
        ChooseStudyEnrollInfoActivity.start(
                activity!!,
                projectId,
                subId,
                rootSelId
        )

        hideLoading()
    }

    /**
     * 触发ui结果
     */
    private fun onSignUpCancelLoaded(response: ApiResponse?) {
        //请求列表
        if (response == null) return
        // After a successful cancel, the list reloads from the first page and a toast confirms it.
        val refreshUrl = UrlConfig.getInstance().getChooseProjectEnrollListUrl(activity)
        enrollListViewModel.loadFirstPage(refreshUrl, projectId, rootSelId)

        CommonUtils.showToast(
                activity,
                getString(R.string.choose_sign_up_cancel_success)
        )
    }

    override fun observeViewModels() {
        enrollListViewModel.getUiState().bind(this, this)
        //报名列表
        enrollListViewModel.getResponseLiveData().observe(this, Observer { response ->
            onEnrollListLoaded(
                    response
            )
        })
        // Only the list ViewModel has an error observer; validate and cancel failures are not
        // observed in this fragment.
        enrollListViewModel.getErrorLiveData().observe(this, Observer { error ->
            onFooterStateChanged(
                    error
            )
        })
        //报名验证
        signUpValidateViewModel.getUiState().bind(
                this,
                this
        )
        signUpValidateViewModel.responseLiveData.observe(
                this,
                Observer { response ->
                    onSignUpValidateLoaded(
                            response
                    )
                }
        )
        //报名取消
        signUpCancelViewModel.getUiState().bind(
                this,
                this
        )
        signUpCancelViewModel.responseLiveData.observe(
                this,
                Observer { response ->
                    onSignUpCancelLoaded(
                            response
                    )
                }
        )

    }

    override fun initListener() {
        //列表点击事件
        adapter?.setOnItemClickListener(object : ChooseProjectEnrollAdapter.OnItemClickListener {
            // Dispatches on the id of the clicked child view; a null bean or null view does
            // nothing.
            override fun onItemClick(view: View?, bean: ChooseProjectEnrollListResponseData?, position: Int) {
                if (bean == null) return

                if (view != null) {
                    when (view.id) {
                        //报名按钮
                        com.zalvodex.guorentong.buildingedu.R.id.btnOperate -> {
                            LogUtils2.e("onItemClick", "btnOperate")
                            // Stored before the null check below, so a row with a null subid
                            // resets subId to "".
                            subId = bean.getSubid() ?: ""//记录下这个subId
                            //先验证，再报名
                            if (bean.getProjectId() == null || bean.getSubid() == null) return@onItemClick
                            //根据报名状态处理
                            when (bean.getMeProjectState()) {
                                // State 5 takes no action.
                                5 -> {
                                    //状态5不处理

                                }
                                // State 6 asks for confirmation before sending the cancel request.
                                6 -> {
                                    //要取消报名
                                    showCancelConfirmDialog(bean.getProjectId()!!, bean.getSubid()!!)
                                }
                                else -> {
                                    // Every other state validates first; onSignUpValidateLoaded
                                    // opens the enrollment screen on success.
                                    val url = UrlConfig.getInstance().getChooseSignupValidateUrl(context)
                                    signUpValidateViewModel.requestSignUpValidate(
                                            url,
                                            bean.getProjectId(),
                                            bean.getSubid()
                                    )
                                }
                            }
                        }
                        //跳转到课程详情
                        com.zalvodex.guorentong.buildingedu.R.id.clItem -> {
                            LogUtils2.e("onItemClick", "clItem")
                            if (bean.getProjectId() == null || bean.getSubid() == null) return@onItemClick
                            activity?.let {
                                // True only for states 1 and 2; for example, state 2 gives true
                                // and state 6 gives false.
                                val checked = 1 == bean.getMeProjectState() || 2 == bean.getMeProjectState()
                                ChooseProjectInfoActivity.start(
                                        it,
                                        bean.getProjectId(),
                                        bean.getSubid(),
                                        rootSelId,
                                        checked
                                )
                            }
                        }
                        //点击查看退回原因
                        com.zalvodex.guorentong.buildingedu.R.id.tvRefuseReason -> {
                            LogUtils2.e("onItemClick", "tvRefuseReason")
                            // The dialog shows only when fragmentManager is non-null; the reason
                            // text is passed through unchanged.
                            backReasonDialog = BackReasonBottomSheetDialogFragment2.newInstance(bean.getFailReason())
                            if (backReasonDialog != null) {
                                if (fragmentManager != null) backReasonDialog!!.show(fragmentManager!!, "Dialog")
                            }
                        }
                    }
                }
            }
        })

        val refreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
        // Runs only if the swipe gesture becomes enabled, since initView disables it.
        refreshLayout.setOnRefreshListener {
            onRefresh()
        }

        //加载更多
        requireView().findViewById<RecyclerView>(R.id.rv).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Fires when scrolling settles and the list cannot scroll further down. For
                // example, a fling that ends at the last row asks for the next page unless the
                // footer state is 1. Each such settle at the bottom repeats the request.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1) && adapter != null) {
                    if (adapter!!.getFooterState() != 1) {
                        enrollListViewModel.loadNextPage()
                    }
                }
            }
        })
    }

    /**
     * 刷新
     */
    private fun onRefresh() {
        val refreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
        // The indicator is set by hand here; only a non-null list response clears it, while the
        // error path leaves it on.
        refreshLayout.isRefreshing = true

        // Only list requests in flight stop in onStop; this request is made fresh each time.
        enrollListViewModel.refresh()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_project_enroll
    }

    /**
     * 弹出报名取消提示
     */
    private fun showCancelConfirmDialog(
            projectId: String
            , subid: String) {
        // Dismisses any earlier confirmation before building a new one, so at most one is showing.
        if (videoDialog != null) {
            videoDialog?.dismiss()
        }
        dialogBuilder = CustomBVideoDialog.VideoDialogBuilder(activity)
        dialogBuilder.setMessage(activity!!.getString(R.string.confirm_cancel_choose_signup))
        // The row's ids are captured in this closure. The result arrives through
        // onSignUpCancelLoaded, which reloads the list.
        dialogBuilder.setPositiveButton(getString(R.string.ok)) { dialog, which ->
            val url = UrlConfig.getInstance().getChooseSignupCancelUrl(context)
            signUpCancelViewModel.requestSignUpCancel(url, projectId, subid)
            dialog.dismiss()
        }
        dialogBuilder.setNegativeButton(getString(R.string.cancel)) { dialog, which ->
            dialog.dismiss()
        }
        videoDialog = dialogBuilder.create(0)
        // A touch outside the dialog does not close it; the user must press one of the two
        // buttons.
        videoDialog?.setCanceledOnTouchOutside(false)
        videoDialog?.show()
    }
}
