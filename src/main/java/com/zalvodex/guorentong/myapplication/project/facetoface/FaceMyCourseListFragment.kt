/*
 * Shows the course schedule for one class as a paged list with pull-to-refresh, where each row
 * opens study, homework, description or assessment content. newInstance stores the class and
 * project values as arguments, and every onStart reads them back, builds the list URL and asks the
 * view model to load. observeViewModel receives the results and passes them to the view model to
 * fill the list. initView creates the adapter and sends refresh and load-more to the view model.
 * onStop cancels requests, so each return to the screen starts a fresh load.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseFragment
import com.zalvodex.guorentong.myapplication.bean.CourseListData
import com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel.CourseListViewModel
import com.zalvodex.guorentong.myapplication.project.live.ProjectLiveDetailH5Activity
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog
import com.zalvodex.guorentong.myapplication.widget.recyclerview.LinearItemDecoration
import app.util.CommonUtils
import app.util.UrlConfig
import kotlinx.android.synthetic.main.fragment_face_my_course_list.*

/**
 * 面授项目课表页面
 */
class FaceMyCourseListFragment : CommonBaseFragment(){
    // Set in onStart and reused by onReloadData, so a reload hits the same URL; it stays empty
    // until the first onStart.
    private var courseListUrl = ""
    // These four are filled from the arguments in onStart and fall back to "" when a key is
    // missing.
    private var classesId = ""
    private var projectId = ""
    private var subid = ""
    private var classesName = ""
    // Created on first use and scoped to this fragment; NewInstanceFactory can only build a view
    // model with a no-argument constructor.
    private val viewModel: CourseListViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
            .get(CourseListViewModel::class.java)
    }
    // Assigned only in initView when an activity is attached; any earlier use, such as the error
    // observer, throws UninitializedPropertyAccessException.
    private lateinit var mAdapter : FaceMyCourseListAdapter

    override fun getLayoutId(): Int {
        return R.layout.fragment_face_my_course_list
    }

    companion object {

        /**
         * The keys written here must match the ones onStart reads, or those values silently become
         * "".
         */
        fun newInstance(classesId: String, projectId: String, subid: String, classesName: String): FaceMyCourseListFragment {
            val arguments = Bundle().apply {
                putString("classesId", classesId)
                putString("projectId", projectId)
                putString("subid", subid)
                putString("classesName", classesName)
            }
            return FaceMyCourseListFragment().apply {
                this.arguments = arguments
            }
        }
    }

    override fun observeViewModels() {
        viewModel.getUiState().bind(this, this)
        viewModel.getListLiveData().observe(this){
            // A null list is ignored, which also leaves the refresh spinner and swipe flag
            // unchanged.
            if (it == null) return@observe
            // initView disables swipe, so pull-to-refresh only becomes available once the first
            // non-null list arrives.
            rvFaceMyCourse.setSwipeFlag(true)
            rvFaceMyCourse.setRefreshing(false)
            viewModel.handleListData(rvFaceMyCourse, it)
        }
        viewModel.getErrorLiveData().observe(this){
            rvFaceMyCourse.setRefreshing(false)
            // 3：加载失败的底部状态
            mAdapter.setFooterState(3)
        }

    }

    override fun initListener() {
        mAdapter.setOnItemViewClickListener(object : FaceMyCourseListAdapter.OnItemViewClickListener {
            // Fields are read with safe calls, so a null row gives null codes and no branch below
            // matches.
            override fun onItemViewClick(view: View?, data: CourseListData?, i: Int) {
                val teachWay = data?.teachWay//（0-线上学习,1-线下学习）
                val teachType = data?.teachType//（0：回放，1.讨论会)
                val liveType = data?.meetLiveType//（1关联，0非关联）

                when (view?.id) {
                    com.zalvodex.guorentong.buildingedu.R.id.tvItemStudy -> {//课程学习按钮
                        if (teachWay == 1) {//(0-线上学习,1-线下学习） 只有线下学习
                            // teachType 0 opens recordUrl in the generic H5 page under the
                            // recording title, 1 opens the discussion page and 2 opens the live
                            // detail page, both using meetLiveId; any other value does nothing.
                            when (teachType) {
                                0 -> {
                                    val recordUrl = data?.recordUrl
                                    Html5CurrencyActivity.launchWithUrl(
                                        activity,
                                        R.string.recording_class,
                                        recordUrl
                                    )
                                }
                                1 ->{
                                    val discussId = data?.meetLiveId
                                    // A null or blank meetLiveId shows the meeting-deleted toast
                                    // instead of opening the page.
                                    if (discussId != null && !discussId.isBlank()){
                                        context?.let {
                                            FaceProjectDiscussDetailH5Activity.start(
                                                it,
                                                discussId,
                                                projectId,
                                                FaceProjectDiscussDetailH5Activity.TYPE_FACE_DISCUSS)
                                        }
                                    }else{
                                        CommonUtils.showToast(context,"该会议已被删除，无法进入")
                                    }
                                }
                                2 ->{
                                    val liveId = data?.meetLiveId
                                    context?.let {
                                        // liveId is passed on even when null, because this branch
                                        // does not check it.
                                        ProjectLiveDetailH5Activity.start(it, liveId, null, null, null, null, null, 80)
                                    }
                                }
                            }
                        }
                    }
                    com.zalvodex.guorentong.buildingedu.R.id.tvItemHomework -> {//课程作业
                        // Needs both a row and an attached activity; it passes the class values
                        // plus the row's courseId and id.
                        if (data != null && activity != null) {
                            HomeworkListActivity.start(
                                activity!!, classesId, classesName, subid,
                                data.courseId, data.id
                            )
                        }
                    }
                    com.zalvodex.guorentong.buildingedu.R.id.constraint_layout -> {//课程简介
                        // The description opens only for teachWay 0 rows with a non-blank id.
                        if (teachWay == 0){
                            val id = data?.id
                            if (id != null && !id.isBlank()){
                                context?.let { mContext ->
                                    MyCourseDescActivity.start(mContext,id)
                                }
                            }
                        }

                    }
                    com.zalvodex.guorentong.buildingedu.R.id.tvCreditHoursPrompt -> {//考核要求
                        if (data != null) {
                            // Example: an examineCondition of null or "  " becomes "无考核要求", and a
                            // null periodRule is sent as "", so the dialog never gets null text.
                            val taskCheck =
                                if (data.examineCondition.isNullOrBlank())
                                    "无考核要求" else data.examineCondition
                            val taskDesc =
                                if (taskCheck != null && !taskCheck.isBlank()) taskCheck else "无考核要求"
                            var periodRule =
                                data.periodRule
                            showTaskCheckDialog(taskDesc, periodRule ?: "")
                        }
                    }
                }
            }

        })
    }

    // Runs on every return to the foreground and pairs with onStop, which cancels the requests
    // started here.
    override fun onStart() {
        super.onStart()
        classesId = arguments?.getString("classesId") ?: ""
        projectId = arguments?.getString("projectId") ?: ""
        subid = arguments?.getString("subid") ?: ""
        classesName = arguments?.getString("classesName") ?: ""
        courseListUrl = UrlConfig.getInstance().getCourseListUrl(activity)
        viewModel.loadCourseList(courseListUrl, classesId)
    }

    // Closes any dialog shown earlier so only one is open. The format fills taskDesc and then
    // ruleDesc into the string resource.
    fun showTaskCheckDialog(taskDesc: String?, ruleDesc: String?) {
        dialog?.dismiss()
        dialogBuilder = CustomBVideoDialog.VideoDialogBuilder(activity).apply {
            setTitle("")
            setMessage(String.format(getString(R.string.homewor_projectk_task_check), taskDesc, ruleDesc))
            setPositiveButton(getString(R.string.knows)) { d, which ->
                d.dismiss()
            }
        }
        dialogBuilder?.setSingleButton(true)
        dialogBuilder?.setMessageGravity(Gravity.START)
        // The dialog is kept in a field so the next call can dismiss it; back and outside taps are
        // disabled, so only the button closes it.
        dialog = dialogBuilder?.create(1)?.apply {
            setCanceledOnTouchOutside(false)
            setCancelable(false)
            show()
        }
    }

    // These hold the last dialog built by showTaskCheckDialog; they are null until its first call.
    private var dialog: CustomBVideoDialog? = null
    private var dialogBuilder: CustomBVideoDialog.VideoDialogBuilder? = null

    override fun onStop() {
        super.onStop()
        // Stops pending loads so their results don't arrive while the fragment is stopped.
        viewModel.cancelRequests()
    }

    override fun initView() {
        if (activity != null) {
            // Starts empty; rows arrive later through the view model's handleListData.
            mAdapter = FaceMyCourseListAdapter(activity!!, listOf<CourseListData>().toMutableList())
            activity!!.rvFaceMyCourse.setSwipeFlag(false)
            activity!!.rvFaceMyCourse.setAdapter(mAdapter)

            // Divider between rows: 0.5dp high, color_d8d8d8, and no line after the last row.
            val linearItemDecoration = LinearItemDecoration(activity!!).setColor(
                activity!!.resources.getColor(
                    R.color.color_d8d8d8
                )
            ).setHeight(
                activity!!.resources.getDimensionPixelSize(
                    R.dimen.dp_0_5
                )
            ).setShowLastLine(false)
            activity!!.rvFaceMyCourse.addItemDecoration(linearItemDecoration)

            activity!!.rvFaceMyCourse.setOnSwipeRefreshListener {
                viewModel.refresh()
            }
            // The page and pageSize the widget reports are not used; the view model keeps track of
            // paging itself.
            activity!!.rvFaceMyCourse.setOnLoadMoreListener { page, pageSize ->
                viewModel.loadMore()
            }
        }
    }

    // Retries with the URL and class id stored by the last onStart.
    override fun onReload() {
        super.onReload()
        viewModel.loadCourseList(courseListUrl, classesId)
    }

    // This and onResume only call the superclass.
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

    }
}
