/*
 * Loads meeting list pages for MeetingListActivity. requestList reads the url, list type, page
 * number and size held by BaseListViewModel and calls RemoteApi.getMeetingList. It then posts
 * either a PagedResult on resultLiveData or a message on errorLiveData. Its disposable goes to
 * addDisposable.
 */
package com.zalvodex.guorentong.myapplication.mine.meetingmine

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zalvodex.guorentong.myapplication.bean.MeetingListBean
import com.zalvodex.guorentong.myapplication.bean.MeetingListData
import com.zalvodex.guorentong.myapplication.common.network.BaseListViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

import api.PageInfo
import api.PagedResult
import api.RemoteApi

class MeetingListViewMode : BaseListViewModel<MeetingListData?>() {
    private val resultLiveData = MutableLiveData<PagedResult<MeetingListData?>?>()
    private val errorLiveData = MutableLiveData<String?>()
    fun getResultLiveData(): LiveData<PagedResult<MeetingListData?>?>{
        return resultLiveData
    }
    fun getErrorLiveData(): LiveData<String?>{
        return errorLiveData
    }

    override fun requestList() {
        val resource = getListUrl()
        val action = getListType()
        val pageNum = getCurrentPage()
        val pageSize = getPageSize()

        val disposable = RemoteApi.getMeetingList(resource, action, pageNum, pageSize, object: BaseObserver<MeetingListBean>(getUiState(), BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG) {
            @Throws(GrtException::class)
            override fun onSuccess(t: MeetingListBean) {
                super.onSuccess(t)
                // Page size and total count come from t.page and are null when the reply has no
                // page.
                val pageInfo = PageInfo(t.page?.pageSize, t.page?.totalCount)
                val pagedResult = PagedResult(pageInfo, t.data)
                resultLiveData.value = pagedResult
            }

            override fun onFailure(t: MeetingListBean?, e: Throwable?) {
                super.onFailure(t, e)
                // 请求失败时页码回退
                if (getCurrentPage() > getFirstPageNo())
                    setCurrentPage(getCurrentPage() - 1)
                // Prefers the reply's failMessage, then the exception message, and otherwise an
                // empty string.
                val msg = if (t != null) t!!.failMessage() else if(e != null) e!!.message else ""
                errorLiveData.value = msg
            }
        })
        addDisposable(disposable)
    }

}
