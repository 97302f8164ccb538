/*
 * Provides the like-list data by implementing BaseListViewModel's requestList hook, which reads
 * the URL, parameters, page number and page size from that base class. Every response passes
 * through BaseObserver, which shows errors as a toast and loading as a dialog. A success is turned
 * into a PagedResult and posted on listLiveData. A failure rolls the page counter back and posts a
 * message on errorLiveData.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zalvodex.guorentong.myapplication.bean.CommunicationLikeListBean
import com.zalvodex.guorentong.myapplication.bean.CommunicationLikeListData
import com.zalvodex.guorentong.myapplication.common.network.BaseListViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import api.PageInfo
import api.PagedResult
import api.RemoteApi

class CommunicationDescLikeListViewModel : BaseListViewModel<CommunicationLikeListData>() {

    private val _listLiveData = MutableLiveData<PagedResult<CommunicationLikeListData>?>()
    private val _errorLiveData = MutableLiveData<String?>()

    val listLiveData: LiveData<PagedResult<CommunicationLikeListData>?>
        get() = _listLiveData
    val errorLiveData: LiveData<String?>
        get() = _errorLiveData

    override fun requestList() {
        val disposable = RemoteApi.getCommunicationLikeList(getListUrl(), getListType(), getCurrentPage(), getPageSize(),
                object : BaseObserver<CommunicationLikeListBean>(getUiState(), BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG) {
                    override fun onFailure(t: CommunicationLikeListBean?, e: Throwable?) {
                        super.onFailure(t, e)
                        // A failed page never counts as loaded. A failure while on page 3 sets the
                        // counter back to 2, so the next load-more asks for page 3 again. The
                        // counter never drops below the first page.
                        if (getCurrentPage() > getFirstPageNo()) {
                            setCurrentPage(getCurrentPage() - 1)
                        }
                        val message: String?
                        message = if (t != null) {
                            t.failMessage()
                        } else if (e != null) {
                            e.message
                        } else {
                            ""
                        }
                        _errorLiveData.value = message
                    }

                    @Throws(GrtException::class)
                    override fun onSuccess(t: CommunicationLikeListBean) {
                        super.onSuccess(t)
                        // Both PageInfo fields are null when the response has no page block.
                        val pageInfo = PageInfo(t.page?.pageSize, t.page?.totalCount)
                        val listPagedResult = PagedResult(pageInfo = pageInfo, list = t.data)
                        _listLiveData.value = listPagedResult
                    }
                })
        // Registered so that clearDisposables, called from the fragment's onStop, can cancel the
        // request.
        addDisposable(disposable)
    }
}
