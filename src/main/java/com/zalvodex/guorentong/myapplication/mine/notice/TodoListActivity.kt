package com.zalvodex.guorentong.myapplication.mine.notice

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProvider

import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.TrainWebActivity
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.SystemMessageListResponseData
import com.zalvodex.guorentong.myapplication.bean.ToDoThingParams
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.mine.notice.viewmodel.TodoListViewModel
import com.zalvodex.guorentong.myapplication.mine.notice.viewmodel.TodoThingReadedViewModel
import com.zalvodex.guorentong.myapplication.project.facetoface.FaceProjectDiscussDetailH5Activity
import com.zalvodex.guorentong.myapplication.studio.StudentInfoPublishActivity

import api.PagedResult

import app.util.JsonParser
import app.util.UrlConfig

import comment.ProjectNavigator

import kotlinx.android.synthetic.main.activity_system_message_list.*

class TodoListActivity : CommonBaseActivity() {
    // Launches the list with no extras; the activity needs no input.
    companion object{
        fun start(context: Context){
            context.startActivity(Intent(context, TodoListActivity::class.java))
        }
    }
    // Created on first use and scoped to this activity through NewInstanceFactory, which needs a
    // no-argument constructor.
    private val mTodoListViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(TodoListViewModel::class.java)
    }
    // Only used to send read marks; its result is not observed here.
    private val mTodoThingReadedViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(TodoThingReadedViewModel::class.java)
    }
    private val tag="TodoListActivity"
    // Set in initView and reused by reloadList, so the same endpoint serves the first load and
    // every reload.
    private lateinit var url:String
    private lateinit var mAdapter:SystemMessageListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_system_message_list)
    }

    override fun initView() {
        initTitleBar("待办事项", showRightView = false, showDivider = true)
        url=UrlConfig.getInstance().getTodoListUrl(this)
        mAdapter = SystemMessageListAdapter(this, mutableListOf())
        // These paging values must match the view model's setFirstPageNo(0) and setPageSize(10) in
        // initData.
        srv.setFirstPageNo(0)
        srv.setPageSize(10)
        srv.setAdapter(mAdapter)
        mTodoListViewModel.loadFirstPage(url)
    }
    // Restarts from the first page of the same url after the base class's reload handling.
    override fun onReload() {
        super.onReload()
        mTodoListViewModel.loadFirstPage(url)
    }
    // Overwritten on every tap; it only carries the parsed params from the click into
    // openTodoTarget.
    private var thingParams:ToDoThingParams?=null
    override fun initListener() {
        srv.setOnLoadMoreListener(this::onLoadMore)
        srv.setOnSwipeRefreshListener(this::onRefresh)
        mAdapter.setOnItemClickListener(object :SystemMessageListAdapter.OnItemClickListener {
            override fun onItemClick(
                view: View?,
                data: SystemMessageListResponseData?,
                position: Int
            ) {
               // A null item does nothing. A null hyperlink is parsed as an empty string, and a
               // null parse result skips navigation at the check below.
               data?.run {
                   //通过json解析参数
                   thingParams=JsonParser.fromJson(this.hyperlink?:"",
                       ToDoThingParams::class.java)
                   //标记已读
                   val itemList=mAdapter.dataList
                   // The item is marked read locally first, so the row turns grey at once whatever
                   // the server does. notifyItemChanged rebinds only that row.
                   itemList?.get(position)?.readFlag=0
                   mAdapter.notifyItemChanged(position)
                   // The read request goes out only when the item has an id; the local flag was
                   // changed either way.
                   this.id?.run {
                       mTodoThingReadedViewModel.markReaded(UrlConfig.getInstance().getTodoListReadedUrl(this@TodoListActivity),this)
                   }
                   val urlName = this.urlName
                   // Navigation needs both a parsed parameter object and a urlName code.
                   if (thingParams != null && urlName != null) {
                       openTodoTarget(urlName, thingParams!!)
                   }
               }
            }
        })
    }
    // Each urlName code reads only the fields it needs from the params. A branch whose required
    // fields are null opens nothing, and codes not listed here are ignored.
    fun openTodoTarget(urlName:String,toDoThingParams: ToDoThingParams){
        var tccProjectId:String?=null
        var projectId:String?=null
        var selId:String?=null
        when(urlName){
            "0","1","2","3","4"->{
                tccProjectId = toDoThingParams.tccProjectId
                selId = toDoThingParams.selId
                projectId = toDoThingParams.projectId
                // All three ids are required. This group passes 1 as the last argument,
                // "5","7","8","9" pass 3 and "13" passes 4.
                if ((tccProjectId != null)&&(selId!=null)&&(projectId!=null)) {

                    ProjectNavigator.openProjectDetail(this,
                        tccProjectId,
                        selId,
                        projectId,
                        1,
                        1
                    )
                }
            }
            "5","7","8","9"->{
                tccProjectId = toDoThingParams.tccProjectId
                selId = toDoThingParams.selId
                projectId = toDoThingParams.projectId
                if ((tccProjectId != null)&&(selId!=null)&&(projectId!=null)) {

                    ProjectNavigator.openProjectDetail(this,
                        tccProjectId,
                        selId,
                        projectId,
                        1,
                        3
                    )
                }
            }
            "6"->{
                projectId = toDoThingParams.projectId
                tccProjectId = toDoThingParams.tccProjectId
                selId = toDoThingParams.selId
                val projectType = toDoThingParams.projectType
                // Any projectType other than 1, null included, opens the project overview by
                // tccProjectId and stops. Only type 1 reaches the detail screen below.
                if ((projectType==null)||(projectType!=1)){
                    tccProjectId?.run {
                        ProjectNavigator.openProject(this@TodoListActivity, this)
                    }
                    return
                }

                if ((tccProjectId != null)&&(selId!=null)&&(projectId!=null)) {
                    ProjectNavigator.openProjectDetail(this,
                        tccProjectId,
                        selId,
                        projectId,
                        1,
                        1)
                }
            }
            "13"->{
                tccProjectId = toDoThingParams.tccProjectId
                selId = toDoThingParams.selId
                projectId = toDoThingParams.projectId
                if ((tccProjectId != null)&&(selId!=null)&&(projectId!=null)) {
                    ProjectNavigator.openProjectDetail(this,
                        tccProjectId,
                        selId,
                        projectId,
                        1,
                        4)
                }
            }
            //讨论
            "14"->{
                // Starts as the face discussion type and switches to project discussion only when
                // projectType is 0. The discussion id comes from courseId, and a null courseId
                // opens nothing.
                var type= FaceProjectDiscussDetailH5Activity.TYPE_FACE_DISCUSS
                val projectType = toDoThingParams.projectType
                if (projectType!=null&&projectType==0){
                    type= FaceProjectDiscussDetailH5Activity.TYPE_PROJECT_DISCUSS
                }
                val discId = toDoThingParams.courseId
                val projectId = toDoThingParams.tccProjectId
                discId?.run {
                    FaceProjectDiscussDetailH5Activity.start(this@TodoListActivity,this,projectId,type )
                }
            }
            "15"->{
                val discId = toDoThingParams.courseId
                val projectId = toDoThingParams.tccProjectId
                // Same launch as "14" but always as a homework review, without checking
                // projectType.
                val type= FaceProjectDiscussDetailH5Activity.TYPE_HOMEWORK_REVIEW
                discId?.run {
                    FaceProjectDiscussDetailH5Activity.start(this@TodoListActivity,this,projectId,type)
                }
            }
            //问卷
            "20","21","22"->{
                val id = User.getInstance().getId(this)
                val spRealName = User.getInstance().getSpRealName(this)
                // The params' selId survives only when mode is 2. For mode 0, selId becomes "2".
                selId = toDoThingParams.selId ?: ""
                if (toDoThingParams.mode != 2) {
                    selId = "2"
                }
                // wiId is used only when origin is 5, mode is 0 and scopeType is 1 together. Every
                // other combination uses questionnaireId.
                val wiId = if (toDoThingParams.origin == 5 && toDoThingParams.mode == 0
                    && toDoThingParams.scopeType == 1) {
                    toDoThingParams.wiId
                } else {
                    toDoThingParams.questionnaireId
                }
                // A non-zero scopeType opens Html5CurrencyActivity, and scopeType 0 opens
                // TrainWebActivity. In both, type 1 loads the ready questionnaireUrl, while other
                // types build the URL from the ids, passing wjId twice.
                if (toDoThingParams.scopeType != 0) {
                    if (toDoThingParams.type != 1) {
                        Html5CurrencyActivity.launchWithUrl(this, R.string.questionnaire,
                            UrlConfig.getInstance().getStudyQuestionUrl(this,
                                toDoThingParams.wjId,
                                toDoThingParams.wjId,
                                toDoThingParams.projectId,
                                id,
                                spRealName,
                                "13145854983311",
                                selId,
                                wiId,
                                "411708562724286464",
                                "13145854983311",
                                "",
                                toDoThingParams.targetSorce,
                                toDoThingParams.mode,
                                toDoThingParams.scopeType))
                    } else {
                        Html5CurrencyActivity.launchWithUrl(this, R.string.questionnaire,
                            toDoThingParams.questionnaireUrl)
                    }
                } else {
                    if (toDoThingParams.type != 1) {
                        // Same builder call as the non-zero scopeType path; only the screen that
                        // shows the URL differs.
                        val questionnaireUrl = UrlConfig.getInstance().getStudyQuestionUrl(this,
                            toDoThingParams.wjId,
                            toDoThingParams.wjId,
                            toDoThingParams.projectId,
                            id,
                            spRealName,
                            "13145854983311",
                            selId,
                            wiId,
                            "411708562724286464",
                            "13145854983311",
                            "",
                            toDoThingParams.targetSorce,
                            toDoThingParams.mode,
                            toDoThingParams.scopeType)
                        TrainWebActivity.start(this, questionnaireUrl,
                            getString(R.string.questionnaire),
                            toDoThingParams.projectId, toDoThingParams.type, "", 0)
                    } else {
                        TrainWebActivity.start(this, toDoThingParams.questionnaireUrl,
                            getString(R.string.questionnaire),
                            toDoThingParams.projectId, toDoThingParams.type, "", 0)
                    }
                }
            }
            "23"-> {
                // Needs both orgId and the params' own id, which is passed as the student id.
                val studentId = toDoThingParams.id
                val orgId = toDoThingParams.orgId
                if ((orgId == null) || (studentId == null)) {
                    return
                }
                StudentInfoPublishActivity.launch(this, orgId, studentId)
            }
            "30"->{
                // Unlike "6", this opens the project by projectId rather than tccProjectId.
                val projectId = toDoThingParams.projectId
                projectId?.run {
                    ProjectNavigator.openProject(this@TodoListActivity, this)
                }
            }

        }
    }

    // The view model reloads from the first page; the spinner is stopped in onListLoaded or
    // onListError.
    private fun onRefresh() {
        mTodoListViewModel.refresh()
    }

    // The list view supplies first and max, but the view model is simply asked for its next page.
    private fun onLoadMore(first: Int, max: Int) {
        mTodoListViewModel.loadMore()
    }

    override fun initData() {
        mTodoListViewModel.run {
            setPageSize(10)
            setFirstPageNo(0)
            // Both observers use this activity as lifecycle owner, so results are delivered only
            // while it is active.
            uiState.bind(this@TodoListActivity,this@TodoListActivity)
            listLiveData.observe(this@TodoListActivity,this@TodoListActivity::onListLoaded)
            errorLiveData.observe(this@TodoListActivity,this@TodoListActivity::onListError)
        }
    }
    // Every error stops the refresh spinner and puts the footer into status 3, whatever the
    // message.
    private fun onListError(it: String) {
        srv.setRefreshing(false)
        mAdapter.setFooterState(3)
    }

    // A null result is skipped before the spinner is stopped, so the spinner stays as it was.
    private fun onListLoaded(it: PagedResult<SystemMessageListResponseData>?) {
        //it 是否为空？
        if (it == null) {
            return
        }
        //终止刷新
        srv.setRefreshing(false)
        // The view model applies the page to the list view, so list contents are never changed
        // here directly.
        mTodoListViewModel.handleListResult(srv, it)
    }
}
