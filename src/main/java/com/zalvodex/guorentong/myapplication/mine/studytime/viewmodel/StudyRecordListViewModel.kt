/*
 * Loads a paged list of study records with a set of optional filters and feeds each page both to
 * observers and to a list adapter. startLoad stores the URL and filters and fetches page one;
 * nextPage and reloadFirstPage reuse those stored values, so startLoad must be called first. Each
 * request picks its error and loading display from a load mode and hands results to a
 * RecordObserver. That observer writes into this view model's LiveData and rolls pageNo back when
 * a later page fails. bindPage then sets or appends the rows and picks the adapter's load state
 * from the server total.
 */
package com.zalvodex.guorentong.myapplication.mine.studytime.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.bean.StudyRecordListResponseBean
import com.zalvodex.guorentong.myapplication.bean.StudyRecordListResponsePage
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import com.zalvodex.guorentong.myapplication.mine.studytime.StudyRecordListAdapter
import com.zalvodex.guorentong.myapplication.network.BaseNetUIState

class StudyRecordListViewModel : BaseNetViewModel() {


    /**
     * This property is lateinit and is read by nextPage and reloadFirstPage. Calling either before
     * startLoad throws UninitializedPropertyAccessException.
     */
    private lateinit var chooseStudyEnrollListUrl: String
    var declareId :String?= null
    var gradeId :String?= null
    var subjectId :String?= null
    var yearId :String?= null
    var typeId : String?=null
    var statusId :String?= null
    /**
     * This holds the page last requested, not the last page loaded. It moves ahead before a
     * request and is moved back by RecordObserver on failure.
     */
    var pageNo = 1
    var pageSize = 10
    // 1：首次加载，2：刷新，3：加载更多
    private var loadMode = 1

    /**
     * Resets to first-load mode and page one, and stores every filter so later paging sends the
     * same query.
     */
    fun startLoad(url:String,declareId:String,gradeId:String?=null
                          ,subjectId:String?=null,yearId:String?=null
                          ,typeId:String?=null,statusId:String?=null){
        loadMode = 1
        pageNo = 1
        this.chooseStudyEnrollListUrl = url
        this.declareId = declareId
        this.gradeId = gradeId
        this.subjectId = subjectId
        this.yearId = yearId
        this.typeId = typeId
        this.statusId = statusId
        requestRecords(1,declareId,gradeId,subjectId,yearId,typeId,statusId,url, 1)
    }


     private val response : MutableLiveData<StudyRecordListResponseBean> = MutableLiveData()
     val responseData : LiveData<StudyRecordListResponseBean>
      get() = response

     private val message :MutableLiveData<String> = MutableLiveData()
     val messageData :LiveData<String>
       get() = message

    /**
     * pageNo rises before the request. For example, 3 becomes 4, and if page 4 fails the observer
     * returns it to 3, so the next call asks for page 4 again.
     */
    fun nextPage(){
        loadMode = 3
        pageNo += 1
        requestRecords(pageNo,declareId,gradeId,subjectId,yearId,typeId,statusId,chooseStudyEnrollListUrl,loadMode)
    }

    fun reloadFirstPage(){
        loadMode = 2
        pageNo = 1
        requestRecords(pageNo,declareId,gradeId,subjectId,yearId,typeId,statusId,chooseStudyEnrollListUrl,loadMode)
    }

    /**
     * 分页查询学时记录
     */
     fun requestRecords(pageNo:Int,declareId:String?,gradeId:String?=null
                               ,subjectId:String?=null,yearId:String?=null
                               ,typeId:String?=null,statusId:String?=null,url:String?,loadMode:Int=1,){

        // LAYOUT for both is the fallback used only when loadMode is not 1, 2 or 3.
        var errorModel = BaseObserver.ERROR_MODEL.LAYOUT
        var loadingStyle = BaseObserver.LOADING_STYLE.LAYOUT
        // Mode 1, the first load, shows toast errors and a layout loader. Mode 2, a refresh, shows
        // toasts and no loader. Mode 3, loading more, shows neither.
        when(loadMode){
            1 ->run {errorModel= BaseObserver.ERROR_MODEL.TOAST;loadingStyle= BaseObserver.LOADING_STYLE.LAYOUT}
            2 -> run {errorModel = BaseObserver.ERROR_MODEL.TOAST;loadingStyle= BaseObserver.LOADING_STYLE.NONE}
            3 -> run {errorModel = BaseObserver.ERROR_MODEL.NONE;loadingStyle= BaseObserver.LOADING_STYLE.NONE}
        }
        // pageSize is read from the field at call time. The pageNo argument is not written back to
        // the field; the observer keeps it as page.
        val disposable = RemoteApi.getStudyRecordList(url,declareId,pageNo
            ,pageSize,gradeId,subjectId,yearId,typeId,statusId,RecordObserver(errorModel,loadingStyle,this,pageNo,getUiState()))
        addDisposable(disposable)
    }

    /**
     * The observer keeps a reference to the view model so it can write the private LiveData fields
     * and adjust pageNo directly.
     */
    class RecordObserver(errorModel: BaseObserver.ERROR_MODEL, loadingStyle: BaseObserver.LOADING_STYLE, private val viewModel: StudyRecordListViewModel,private val page:Int, state: BaseNetUIState) : BaseObserver<StudyRecordListResponseBean>( state,errorModel,loadingStyle){
        @Throws(GrtException::class)
        override fun onSuccess(t: StudyRecordListResponseBean) {
            super.onSuccess(t)
            viewModel.response.value = t
        }

        override fun isEmptyResult(t: StudyRecordListResponseBean): Boolean {
            // Only an empty first page counts as empty data. An empty later page, or a page whose
            // data is null, does not.
            return page == 1 && t.getData()?.isEmpty() == true
        }

        override fun onFailure(response: StudyRecordListResponseBean?, e: Throwable?) {
            super.onFailure(response, e)
            // Only pages after the first are rolled back, so a failed first load or refresh leaves
            // pageNo at 1.
            if (page > 1 && viewModel.pageNo == page)
                viewModel.pageNo -= 1
            // Unlike the other request view models, this uses failMessage() and passes on the
            // message of any exception, with no fixed fallback text.
            val finalMessage = when {
                response != null -> {
                    response.failMessage()
                }
                e != null -> {
                    e.message
                }
                else -> {
                    ""
                }
            }
            viewModel.message.setValue(finalMessage ?: "")
        }

    }

    /**
     * 分页的直接处理
     */
    fun bindPage(adapter: StudyRecordListAdapter?, res: StudyRecordListResponseBean) {
        // Nothing happens unless both page and totalCount are present. With a null adapter, each
        // adapter call is skipped.
        val page : StudyRecordListResponsePage? = res.getPage()
        if (page != null) {
            val totalCount = page.totalCount
            if (totalCount != null) {
                val total = totalCount.toInt()
                // The choice between replacing and appending uses the field pageNo, not the page
                // number in the response.
                if (pageNo == 1) {
                    adapter?.setDataList(res.data)
                } else {
                    adapter?.appendDataList(res.data)
                }
                // Example: total 25 with 10 per page. After page 2 the adapter holds 20, which is
                // less than 25, so the state becomes 2. After page 3 it holds 25, so the state
                // becomes 1. A null adapter counts as size 0.
                if (total <= (adapter?.dataSize() ?: 0)) {
                    adapter?.setFooterState(1)
                } else {
                    adapter?.setFooterState(2)
                }
            }
        }
    }

}
