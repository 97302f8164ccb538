/*
 * Loads the user's system messages a page at a time for NoticeActivity and marks one read on the
 * server; a failed page steps the page number back and posts its message.
 */
package com.zalvodex.guorentong.myapplication.mine.notice.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.ApiResponse
import api.PageInfo
import api.PagedResult
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.bean.SystemMessageListResponseBean
import com.zalvodex.guorentong.myapplication.bean.SystemMessageListResponseData
import com.zalvodex.guorentong.myapplication.common.network.BaseListViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

/**
 * requestList is the per-page hook of BaseListViewModel; it reads the url, page number and page
 * size held there and answers on result or error.
 */
class SystemMessageListViewModel : BaseListViewModel<SystemMessageListResponseData>() {
    private val result = MutableLiveData<PagedResult<SystemMessageListResponseData>>()
    private val error = MutableLiveData<String>()

    fun getResultLiveData(): LiveData<PagedResult<SystemMessageListResponseData>> = result
    fun getErrorLiveData(): LiveData<String> = error

    override fun requestList() {
        addDisposable(RemoteApi.getSystemMessageList(getListUrl(), getCurrentPage(), getPageSize(),
            object : BaseObserver<SystemMessageListResponseBean>(getUiState(), BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.NONE) {
                override fun onSuccess(t: SystemMessageListResponseBean) {
                    super.onSuccess(t)
                    // A reply without page info still publishes, with a PageInfo of two nulls; the
                    // data list is passed on as it came.
                    result.value = PagedResult(PageInfo(t.page?.pageSize, t.page?.totalCount), t.data)
                }

                override fun onFailure(t: SystemMessageListResponseBean?, e: Throwable?) {
                    super.onFailure(t, e)
                    // A failed later page steps back so the next load asks for it again: page 3
                    // failing leaves the current page at 2; a failed first page stays where it is.
                    if (getCurrentPage() > getFirstPageNo()) setCurrentPage(getCurrentPage() - 1)
                    // Server message first, then the exception's, then an empty string, so the
                    // error observer is always called.
                    error.value = t?.failMessage() ?: e?.message ?: ""
                }
            }))
    }

    /**
     * The observer overrides nothing and shows no error, so the answer is dropped; NoticeActivity
     * has already greyed the row.
     */
    fun markRead(url: String, msgId: String) {
        addDisposable(RemoteApi.markMessageRead(url, msgId,
            object : BaseObserver<ApiResponse>(getUiState(), BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.NONE) {}))
    }
}
