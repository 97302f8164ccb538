/*
 * Loads one page of lesson articles and publishes it as a PagedResult, plus a message each time a
 * request finishes. requestList reads classids and keywords from getRequestParams() and asks
 * RemoteApi for the page at currentPage with getPageSize(). BaseObserver drives the loading dialog
 * and toasts errors through getUiState().
 */
package com.zalvodex.guorentong.myapplication.project.mediaplayer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.PageInfo
import api.PagedResult
import api.RemoteApi
import app.util.UrlRouter
import com.zalvodex.guorentong.myapplication.bean.LessonArticleListBean
import com.zalvodex.guorentong.myapplication.bean.LessonArticleListData
import com.zalvodex.guorentong.myapplication.common.network.BaseListViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

class LessonArticleListViewMode : BaseListViewModel<LessonArticleListData>(){

    private val errorMessage = MutableLiveData<String>()
    val getErrorMessage: LiveData<String>
        get() = errorMessage
    private val pageData = MutableLiveData<PagedResult<LessonArticleListData>>()

    val getPageData: LiveData<PagedResult<LessonArticleListData>>
        get() = pageData

    override fun requestList() {

        //解析请求参数
        var params = UrlRouter.getInstance().parseParams(getRequestParams())
        val classids = params["classids"]
        val keywords = params["keywords"]

        addDisposable(
            RemoteApi.getLessonArticleList(getListUrl(), classids,keywords,currentPage,getPageSize(),object : BaseObserver<LessonArticleListBean>(getUiState(),
                BaseObserver.ERROR_MODEL.TOAST,BaseObserver.LOADING_STYLE.DIALOG) {
                override fun onSuccess(t: LessonArticleListBean) {
                    super.onSuccess(t)

                    // The server's totalpage and total count become the PageInfo paired with this
                    // page's list.
                    val pageInfo = PageInfo(t.totalpage, t.total.toString())
                    val pagedResult = PagedResult(pageInfo, t.list)
                    pageData.value = pagedResult
                }

                override fun onFailure(bean: LessonArticleListBean?, e: Throwable?) {
                    super.onFailure(bean, e)
                    // If the page counter has run past the last page, it steps back by one. For
                    // example, currentPage 5 with totalPage 4 becomes 4, so the next load asks for
                    // a page that exists.
                    if (currentPage > maxPage) {
                        currentPage= currentPage-1
                    }
                    // The message is the bean's failMessage if there is a bean, otherwise the
                    // throwable's message, otherwise empty; it is posted whenever onResult runs.
                    val msg = if (bean != null) bean.failMessage() else if (e != null) e.message else ""
                    errorMessage.value = msg ?: ""
                }
            }))
    }
}
