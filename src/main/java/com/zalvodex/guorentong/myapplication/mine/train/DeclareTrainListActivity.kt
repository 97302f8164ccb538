/*
 * Shows the user's training-experience declarations in a refreshable, paged list and lets them
 * open, edit or start a declaration. Three ViewModels feed it. The apply model loads list pages
 * into srv. The delete model reports removals, which trigger a list refresh. The declare-type
 * model supplies the categories for the picker dialog shown before a new declaration. initData
 * reads the required "rootSelId" extra and wires the observers. onStart refetches the list each
 * time the screen becomes visible, and onStop cancels pending list and delete requests.
 */
package com.zalvodex.guorentong.myapplication.mine.train

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.DeclareTypeListBean
import com.zalvodex.guorentong.myapplication.bean.TrainExperienceListResponseData
import com.zalvodex.guorentong.myapplication.mine.train.viewmodel.ApplyTrainExperienceViewModel
import com.zalvodex.guorentong.myapplication.mine.viewmodel.DeclareTypeListModel
import com.zalvodex.guorentong.myapplication.mine.viewmodel.DeleteJoinUnitViewModel
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomApplyDialog
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog
import com.zalvodex.guorentong.myapplication.widget.recyclerview.LinearItemDecoration
import kotlinx.android.synthetic.main.activity_declare_train_list.*
import app.util.CommonUtils
import app.util.UrlConfig

/**
 * 参训申报列表页
 */
class DeclareTrainListActivity : CommonBaseActivity(){
    /**
     * Set in initView; the error observer touches it, so an error must not arrive before initView
     * has run.
     */
    lateinit var mAdapter: ApplyTrainExperienceAdapter
    var videoDialog: CustomBVideoDialog? = null
    lateinit var videoDialogBuilder: CustomBVideoDialog.VideoDialogBuilder
    /**
     * Built lazily through NewInstanceFactory, so the ViewModel needs a no-argument constructor.
     */
    private val applyViewModel by lazy{
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(ApplyTrainExperienceViewModel::class.java)
    }
    private val deleteJoinUnitViewModel by lazy{
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(DeleteJoinUnitViewModel::class.java)
    }
    private val declareTypeListModel by lazy{
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(DeclareTypeListModel::class.java)
    }
    lateinit var rootSelId:String
    override fun initData() {
        // Throws if the extra is missing; start always supplies it.
        rootSelId = intent.getStringExtra("rootSelId")!!
        //注册stateLayout
        applyViewModel.getUiState().bind(this@DeclareTrainListActivity, this)
        //参训申报数据监听
        applyViewModel.getListLiveData().observe(this, Observer { bean->
            bean?:return@Observer
            // The pull-to-refresh spinner is stopped on both success and error, so it never stays
            // spinning after a response.
            srv.setRefreshing(false)
            applyViewModel.bindList(srv, bean)
        })
        // 请求错误
        applyViewModel.getMessageLiveData().observe(this, Observer {
            srv.setRefreshing(false)
            mAdapter.setFooterState(3)
        })
        //删除项目监听
        deleteJoinUnitViewModel.getUiState().bind(this, this)
        deleteJoinUnitViewModel.resultLiveData.observe(this, Observer {
            CommonUtils.showToast(this, getString(R.string.delete_unit_success))
            // Refetching the list from the start removes the deleted entry from the screen.
            applyViewModel.refresh(UrlConfig.getInstance().getTrainExperienceListUrl(this))
        })
        //申报类型列表
        declareTypeListModel.resultLiveData.observe(this, Observer { bean->
            bean?:return@Observer
            showDeclareTypeDialog(bean)
        })
    }

