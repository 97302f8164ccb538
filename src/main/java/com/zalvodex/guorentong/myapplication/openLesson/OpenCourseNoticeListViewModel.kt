/*
 * Fetches pages of open-course notices and republishes them as LiveData. requestList is reached
 * through the BaseListViewModel paging logic and sends the base class's query id, type, page
 * number and page size to RemoteApi. A successful response is wrapped into a PagedResult for the
 * fragment, and every finished call also publishes a message string.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import api.PageInfo
import api.PagedResult
import api.RemoteApi

import com.zalvodex.guorentong.myapplication.bean.OpenCourseNoticeListResponseBean
import com.zalvodex.guorentong.myapplication.bean.OpenCourseNoticeListResponseData
import com.zalvodex.guorentong.myapplication.common.network.BaseListViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class OpenCourseNoticeListViewModel : BaseListViewModel<OpenCourseNoticeListResponseData>() {

    private val pageLiveData =
        MutableLiveData<PagedResult<OpenCourseNoticeListResponseData>>()
    private val errorLiveData = MutableLiveData<String>()

    fun getErrorMessage(): LiveData<String> {
        return errorLiveData
    }

    fun getPageData(): LiveData<PagedResult<OpenCourseNoticeListResponseData>> {
        return pageLiveData
    }

    override fun requestList() {
        val s = RemoteApi.getOpenCourseNoticeList(
            getListUrl(),
            getListType(),
            getCurrentPage(),
            getPageSize(),
            object :
                BaseObserver<OpenCourseNoticeListResponseBean>(
                    getUiState(),
                    BaseObserver.ERROR_MODEL.NONE,
                    BaseObserver.LOADING_STYLE.NONE
                ) {
                @Throws(GrtException::class)
                override fun onSuccess(t: OpenCourseNoticeListResponseBean) {
                    super.onSuccess(t)
                    val page = t.page
                    // page may be null, in which case PageInfo receives a null size and a null
                    // count.
                    val pageInfo = PageInfo(page?.pageSize, page?.totalCount)
                    // Pairs the page metadata and rows with the page number that was requested.
                    val pagedResult = PagedResult(pageInfo, t.data, getCurrentPage()).apply { state = t.state }
                    pageLiveData.value = pagedResult
                }

                override fun onFailure(
                    data: OpenCourseNoticeListResponseBean?,
                    e: Throwable?
                ) {
                    super.onFailure(data, e)
                    // Prefers the response's own message, then a GrtException's message; any other
                    // failure with no response, such as an ordinary network exception, yields an
                    // empty string. This also runs on success, so errorLiveData is set after good
                    // responses too.
                    val msg = if (data != null) data.message else if (e is GrtException) e.message else ""
                    errorLiveData.value = msg
                }
            })
        // Hands the subscription to the base class along with its other disposables.
        addDisposable(s)
    }

}
