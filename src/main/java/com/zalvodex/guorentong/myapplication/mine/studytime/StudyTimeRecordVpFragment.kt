/*
 * Shows a paged list of study records for one declaration, with pull-to-refresh and load-more.
 * initView reads the arguments set by newInstance, builds the adapter and starts the first load. A
 * filter event of type 55 replaces the year and time-range fields and reloads the list. When
 * declareType is 1, the list also gets a header, and two requests run: record info, and a
 * dictionary list. A "project_way" entry in that list can trigger a third request, whose children
 * are attached to the record info. Tapping a row opens DeclareTrainExperienceActivity.
 */
package com.zalvodex.guorentong.myapplication.mine.studytime

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.util.LogUtils2
import app.util.UrlConfig
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.base.CommonBaseFragment
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.StudyRecordFilterBean
import com.zalvodex.guorentong.myapplication.bean.StudyRecordInfoResponseInfo
import com.zalvodex.guorentong.myapplication.bean.StudyRecordListResponseData
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.mine.studytime.viewmodel.DicsAllChildrenViewModel
import com.zalvodex.guorentong.myapplication.mine.studytime.viewmodel.StudyDictSelListViewModel
import com.zalvodex.guorentong.myapplication.mine.studytime.viewmodel.StudyRecordInfoViewModel
import com.zalvodex.guorentong.myapplication.mine.studytime.viewmodel.StudyRecordListViewModel
import com.zalvodex.guorentong.myapplication.mine.train.DeclareTrainExperienceActivity
import com.zalvodex.guorentong.myapplication.widget.recyclerview.LinearItemDecoration
import java.util.Calendar
import kotlinx.android.synthetic.main.fragment_study_time_record_vp.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode


@BindEventBus
class StudyTimeRecordVpFragment : CommonBaseFragment() {
    /**
     * Null until the first filter event, and passed to startLoad as is; an event stores its bean's
     * values as they are, so one left unset stays null.
     */
    private var startYear: String? =null
    private var endYear: String? =null
    private var searchStartTime: String? =null
    private var searchEndTime: String? =null

    companion object Factory {
        /**
         * The keys written here must match the ones initView reads back.
         */
        fun newInstance(declareId: String, declareType: Int, declareName: String): StudyTimeRecordVpFragment {
            val bundle = Bundle()
            bundle.putString("declareId", declareId)
            bundle.putInt("declareType", declareType)
            bundle.putString("declareName", declareName)
            val fragment = StudyTimeRecordVpFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId() = R.layout.fragment_study_time_record_vp
    private lateinit var declareId: String
    private lateinit var declareName: String
    /**
     * Value 1 adds the header and the extra info and dictionary requests; any other value shows
     * only the list.
     */
    private var declareType = 2
    /**
     * Set by the info response. The children response writes into it through a safe call, and
     * the info response picks up children that arrived earlier.
     */
    private var recordInfo: StudyRecordInfoResponseInfo? = null

    /**
     * Created in initView. The observers and the item listener read it, so using them before
     * initView runs throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: StudyRecordListAdapter




    /**
     * Scoped to this fragment. NewInstanceFactory needs a no-argument constructor on the ViewModel
     * class.
     */
    private val studyRecordListViewModel:StudyRecordListViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(StudyRecordListViewModel::class.java)
        /*代理属性实现了 by lazy 的 lambda 属性的初始化，并使用 new 的方式创建 ViewModel 实例*/
    }

    private val dicsAllChildrenViewModel:DicsAllChildrenViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(DicsAllChildrenViewModel::class.java)
    }

