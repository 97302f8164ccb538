/*
 * Loads the list of units the user has applied to join, page by page, and hands each page to a
 * SwipeRecyclerView. refresh, reload and loadMore set pageIndex and choose a load type, and
 * requestApplyJoinedUnits maps that type to the BaseObserver's error and loading styles. A failed
 * later page rolls pageIndex back. showPage, called with a received response, uses pageIndex to
 * decide whether the data replaces the list or is appended to it.
 */
package com.zalvodex.guorentong.myapplication.mine.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.bean.ApplyJoinedUnitsResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.widget.recyclerview.SwipeRecyclerView

class ApplyJoinedUnitsViewModel : BaseNetViewModel() {

    /**
     * pageIndex is 1-based and always holds the page of the latest request, or the previous page
     * after a failed loadMore.
     */
    var pageIndex = 1
    var pageSize = 10
    private var loadType = 1

    fun refresh(url: String) {
        loadType = 1
        pageIndex = 1
        requestApplyJoinedUnits(pageIndex, url, 1)
    }

    fun loadMore(url: String) {
        // loadMore increments pageIndex before requesting; for example, going from page 1 to page
        // 2 requests page 2.
        loadType = 3
        pageIndex += 1
        requestApplyJoinedUnits(pageIndex, url, 3)
    }

    fun reload(url: String) {
        loadType = 2
        pageIndex = 1
        requestApplyJoinedUnits(pageIndex, url, loadType)
    }

    fun requestApplyJoinedUnits(page: Int, url: String, type: Int = 1) {
        var errorType = BaseObserver.ERROR_MODEL.LAYOUT
        var loadingType = BaseObserver.LOADING_STYLE.LAYOUT
        // The types are 1 for layout error with layout loading, 2 for layout error with no loading
        // indicator, and 3 for no error UI and no loading indicator. Any other value keeps the
        // defaults of type 1.
        when (type) {
            1 -> {
                errorType = BaseObserver.ERROR_MODEL.LAYOUT
                loadingType = BaseObserver.LOADING_STYLE.LAYOUT
            }

            2 -> {
                errorType = BaseObserver.ERROR_MODEL.LAYOUT
                loadingType = BaseObserver.LOADING_STYLE.NONE
            }

            3 -> {
                errorType = BaseObserver.ERROR_MODEL.NONE
                loadingType = BaseObserver.LOADING_STYLE.NONE
            }
        }
        val disposable = RemoteApi.getApplyJoinedUnits(
            url,
            page,
            pageSize,
            object : BaseObserver<ApplyJoinedUnitsResponseBean>(
                getUiState(),
                errorType,
                loadingType,
            ) {
                override fun onFailure(bean: ApplyJoinedUnitsResponseBean?, error: Throwable?) {
                    super.onFailure(bean, error)
                    // Undoes loadMore's increment so the next loadMore retries the same page. For
                    // example, if page 3 fails, pageIndex returns to 2 and the next loadMore
                    // requests 3 again. First-page failures leave pageIndex at 1.
                    if (page > 1 && pageIndex == page) {
                        pageIndex--
                    }
                    val text = if (bean != null) {
                        // The bean's failMessage is preferred, then the throwable's message, then
                        // an empty string.
                        bean.failMessage()
                    } else if (error != null) {
                        error.message
                    } else {
                        ""
                    }
                    _message.value =
                        text
                }

                override fun onSuccess(t: ApplyJoinedUnitsResponseBean) {
                    super.onSuccess(t)
                    _result.value =
                        t
                }
            })
        // The Disposable returned by RemoteApi is tracked with the view model's other
        // subscriptions.
        addDisposable(disposable)
    }

    fun showPage(swipeRecyclerView: SwipeRecyclerView, res: ApplyJoinedUnitsResponseBean) {
        // totalCount is a string parsed with Integer.parseInt; when page or totalCount is null,
        // nothing is shown, and a non-numeric value makes parseInt throw NumberFormatException.
        val totalCount = res.page?.totalCount
        if (totalCount != null) {
            val count = Integer.parseInt(totalCount)
            // The choice depends on the current pageIndex, not on the page the response came from,
            // so showPage should be called with the latest request's response.
            if (pageIndex == 1) {
                swipeRecyclerView.setFirstData(res.data, count)
            } else {
                swipeRecyclerView.setLoadMoreData(res.data, count)
            }
        }
    }

    private val _result = MutableLiveData<ApplyJoinedUnitsResponseBean>()
    val result: LiveData<ApplyJoinedUnitsResponseBean>
        get() = _result

    private val _message = MutableLiveData<String>()
    val message: LiveData<String>
        get() = _message
}
