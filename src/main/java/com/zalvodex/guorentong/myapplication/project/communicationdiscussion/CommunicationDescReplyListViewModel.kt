/*
 * Loads a discussion topic's first-level replies a page at a time through BaseListViewModel's
 * requestList hook (the URL and the topic's bbsId given to loadPage). A page is posted on
 * listLiveData as a PagedResult; a failure rolls the page counter back and posts its message on
 * messageLiveData. Errors show as a toast, loading as a dialog.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zalvodex.guorentong.myapplication.bean.CommunicationReplyTwoListBean
import com.zalvodex.guorentong.myapplication.bean.CommunicationReplyTwoListData
import com.zalvodex.guorentong.myapplication.common.network.BaseListViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import api.PageInfo
import api.PagedResult
import api.RemoteApi

class CommunicationDescReplyListViewModel : BaseListViewModel<CommunicationReplyTwoListData>() {

    private val _listLiveData = MutableLiveData<PagedResult<CommunicationReplyTwoListData>?>()
    private val _messageLiveData = MutableLiveData<String?>()

    val listLiveData: LiveData<PagedResult<CommunicationReplyTwoListData>?>
        get() = _listLiveData
    val messageLiveData: LiveData<String?>
        get() = _messageLiveData

    /** Starts the topic's replies (bbsId) from their first page. */
    fun loadPage(url: String, bbsId: String) {
        loadData(url, bbsId)
    }

    override fun requestList() {
        addDisposable(RemoteApi.getCommunicationReplyTwoListPaged(getListUrl(), getListType(), getCurrentPage(), getPageSize(),
                object : BaseObserver<CommunicationReplyTwoListBean>(getUiState(), BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG) {
                    override fun onFailure(t: CommunicationReplyTwoListBean?, e: Throwable?) {
                        super.onFailure(t, e)
                        if (getCurrentPage() > getFirstPageNo()) {
                            setCurrentPage(getCurrentPage() - 1)
                        }
                        _messageLiveData.value = if (t != null) t.failMessage() else if (e != null) e.message else ""
                    }

                    @Throws(GrtException::class)
                    override fun onSuccess(t: CommunicationReplyTwoListBean) {
                        super.onSuccess(t)
                        _listLiveData.value = PagedResult(pageInfo = PageInfo(t.page?.pageSize, t.page?.totalCount), list = t.data)
                    }
                }))
    }
}