    private val studyRecordInfoViewModel:StudyRecordInfoViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(StudyRecordInfoViewModel::class.java)
    }

   private val studyDictSelListViewModel:StudyDictSelListViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(StudyDictSelListViewModel::class.java)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun courseDetailEvent( msg: EventMessage<Any>){
        // Only type 55 is handled. The payload is cast without a check, so any other data type
        // throws ClassCastException.
        if(msg.eventType == 55){
            val studyRecordFilterBean = msg.data as StudyRecordFilterBean
            LogUtils2.e(TAG,"studyRecordFilterBean---$studyRecordFilterBean")
            trainYear = "${studyRecordFilterBean.trainYear}"
            startYear = studyRecordFilterBean.startYear
            endYear = studyRecordFilterBean.endYear
            searchStartTime = studyRecordFilterBean.searchStartTime
            searchEndTime = studyRecordFilterBean.searchEndTime
            val url = UrlConfig.getInstance().getStudyRecordListUrl(activity)
            // The list restarts from the new filters. The header requests repeat only for
            // declareType 1, matching initView.
            studyRecordListViewModel.startLoad(url,declareId,trainYear,startYear, endYear, searchStartTime, searchEndTime)
            if(declareType==1){
                loadRecordAndDictionaries()
            }
        }
    }

    override fun observeViewModels() {

        studyRecordListViewModel.getUiState().bind(this,this)

        studyRecordListViewModel.responseData.observe(this){
            it?.let {data->
                svRecord.isRefreshing = false
                studyRecordListViewModel.bindPage(adapter, data)
            }


        }

        studyRecordListViewModel.messageData.observe(this){
            // Any message, whatever its content, puts the adapter into load state 3.
            adapter.setFooterState(3)
        }


        studyRecordInfoViewModel.getResponse.observe(this){
            it?.let { entity ->
                entity.data?.let { data ->
                    recordInfo = data.info
                    dicsAllChildrenViewModel.getResponse.value?.data?.let { children ->
                        recordInfo?.data = children
                    }
                    // hours is only logged; the adapter gets the whole info object.
                    val hours = recordInfo?.hours
                    LogUtils2.e(TAG,"hours.toString()---${hours.toString()}")
                    adapter.setRecordInfo(recordInfo)
                }
            }
        }

        studyDictSelListViewModel.getResponse.observe(this){
            it?.let {entity->
                entity.data?.forEach {
                    // Each entry with code "project_way" and isShow 1 enables the column and sends
                    // its own children request, so duplicate entries send duplicate requests.
                    if(it.code=="project_way"){
                        val show = it.isShow
                        if (show==1) {
                            adapter.setShowProjectWay(true)
                            val url = UrlConfig.getInstance().getDicsAllChildrenByIdUrl(activity, it.dictId)
                            dicsAllChildrenViewModel.requestAllChildren(url)
                        }
                    }
                }
            }


        }

        dicsAllChildrenViewModel.getResponse.observe(this){
            it?.let { entity->
                recordInfo?.data = entity.data!!
                adapter.setRecordInfo(recordInfo)
            }


        }

    }



    override fun initListener() {
        adapter.setOnItemClickListener(object :StudyRecordListAdapter.OnItemClickListener{
            override fun onItemClick(v: View?, data: StudyRecordListResponseData?, position: Int) {
                // Navigation happens only while the fragment is attached and the row has a
                // trainingAuditId.
                activity?.let { mActivity ->
                    data?.trainingAuditId?.let { id->
                        DeclareTrainExperienceActivity.start(mActivity, id, declareId, declareName, declareType)
                    }
                }

            }

        })
    }

    override fun onStop() {
        super.onStop()
        // Pending list requests end when the fragment stops, and loadData starts them again.
        studyRecordListViewModel.release()
    }

    override fun initView() {
        // The "" and 2 fallbacks apply only when arguments is null. A present bundle without the
        // key gives getInt's default of 0.
        declareId = arguments?.getString("declareId") ?: ""
        declareType = arguments?.getInt("declareType") ?: 2
        declareName = arguments?.getString("declareName") ?: ""

        // The cast throws if the host activity is not a CommonBaseActivity.
        adapter = StudyRecordListAdapter((activity as CommonBaseActivity),mutableListOf(),declareType)

        if(declareType==1){
            adapter.setHeaderLayout(R.layout.study_time_record_head_layout)
        }

        svRecord.adapter = adapter

        // Separates the rows with 10dp white gaps.
        var linearItemDecoration = LinearItemDecoration(activity).setColor(resources.getColor(R.color.white)).setHeight(resources.getDimensionPixelSize(R.dimen.dp_10))
        svRecord.addItemDecoration(linearItemDecoration)
        svRecord.setOnSwipeRefreshListener {
            studyRecordListViewModel.reloadFirstPage()
        }
        svRecord.setOnLoadMoreListener{
            _, _ ->
            studyRecordListViewModel.nextPage()
        }

        // The first load uses the current year and null range fields, unless an event has already
        // replaced them.
        val url = UrlConfig.getInstance().getStudyRecordListUrl(activity)
        studyRecordListViewModel.startLoad(url,declareId,trainYear,startYear, endYear, searchStartTime, searchEndTime)
        if(declareType==1){
            loadRecordAndDictionaries()
        }

    }

    /**
     * Reloads only the list; the info and dictionary requests are not repeated here.
     */
    override fun loadData() {
        super.loadData()
        val url = UrlConfig.getInstance().getStudyRecordListUrl(activity)
        studyRecordListViewModel.startLoad(url,declareId,trainYear,startYear, endYear, searchStartTime, searchEndTime)
    }

    /**
     * Declared below its uses but set when the fragment is built, so it already holds the current
     * calendar year when initView reads it.
     */
    private var trainYear = "${Calendar.getInstance().get(Calendar.YEAR)}"

    /**
     * The info request shares the list's year and range filters. The dictionary request is keyed
     * by the user's root selection id instead.
     */
    private fun loadRecordAndDictionaries(){
        studyRecordInfoViewModel.requestRecordInfo(UrlConfig.getInstance().getStudyRecordInfoUrl(activity), trainYear,startYear, endYear)
        val url = UrlConfig.getInstance().getStudyRecordCategoryUrl(activity)
        val rootSelId = User.getInstance().getRootSelId(activity)
        studyDictSelListViewModel.requestDictSelList(url, rootSelId)
    }
    private val TAG = "StudyTimeRecordVpFragment"

    /**
     * Adds nothing beyond the superclass.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
