package com.zalvodex.guorentong.myapplication.project.courseandtest

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.bean.CourseAndTestListResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

/**
 * Pages through an item's courses with their post-course tests. requestList starts over from page
 * one with the given filter; refresh repeats the first page of that filter and loadMore fetches
 * the next page while there is one. setAdapterData puts a page into the adapter.
 */
class CourseAndTestListViewModel : BaseNetViewModel() {
    private val responseData = MutableLiveData<CourseAndTestListResponseBean>()
    private val errorData = MutableLiveData<String>()
    private var url = ""
    private var itemId = ""
    private var segmentId = ""
    private var moduleCode: String? = null
    private var pageNum = 1
    private var hasMore = false
    private var loading = false

    fun getResponseData(): LiveData<CourseAndTestListResponseBean> = responseData

    fun getErrorData(): LiveData<String> = errorData

    fun requestList(url: String, itemId: String, segmentId: String, moduleCode: String?) {
        this.url = url
        this.itemId = itemId
        this.segmentId = segmentId
        this.moduleCode = moduleCode
        request(1, BaseObserver.LOADING_STYLE.LAYOUT)
    }

    fun refresh() {
        request(1, BaseObserver.LOADING_STYLE.NONE)
    }

    fun loadMore() {
        if (hasMore && !loading) request(pageNum + 1, BaseObserver.LOADING_STYLE.NONE)
    }

    private fun request(page: Int, style: BaseObserver.LOADING_STYLE) {
        if (url.isEmpty()) return
        loading = true
        addDisposable(RemoteApi.getCourseAndTestList(url, itemId, segmentId, moduleCode ?: "", page, CourseAndTestActivity.DEFAULT_COUNT,
            object : BaseObserver<CourseAndTestListResponseBean>(uiState, BaseObserver.ERROR_MODEL.TOAST, style) {
                override fun onSuccess(t: CourseAndTestListResponseBean) {
                    super.onSuccess(t)
                    loading = false
                    pageNum = page
                    responseData.value = t
                }

                override fun onFailure(bean: CourseAndTestListResponseBean?, e: Throwable?) {
                    super.onFailure(bean, e)
                    loading = false
                    errorData.value = bean?.message ?: e?.message ?: ""
                }
            }))
    }

    /** The first page replaces the adapter's rows, a later one is added below them. */
    fun setAdapterData(adapter: CourseAndTestAdapter, bean: CourseAndTestListResponseBean) {
        val rows = bean.data?.list.orEmpty()
        if (pageNum == 1) adapter.setData(rows) else adapter.addData(rows)
        hasMore = adapter.itemCount < (bean.data?.totalCount ?: 0)
        adapter.setLoadState(if (hasMore) CourseAndTestAdapter.STATE_IDLE else CourseAndTestAdapter.STATE_ALL_LOADED)
    }
}
