/*
 * The user's to-dos, a page at a time (pageNum, pageSize): each page goes to listLiveData, a
 * failure's message to errorLiveData.
 */
package com.zalvodex.guorentong.myapplication.mine.notice.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.PageInfo
import api.PagedResult
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.bean.SystemMessageListResponseBean
import com.zalvodex.guorentong.myapplication.bean.SystemMessageListResponseData
import com.zalvodex.guorentong.myapplication.common.network.BaseListViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

class TodoListViewModel : BaseListViewModel<SystemMessageListResponseData>() {
    private val list = MutableLiveData<PagedResult<SystemMessageListResponseData>>()
    private val error = MutableLiveData<String>()

    val listLiveData: LiveData<PagedResult<SystemMessageListResponseData>>
        get() = list
    val errorLiveData: LiveData<String>
        get() = error

    fun loadFirstPage(url: String) {
        // Starts paging at url, with null as loadData's second argument.
        loadData(url, null)
    }

    override fun requestList() {
        addDisposable(RemoteApi.getSystemMessageList(listUrl, currentPage, pageSize,
            object : BaseObserver<SystemMessageListResponseBean>(uiState, errorModel, loadingStyle) {
                override fun onSuccess(t: SystemMessageListResponseBean) {
                    super.onSuccess(t)
                    // A reply without page info gets the current page size and a total of "0"; the
                    // result also carries the page number it answers.
                    list.value = PagedResult(t.page ?: PageInfo(pageSize, "0"), t.data, currentPage)
                }

                override fun onFailure(t: SystemMessageListResponseBean?, e: Throwable?) {
                    super.onFailure(t, e)
                    // The page that failed is asked again by the next loadMore.
                    if (currentPage > firstPageNo) {
                        // With a first page of 1, page 1 failing stays at 1 and page 4 failing
                        // drops to 3.
                        currentPage -= 1
                    }
                    // Uses the reply's message field rather than failMessage(), then the
                    // exception's, then "", so errorLiveData always fires.
                    error.value = t?.message ?: e?.message ?: ""
                }
            }))
    }
}