    override fun initView() {
        initTitleBar(resources.getString(R.string.apply_train_experience), showDivider = false, showBackButton = true)
        // The cast assumes the error layout sits in a ConstraintLayout; its bottom is lifted by
        // 80dp.
        val defaultLayoutParams:ConstraintLayout.LayoutParams = findViewById<FrameLayout>(R.id.baseErrorLayout).layoutParams as ConstraintLayout.LayoutParams
        defaultLayoutParams.bottomMargin = resources.getDimensionPixelSize(R.dimen.dp_80)
        // Starts empty; rows arrive later through applyViewModel.bindList.
        mAdapter = ApplyTrainExperienceAdapter(this, listOf<TrainExperienceListResponseData>().toMutableList())
        srv.setAdapter(mAdapter)
        val linearItemDecoration = LinearItemDecoration(this)
                .setColor(resources.getColor(R.color.white))
                .setHeight(resources.getDimensionPixelSize(R.dimen.dp_10))
                .setMargin(resources.getDimensionPixelSize(R.dimen.dp_15), resources.getDimensionPixelSize(R.dimen.dp_15))
        srv.addItemDecoration(linearItemDecoration)
        //下拉刷新
        srv.setOnSwipeRefreshListener { applyViewModel.reload() }
        //数据适配器回调
        mAdapter.setOnItemClickListener(object : ApplyTrainExperienceAdapter.OnItemClickListener{
            override fun onItemClick(itemView: View?, data: TrainExperienceListResponseData?, position: Int) {
                data?:return
                val id = data.id?:""
                val industryTypeReportId = data.reportType.toString()
                val aliasName = data.aliasName?:""
                val industryReportName = data.industryReportName?:""
                // A missing type falls back to 1.
                val type:Int = data.type?:1
                // The alias wins when present; for example, alias "" with report name "Safety"
                // gives "Safety".
                val declareName = if(aliasName.isEmpty()){industryReportName}else{aliasName}
                itemView?.id?.let {
                    when(it){
                        // Only the row body and the edit icon react; clicks from any other view id
                        // are ignored.
                        com.zalvodex.guorentong.buildingedu.R.id.clItem->{
                            data.id?.let {
                                // Opening the detail screen requires a real id, while the edit
                                // branch passes "" when the id is null.
                                DeclareTrainExperienceActivity.start(this@DeclareTrainListActivity, it, industryTypeReportId, declareName, type)
                            }
                        }
                        com.zalvodex.guorentong.buildingedu.R.id.ivEdit->{
                            // The final argument 1 marks editing an existing declaration, whereas
                            // the type dialog passes 2 for a new one.
                            EditTrainExperienceActivity.start(this@DeclareTrainListActivity, industryTypeReportId, declareName, type, id, 1)
                        }
                        else -> {}
                    }
                }
            }
        })
        //普通条目加载更多监听
        srv.setOnLoadMoreListener { _, _ -> applyViewModel.loadMore() }
    }

    /**
     * Retrying from the base error state reloads the list from its first page.
     */
    override fun onReload() {
        super.onReload()
        applyViewModel.refresh(UrlConfig.getInstance().getTrainExperienceListUrl(this))
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_declare_train_list)
    }
    override fun onStart() {
        super.onStart()
        // Refreshing here means changes made on the detail or edit screens show up when the user
        // returns.
        applyViewModel.refresh(UrlConfig.getInstance().getTrainExperienceListUrl(this))
    }
    override fun onStop() {
        super.onStop()
        // Only the list and delete requests are cancelled here.
        applyViewModel.release()
        deleteJoinUnitViewModel.release()
    }

    override fun initListener() {
        // Tapping apply requests the declaration types for rootSelId; the dialog opens from the
        // declareTypeListModel observer.
        loadingButtonApply.setOnLoadingClickListener {
            val declareTypeListUrl = UrlConfig.getInstance().getDeclareTypeListUrl(this)
            declareTypeListModel.requestDeclareTypeList(declareTypeListUrl, rootSelId)
        }
    }
    private fun showDeclareTypeDialog(bean: DeclareTypeListBean){
        val list = bean.data
        val dialog = CustomApplyDialog(this, list){
            val id = it.id
            val content = it.name
            val aliasName = it.aliasName
            val type = it.type
            // isNullOrEmpty covers both a null and a blank alias, falling back to the type name.
            val declareName = if(aliasName.isNullOrEmpty()){content}else{aliasName}
            // No declaration id is passed because a new declaration is being created, marked by
            // operateType 2.
            EditTrainExperienceActivity.start(this, id, declareName, type, operateType = 2)
        }
        // The user must pick a type or dismiss the dialog explicitly; tapping outside does
        // nothing.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    override fun showContent() {
        super.showContent()
        // After the base class switches state, the content container is forced visible again. The
        // same is done for progress and empty, so the list area stays shown in those states too.
        findViewById<FrameLayout>(R.id.baseContentLayout).visibility = View.VISIBLE
    }

    override fun showLoading() {
        super.showLoading()
        findViewById<FrameLayout>(R.id.baseContentLayout).visibility = View.VISIBLE
    }

    override fun showEmptyView() {
        super.showEmptyView()
        findViewById<FrameLayout>(R.id.baseContentLayout).visibility = View.VISIBLE
    }

    companion object {
        /**
         * The only entry point shown that supplies the rootSelId extra that initData requires.
         */
        fun start(context: Context, rootSelId: String) {
            context.startActivity(
                Intent(context, DeclareTrainListActivity::class.java).apply {
                    putExtra("rootSelId", rootSelId)
                }
            )
        }
    }
}
