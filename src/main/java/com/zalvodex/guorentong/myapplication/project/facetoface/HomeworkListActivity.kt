/*
 * Shows the face-to-face homework list for one class course. From that list the user can open a
 * homework's detail screen, read why a homework was returned, or withdraw a submission.
 * HomeworkListViewModel fetches the list in onStart, using a query string built in initData from
 * the current member id, the class course id and taskType, and onStop cancels that request. List
 * pages, errors and load states arrive through LiveData observers, which drive the
 * SwipeRecyclerView and its FaceHomeworkListAdapter. Withdrawing stores the row's taskMemberId and
 * shows a confirmation sheet; onConfirm then calls RevocationHomeworkViewModel, and a successful
 * result reloads the list.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.TeamProjectHomeworkListResponseData
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.project.examination.TwoConfirmBottomSheetDialogFragment
import com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel.HomeworkListViewModel
import com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel.RevocationHomeworkViewModel
import com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog.BackReasonBottomSheetDialogFragment2
import com.zalvodex.guorentong.myapplication.widget.recyclerview.SwipeRecyclerView

import callback.ConfirmListener
import callback.LoadableFragment

import app.util.CommonUtils
import app.util.UrlConfig

class HomeworkListActivity : CommonBaseActivity(), LoadableFragment, ConfirmListener {

    /**
     * Builds the launch intent. The extra keys here must match the ones initData reads, including
     * the capitalised "projectID".
     */
    companion object Navigator {
        fun start(
            context: Activity,
            classesId: String,
            className: String?,
            projectId: String?,
            courseId: String?,
            classCourseId: String?
        ) {
            val intent = Intent(context, HomeworkListActivity::class.java)
            intent.putExtra("classesId", classesId)
            intent.putExtra("className", className)
            intent.putExtra("projectID", projectId)
            intent.putExtra("courseId", courseId)
            intent.putExtra("classCourseId", classCourseId)
            context.startActivity(intent)
        }
    }

    /**
     * Both view models come from the plain NewInstanceFactory, so they need no-argument
     * constructors. Because they are lazy, each one is created and bound to this activity on first
     * access, in initData.
     */
    private val homeworkListViewModel : HomeworkListViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(HomeworkListViewModel::class.java)
    }

    private val revocationHomeworkViewModel : RevocationHomeworkViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(RevocationHomeworkViewModel::class.java)
    }

    /**
     * Swiping stays off until the first non-null list page reaches the observer in initData, so a
     * pull-to-refresh cannot start before any data has loaded.
     */
    override fun initView() {
        initTitleBar(
            this.resources.getString(R.string.homework),
            showBackButton = true)
        adapter = FaceHomeworkListAdapter(this, taskType, arrayListOf())
        findViewById<SwipeRecyclerView>(R.id.rvFaceHomework).setSwipeFlag(false)
        findViewById<SwipeRecyclerView>(R.id.rvFaceHomework).adapter = adapter
        // Refresh and load-more both go to the view model, which handles paging through its
        // refresh and loadMore calls.
        findViewById<SwipeRecyclerView>(R.id.rvFaceHomework).setOnSwipeRefreshListener { refreshList() }
        findViewById<SwipeRecyclerView>(R.id.rvFaceHomework)
            .setOnLoadMoreListener { currentPage, pageSize -> loadMoreList(currentPage, pageSize) }
    }

    // Withdrawal confirmed: revoke the selected homework submission.
    override fun onConfirm() {
        // taskMemberId was set by the withdraw click just before the dialog opened. If the row had
        // no id, it is the empty string.
        val url = UrlConfig.getInstance().getRevocationHomeworkUrl(this)
        revocationHomeworkViewModel.requestCancelHomework(url, taskMemberId)
    }

    override fun initListener() {
        adapter.setOnItemClickListener(object : FaceHomeworkListAdapter.OnItemClickListener {
            override fun onItemClick(v: View?, data: TeamProjectHomeworkListResponseData?, position: Int) {
                // Clicks are routed by the clicked view's id, taken from the buildingedu R class
                // rather than this module's R.
                when (v?.id) {
                    com.zalvodex.guorentong.buildingedu.R.id.tvWithdraw -> {
                        taskMemberId = data?.taskMemberId ?: ""
                        showConfirmDialog()
                    }
                    com.zalvodex.guorentong.buildingedu.R.id.tvSmallOperator -> {
                        // Each click creates a new sheet showing the row's returnReason, or an
                        // empty string when there is none.
                        backReasonDialog = BackReasonBottomSheetDialogFragment2.newInstance(data?.returnReason ?: "")
                        backReasonDialog?.show(supportFragmentManager, "Dialog")
                    }
                    com.zalvodex.guorentong.buildingedu.R.id.tvBigOperator -> {
                        // A submitted row (submitStatus 1) with reviewStatus 0, 1 or 3 opens the
                        // detail screen whatever its homeworkState. For example, submitStatus 1
                        // with reviewStatus 2, or a null submitStatus that becomes -1, falls
                        // through to the homeworkState check below.
                        if ((data?.submitStatus ?: -1) == 1 && data?.reviewStatus in arrayOf(0, 1, 3)) {
                            FaceHomeworkDescActivity.Launcher.start(
                                this@HomeworkListActivity,
                                data?.taskMemberId,
                                data?.taskTemplateId,
                                projectId,
                                classesId,
                                className,
                                data?.courseId,
                                data?.courseName,
                                data?.submitStatus ?: -1,
                                data?.reviewStatus ?: -1,
                                data?.viewFlag ?: -1
                            )
                        } else {
                            // homeworkState decides the outcome: 0 shows a toast, 1 opens the
                            // detail screen with the same arguments as above, 2 shows a different
                            // toast, and any other value or a null row does nothing.
                            if (data?.homeworkState == 0) {
                                CommonUtils.showToast(this@HomeworkListActivity, "作业时间未开始")
                            } else if (data?.homeworkState == 1) {
                                FaceHomeworkDescActivity.Launcher.start(
                                    this@HomeworkListActivity,
                                    data?.taskMemberId,
                                    data?.taskTemplateId,
                                    projectId,
                                    classesId,
                                    className,
                                    data?.courseId,
                                    data?.courseName,
                                    data?.submitStatus ?: -1,
                                    data?.reviewStatus ?: -1,
                                    data?.viewFlag ?: -1
                                )
                            } else if (data?.homeworkState == 2) {
                                CommonUtils.showToast(this@HomeworkListActivity, "作业时间已过期")
                            }
                        }
                    }
                }
            }

        })
    }

    private fun refreshList() {
        homeworkListViewModel.refresh()
    }

    private fun loadMoreList(page: Int, pageSize: Int) {
        homeworkListViewModel.loadMore()
    }


    /**
     * Set in initView. initListener uses it, so initView has to run first.
     */
    private lateinit var adapter: FaceHomeworkListAdapter
    /**
     * Sent as the taskType query value and also passed to the adapter.
     */
    private var taskType = "3"
    private var confirmDialog: TwoConfirmBottomSheetDialogFragment? = null
    private var backReasonDialog : BackReasonBottomSheetDialogFragment2? = null
    /**
     * Holds the row being withdrawn between the click and onConfirm.
     */
    private var taskMemberId = ""
    private var faceHomeworkListUrl = ""
    /**
     * Built in initData and read by onStart and reloadData. Being lateinit, reading it before
     * initData throws UninitializedPropertyAccessException.
     */
    private lateinit var params: String
    private var classesId = ""
    private var projectId = ""
    private var className = ""
    private var courseId = ""
    private var classCourseId = ""

    override fun initData() {
        classesId = intent.getStringExtra("classesId") ?: ""
        className = intent.getStringExtra("className") ?: ""
        projectId = intent.getStringExtra("projectID") ?: ""
        courseId = intent.getStringExtra("courseId") ?: ""
        classCourseId = intent.getStringExtra("classCourseId") ?: ""
        // For example, member id 42 and class course id 7 give
        // "memberId=42&classCourseId=7&taskType=3".
        params = "memberId=${User.getInstance().getId(this)}" +
                "&classCourseId=$classCourseId" +
                "&taskType=$taskType"

        // The activity itself, as the LoadableFragment, observes the load state of both view
        // models.
        homeworkListViewModel.getUiState().bind(this, this)
        homeworkListViewModel.observeDataResult().observe(this, Observer { data ->
            if (data == null) return@Observer
            // Turns swiping back on (it was disabled in initView) and stops the refresh spinner
            // before the view model applies the page to the recycler view.
            findViewById<SwipeRecyclerView>(R.id.rvFaceHomework).setSwipeFlag(true)
            findViewById<SwipeRecyclerView>(R.id.rvFaceHomework).setRefreshing(false)
            homeworkListViewModel.handleListResult(
                findViewById<SwipeRecyclerView>(R.id.rvFaceHomework),
                data
            )
            if (data.list?.isEmpty() == true) return@Observer
        })
        homeworkListViewModel.observeErrorMessage()
            .observe(this, Observer { msg ->
                findViewById<SwipeRecyclerView>(R.id.rvFaceHomework).setRefreshing(false)
                // On any error the spinner stops and the adapter footer is switched to status 3.
                adapter.setFooterState(3)
            })

        revocationHomeworkViewModel.getUiState().bind(this, this)
        revocationHomeworkViewModel.getCancelResult()
            .observe(this, Observer { baseEntity ->
                if (baseEntity == null) return@Observer
                // success is compared with true, so a null success takes the failure branch.
                if (baseEntity.isSuccess == true) {
                    // A successful withdrawal reloads the list through reloadData, so the row's
                    // new state shows.
                    onReload()
                    CommonUtils.showToast(this@HomeworkListActivity, "已撤回")
                } else {
                    CommonUtils.showToast(this@HomeworkListActivity, "撤回失败")
                }
            })
        revocationHomeworkViewModel.getErrorMessage()
            .observe(this, Observer { msg ->
                if (msg == null) return@Observer
                CommonUtils.showToast(this@HomeworkListActivity, "撤回失败")
            })
    }

    fun onCancel() {

    }

    fun onDismiss() {

    }

    private fun showConfirmDialog() {
        // This activity is the sheet's listener, so confirming reaches onConfirm, while cancel and
        // dismiss reach the empty handlers above.
        confirmDialog = TwoConfirmBottomSheetDialogFragment.newInstance(28)
        confirmDialog?.setListener(this)
        confirmDialog?.show(supportFragmentManager, "Dialog")
    }

    /**
     * Refetches using the URL stored by onStart and the params built in initData.
     */
    override fun onReload() {
        super.onReload()
        homeworkListViewModel.loadData(faceHomeworkListUrl, params)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_face_homework_list)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
        // The URL is resolved on every start, so each return to the foreground fetches the list
        // again.
        faceHomeworkListUrl = UrlConfig.getInstance().getFaceHomeworkListUrl(this)
        homeworkListViewModel.loadData(faceHomeworkListUrl, params)
    }

    override fun onStop() {
        super.onStop()
        // Pairs with the fetch in onStart: the request started there is cancelled when the
        // activity leaves the foreground.
        homeworkListViewModel.cancelRequests()
    }
}
