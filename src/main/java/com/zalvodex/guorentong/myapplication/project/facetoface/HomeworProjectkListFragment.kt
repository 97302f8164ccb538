/*
 * Shows one class's face-to-face homework as a paged, refreshable list and lets the user withdraw
 * a submission, read a return reason or open a homework's details. `newInstance` stores the class
 * and project ids in the arguments. `initArguments` reads them, builds the query string and
 * observes two view models: one pages the list, the other withdraws a submission. `onStart` loads
 * the first page, swipe and scroll delegate paging to the list view model, and `onStop` cancels
 * in-flight list requests. A withdrawal is a two-step flow: tapping Withdraw saves the task member
 * id and opens a confirm dialog, and the confirm callback `onConfirm` sends that saved id;
 * success reloads the list.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.lifecycle.ViewModelProvider
import callback.ConfirmListener
import callback.LoadableFragment
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseFragment
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.TeamProjectHomeworkListResponseData
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.project.examination.TwoConfirmBottomSheetDialogFragment
import com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel.HomeworkListViewModel
import com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel.RevocationHomeworkViewModel
import com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog.BackReasonBottomSheetDialogFragment2
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog
import api.ApiResponse
import api.PagedResult
import kotlinx.android.synthetic.main.fragment_face_homework_list.*
import app.util.CommonUtils
import app.util.EventBusUtils
import app.util.UrlConfig

class HomeworProjectkListFragment : CommonBaseFragment(), LoadableFragment, ConfirmListener {
    /**
     * Assigned only in `initViews`, and only when an activity is attached; `setListeners` and
     * `onListLoadFailed` read it, so `initViews` must run first.
     */
    private lateinit var mAdapter: FaceHomeworkListAdapter
    private var classId: String = ""
    private var className: String = ""
    private var projectId: String = ""
    private var listUrl: String = ""
    /**
     * Built once in `initArguments` and reused by every `load` call, so later changes to `classId`
     * or `taskType` do not reach the request.
     */
    private lateinit var params: String
    private var backReasonDialog: BackReasonBottomSheetDialogFragment2? = null
    private var videoDialog: CustomBVideoDialog? = null
    private var videoDialogBuilder: CustomBVideoDialog.VideoDialogBuilder? = null
    private var confirmDialog: TwoConfirmBottomSheetDialogFragment? = null
    /**
     * Holds the row picked by the last Withdraw tap until `onConfirm` sends it, so only one
     * pending withdrawal is remembered; a later tap overwrites it.
     */
    private var taskMemberId: String = ""
    /**
     * Fixed at "1"; it is passed both in the query string and to the adapter.
     */
    private var taskType: String = "1"
    /**
     * Both view models are scoped to this fragment and built by `NewInstanceFactory`, so they need
     * no-argument constructors.
     */
    private val homeworkListViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(HomeworkListViewModel::class.java)
    }
    private val revocationViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(RevocationHomeworkViewModel::class.java)
    }

    override fun initArguments() {
        classId = arguments?.getString("classesId") ?: ""
        className = arguments?.getString("className") ?: ""
        projectId = arguments?.getString("projectId") ?: ""
        // With `classId` "c1" this yields "memberId=<user id>&classId=c1&taskType=1".
        params = "memberId=${User.getInstance().getId(context)}&classId=${classId}&taskType=${taskType}"
        homeworkListViewModel.getUiState().bind(this, this)
        // Observers use the fragment as lifecycle owner, so callbacks stop when it is destroyed.
        homeworkListViewModel.observeDataResult().observe(this, { onHomeworkListLoaded(it) })
        homeworkListViewModel.observeErrorMessage().observe(this, { onListLoadFailed(it) })
        revocationViewModel.getUiState().bind(this, this)
        revocationViewModel.getCancelResult().observe(this, { onRevocationResult(it) })
        revocationViewModel.getErrorMessage().observe(this, { onRevocationFailed(it) })
    }

    /**
     * A null result is ignored. Otherwise swipe-refresh is turned back on, since `initViews`
     * disables it until the first result arrives.
     */
    private fun onHomeworkListLoaded(result: PagedResult<TeamProjectHomeworkListResponseData>?) {
        result ?: return
        rvFaceHomework.setSwipeFlag(true)
        rvFaceHomework.setRefreshing(false)
        homeworkListViewModel.handleListResult(rvFaceHomework, result)
        // The event is posted on every emitted result whose list is null or empty, not just the
        // first one.
        if (result.list == null || result.list?.isEmpty() == true) {
            //执行一次作业列表为空的流程
            EventBusUtils.postEvent(EventMessage<Any>(42))
        }
    }

    /**
     * Ends the refresh spinner and sets the adapter footer to state 3; the message text is not
     * shown.
     */
    private fun onListLoadFailed(message: String?) {
        rvFaceHomework.setRefreshing(false)
        mAdapter.setFooterState(3)
    }

    /**
     * `ok == true` treats a null success flag as failure. On success the list reloads before the
     * toast shows.
     */
    private fun onRevocationResult(result: ApiResponse?) {
        result ?: return
        val ok = result.isSuccess
        val msg = result.getMessage()
        if (ok == true) {
            onReload()
            CommonUtils.showToast(activity, "已撤回")
        } else {
            CommonUtils.showToast(activity, "撤回失败")
        }
    }

    /**
     * A null message is ignored; any non-null error gives the same failure toast.
     */
    private fun onRevocationFailed(message: String?) {
        message ?: return
        CommonUtils.showToast(activity, "撤回失败")
    }

    override fun initListener() {
        // Rows are told apart by the clicked child view's id, taken from the
        // `com.zalvodex.guorentong.buildingedu` R class rather than this module's R.
        mAdapter.setOnItemClickListener(object : FaceHomeworkListAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, data: TeamProjectHomeworkListResponseData?, position: Int) {
                when (view?.id) {
                    com.zalvodex.guorentong.buildingedu.R.id.tvWithdraw -> {
                        // A null row or id leaves an empty id, which `onConfirm` would then
                        // send.
                        taskMemberId = data?.getTaskMemberId() ?: ""
                        showConfirmDialog()
                    }
                    com.zalvodex.guorentong.buildingedu.R.id.tvClassHour -> {showVideoDialog()}
                    com.zalvodex.guorentong.buildingedu.R.id.tvSmallOperator -> {
                        val reason = data?.getReturnReason() ?: ""
                        backReasonDialog = BackReasonBottomSheetDialogFragment2.newInstance(reason)
                        backReasonDialog?.show(childFragmentManager, "Dialog")
                    }
                    // A null status counts as -1. A submitted row (submitStatus 1) with
                    // reviewStatus 0 or 1 always opens details. Otherwise homeworkState decides: 0
                    // and 2 show toasts, 1 opens details, and any other value does nothing.
                    // Example: submitStatus 0, reviewStatus null, homeworkState 1 opens details
                    // with statuses 0 and -1.
                    com.zalvodex.guorentong.buildingedu.R.id.tvBigOperator ->
                        //点击查看作业详情
                        if (data != null && activity != null) {
                            var reviewStatus = -1
                            if (data.getReviewStatus() != null) {
                                reviewStatus = data.getReviewStatus()!!
                            }
                            var submitStatus = -1
                            if (data.getSubmitStatus() != null) {
                                submitStatus = data.getSubmitStatus()!!
                            }

                            if (submitStatus == 1 && reviewStatus == 0) {
                                FaceHomeworkDescActivity.start(activity!!, data.getTaskMemberId(),
                                        data.getTaskTemplateId(),
                                        projectId,
                                        classId,
                                        className,
                                        data.getCourseId(),
                                        data.getCourseName(),
                                        data.getSubmitStatus() ?: -1,
                                        data.getReviewStatus()
                                                ?: -1, data.getViewFlag()
                                )
                            } else if (submitStatus == 1 && reviewStatus == 1) {//已提交已批阅
                                FaceHomeworkDescActivity.start(activity!!, data.getTaskMemberId(),
                                        data.getTaskTemplateId(),
                                        projectId,
                                        classId,
                                        className,
                                        data.getCourseId(),
                                        data.getCourseName(),
                                        data.getSubmitStatus() ?: -1,
                                        data.getReviewStatus()
                                                ?: -1, data.getViewFlag()
                                )

                            } else {
                                if (data.getHomeworkState() == 0) {//未开始
                                    CommonUtils.showToast(activity, "作业时间未开始")
                                } else if (data.getHomeworkState() == 1) {//已开始
                                    FaceHomeworkDescActivity.start(activity!!, data.getTaskMemberId(),
                                            data.getTaskTemplateId(),
                                            projectId,
                                            classId,
                                            className,
                                            data.getCourseId(),
                                            data.getCourseName(),
                                            data.getSubmitStatus() ?: -1,
                                            data.getReviewStatus()
                                                    ?: -1, data.getViewFlag()
                                    )
                                } else if (data.getHomeworkState() == 2) {//已结束
                                    CommonUtils.showToast(activity, "作业时间已过期")
                                }
                            }

                        }
                }
            }
        })
    }

    /**
     * The fragment registers itself as the dialog's listener, which is why it overrides
     * `onConfirm`, `onDialogCancel` and `onDialogClose`.
     */
    private fun showConfirmDialog() {
        confirmDialog = TwoConfirmBottomSheetDialogFragment.newInstance(28)
        confirmDialog?.setListener(this)
        confirmDialog?.show(childFragmentManager, "Dialog")
    }

    /**
     * The URL is looked up on each call; `taskMemberId` is the value saved by the latest Withdraw
     * tap.
     */
    override fun onConfirm() {
        val url = UrlConfig.getInstance().getRevocationHomeworkUrl(activity)
        revocationViewModel.requestCancelHomework(url, taskMemberId)
    }

    private fun showVideoDialog() {
        // Any earlier dialog is dismissed first so repeated taps do not stack dialogs.
        if (videoDialog != null) {
            videoDialog?.dismiss()
        }
        // The content formats a string resource with two fixed arguments and the title is blank.
        videoDialogBuilder = CustomBVideoDialog.VideoDialogBuilder(activity)
                .setTitle("")
                .setMessage(
                        String.format(
                                getString(R.string.homewor_projectk_task_check),
                                88, "10086"
                        )
                )
                .setPositiveButton(
                        getString(R.string.knows),
                        DialogInterface.OnClickListener { dialog, which ->
                            dialog.dismiss()
                        }
                )
        videoDialogBuilder?.setOutsideCancelable(true)
        videoDialogBuilder?.setMessageGravity(Gravity.START)
        val dialog = videoDialogBuilder?.create(1)
        // These calls on the built dialog come after the builder's outside-cancel flag. With them
        // set, outside touches and Back do not close the dialog, so only the positive button
        // dismisses it.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        dialog?.show()
        videoDialog = dialog
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_face_homework_list
    }

    /**
     * The list reloads every time the fragment starts, so returning from the details screen shows
     * fresh data. `listUrl` is first set here, before `reload` can use it.
     */
    override fun onStart() {
        super.onStart()
        listUrl = UrlConfig.getInstance().getFaceHomeworkListUrl(activity)
        homeworkListViewModel.loadData(listUrl, params)
    }

    override fun onResume() {
        super.onResume()

    }

    override fun initView() {
        activity?.let {
            // The adapter starts empty; rows arrive through `bindResult` in
            // `onHomeworkListLoaded`.
            mAdapter = FaceHomeworkListAdapter(it, taskType, emptyList<TeamProjectHomeworkListResponseData>().toMutableList())
            it.rvFaceHomework.setSwipeFlag(false)
            it.rvFaceHomework.adapter = mAdapter
            it.rvFaceHomework.setOnSwipeRefreshListener { onRefreshRequested() }
            it.rvFaceHomework.setOnLoadMoreListener { a, b -> onLoadMoreRequested(a, b) }
        }
    }

    /**
     * The page arguments are ignored because the view model tracks paging itself.
     */
    private fun onLoadMoreRequested(a: Int, b: Int) {
        homeworkListViewModel.loadMore()
    }

    private fun onRefreshRequested() {
        homeworkListViewModel.refresh()
    }

    /**
     * Also called after a successful withdrawal; it reuses the URL and params from the latest
     * `onStart`.
     */
    override fun onReload() {
        super.onReload()
        homeworkListViewModel.loadData(listUrl, params)
    }

    override fun onStop() {
        super.onStop()
        // Pairs with the load in `onStart` so list requests do not outlive the visible fragment.
        homeworkListViewModel.cancelRequests()
    }

    fun onDialogCancel() {

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    fun onDialogClose() {

    }

    companion object {
        /**
         * `subid` is stored under "projectId", which `initArguments` reads back into `projectId`.
         */
        fun newInstance(classesId: String, className: String, subid: String): HomeworProjectkListFragment {
            val args = Bundle()
            args.putString("classesId", classesId)
            args.putString("className", className)
            args.putString("projectId", subid)
            val fragment = HomeworProjectkListFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
