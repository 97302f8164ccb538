/*
 * Shows a paged list of face-to-face questionnaires for one class and opens the selected
 * questionnaire. initData reads the arguments set by newInstance, builds the request query string
 * and subscribes to the ViewModel's loading, data and error streams. initView creates the adapter
 * and sets up the list view, and initListener then registers the adapter's click handler. onStart
 * loads the first page and onStop cancels requests. Results go back through renderData to the
 * ViewModel's handleResult, while swipe refresh and load-more ask the ViewModel for the next
 * fetch.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import comment.ProjectNavigator
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.base.CommonBaseFragment
import com.zalvodex.guorentong.myapplication.bean.FaceQuestionnaireListResponseData
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel.FaceQuestionnaireListViewModel
import com.zalvodex.guorentong.myapplication.widget.recyclerview.LinearItemDecoration
import com.zalvodex.guorentong.myapplication.widget.recyclerview.SwipeRecyclerView
import app.util.CommonUtils
import app.util.UrlConfig
import api.PagedResult

class FaceQuestionnaireFragment : CommonBaseFragment() {

    /**
     * The lazy delegate creates the ViewModel on first use, scoped to this fragment.
     * NewInstanceFactory needs FaceQuestionnaireListViewModel to have a no-argument constructor.
     */
    private val viewModel: FaceQuestionnaireListViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(FaceQuestionnaireListViewModel::class.java)
    }

    /**
     * This is assigned only in initView. initListener and the error observer read it, so initView
     * must run before them or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var mAdapter: FaceQuestionnaireListAdapter

    private var subId = ""
    private var selId = ""
    /**
     * This is built once in initData and reused unchanged by onStart and reload.
     */
    var requestParams = ""
    var questionnaireListUrl = ""
    var classesId = ""
    var className = ""
    private var projectId = ""

    companion object {
        /**
         * The Bundle keys must match the ones read in initData. Note that subId is stored under
         * the lowercase key "subid".
         */
        fun newInstance(
            classesId: String,
            className: String,
            subid: String,
            selId: String,
            projectId: String
        ): FaceQuestionnaireFragment {
            val args = Bundle()
            args.putString("classesId", classesId)
            args.putString("className", className)
            args.putString("subid", subid)
            args.putString("projectId", projectId)
            args.putString("selId", selId)
            val fragment = FaceQuestionnaireFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun initData() {
        // Missing arguments become empty strings. In requestParams the projectId parameter takes
        // subId, not projectId. For example, classesId "c1", member id "m9" and subId "s2" give
        // "classId=c1&memberId=m9&projectId=s2".
        classesId = arguments?.getString("classesId") ?: ""
        className = arguments?.getString("className") ?: ""
        projectId = arguments?.getString("projectId") ?: ""
        subId = arguments?.getString("subid") ?: ""
        selId = arguments?.getString("selId") ?: ""
        requestParams = "classId=$classesId&memberId=${User.getInstance()
            .getId(context)}&projectId=$subId"
        viewModel.getUiState().bind(this, this)

        viewModel.observeDataResult()
            .observe(this) { pagedData -> renderData(pagedData) }

        // The error value itself is ignored. A failure on page 1 replaces the screen with the
        // error layout. A failure on a later page only changes the adapter footer, so rows already
        // loaded stay visible.
        viewModel.observeErrorMessage()
            .observe(this) { _ ->
                val recyclerView = requireView()
                    .findViewById<SwipeRecyclerView>(R.id.rvFaceQuestionnaire)
                recyclerView.setRefreshing(false)
                if (viewModel.getCurrentPage() == 1) {
                    showErrorView()
                } else {
                    mAdapter.setFooterState(3)
                }
            }
    }


    override fun initListener() {
        mAdapter.setOnItemClickListener(object : FaceQuestionnaireListAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, data: FaceQuestionnaireListResponseData?, position: Int) {
                // Only clicks on the answer-sheet button that carry row data are handled. Every
                // other click does nothing.
                if (view?.id == com.zalvodex.guorentong.buildingedu.R.id.tvAnswerSheet && data != null) {
                    //判断是否已作答
                    if (data.answerFlag) {
                        // Rows already answered open in "view" mode whatever their answerState is.
                        // The return skips the state check below.
                        ProjectNavigator.openQuestionnaire(
                            activity as CommonBaseActivity, data.setNaireId ?: "",
                            projectId,
                            selId, data.targetId ?: "", data.questionNaireId ?: "", "view",2
                        )
                        return
                    }

                    //0未开始，1进行中，2已结束
                    when (data.answerState) {
                        // Per the existing comment, 0 means not started and only shows a toast.
                        // Any answerState outside 0, 1 and 2 does nothing.
                        0 -> {
                            CommonUtils.showToast(context,"答卷时间未开始")
                        }
                        1 -> {
                            // An in-progress questionnaire opens with an empty mode string, unlike
                            // the "view" mode used above.
                            ProjectNavigator.openQuestionnaire(
                                activity as CommonBaseActivity, data.setNaireId ?: "",
                                projectId,
                                selId, data.targetId ?: "", data.questionNaireId ?: "",
                                "",
                                2
                            )
                        }
                        2 -> {
                            CommonUtils.showToast(context,"答卷时间已结束")
                        }
                    }
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
        // classesId is read again here, but requestParams keeps the value built in initData, so
        // this does not change the request.
        classesId = arguments?.getString("classesId") ?: ""
        questionnaireListUrl = UrlConfig.getInstance().getFaceQuestionnaireListUrl(activity)
        // This reloads on every start, so the list is fetched again each time the fragment becomes
        // visible, for example after returning from a questionnaire.
        viewModel.loadData(questionnaireListUrl, requestParams)
    }

    override fun onStop() {
        super.onStop()
        // Cancelling in-flight requests keeps results from arriving while the fragment is stopped.
        // onStart then loads again.
        viewModel.cancelRequests()
    }

    override fun initView() {
        activity?.let { activity ->
            val list = mutableListOf<FaceQuestionnaireListResponseData>()
            mAdapter = FaceQuestionnaireListAdapter(activity, list)
            val recyclerView = requireView()
                .findViewById<SwipeRecyclerView>(R.id.rvFaceQuestionnaire)
            // Swiping stays off until the first result arrives, and renderData turns it on.
            recyclerView.setSwipeFlag(false)
            recyclerView.setAdapter(mAdapter)
            val linearItemDecoration = LinearItemDecoration(activity)
                .setColor(
                    activity.resources.getColor(R.color.color_d8d8d8)
                )
                .setHeight(activity.resources.getDimensionPixelSize(R.dimen.dp_0_5))
                .setShowLastLine(false)
            requireView()
                .findViewById<SwipeRecyclerView>(R.id.rvFaceQuestionnaire)
                .addItemDecoration(linearItemDecoration)

            // Refresh and load-more only signal the ViewModel, which tracks the page and reports
            // through the observers registered in initData.
            requireView().findViewById<SwipeRecyclerView>(R.id.rvFaceQuestionnaire)
                .setOnSwipeRefreshListener { viewModel.refresh() }

            requireView().findViewById<SwipeRecyclerView>(R.id.rvFaceQuestionnaire)
                .setOnLoadMoreListener { _, _ -> viewModel.loadMore() }
        }
    }

    /**
     * This reuses the URL fetched in the last onStart.
     */
    override fun onReload() {
        super.onReload()
        viewModel.loadData(questionnaireListUrl, requestParams)
    }


    /**
     * A null result is ignored. Otherwise swiping is enabled, the refresh spinner stops, and the
     * list view and result go to handleResult together.
     */
    private fun renderData(result: PagedResult<FaceQuestionnaireListResponseData>?) {
        if (result == null) {
            return
        }
        requireView().findViewById<SwipeRecyclerView>(R.id.rvFaceQuestionnaire)
            .setSwipeFlag(true)
        requireView().findViewById<SwipeRecyclerView>(R.id.rvFaceQuestionnaire)
            .setRefreshing(false)

        viewModel.handleListResult(
            requireView().findViewById(R.id.rvFaceQuestionnaire),
            result
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_face_questionnaire_list
    }
}
