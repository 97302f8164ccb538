/*
 * Loads one page of units for a project through RemoteApi and publishes it as a PagedResult, with
 * failure text in a separate stream. BaseListViewModel drives requestList. The query parameters
 * come from getParams and are parsed by UrlRouter. The base class owns the page counter, and this
 * class rolls the counter back when a request fails. A loading dialog is shown while the request
 * runs, and errors are shown as a layout.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zalvodex.guorentong.myapplication.bean.UnitListData
import com.zalvodex.guorentong.myapplication.bean.UnitListResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseListViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import app.util.UrlRouter
import api.PageInfo
import api.PagedResult
import api.RemoteApi

class UnitListViewModel : BaseListViewModel<UnitListData>() {
    private val pageData = MutableLiveData<PagedResult<UnitListData>>()
    private val messageData = MutableLiveData<String>()

    fun getMessageData(): LiveData<String> = messageData
    fun getPageData() = pageData
    /**
     * Uses the base class's parameters and account id; the observer's subscription goes to
     * addDisposable so it is released with the view model.
     */
    override fun requestList() {

        val requestMap = UrlRouter.getInstance().parseParams(getRequestParams())
        val projectId = requestMap["projectId"]
        // projectId stays null when the parameter is missing, while unitName falls back to an
        // empty string.
        val unitName = requestMap["unitName"] ?: ""
        val accountId = getListUrl()
        addDisposable(
            RemoteApi.getUnitList(accountId, projectId, unitName,
                object :
                    BaseObserver<UnitListResponseBean<Any?>>(
                        getUiState(),
                        BaseObserver.ERROR_MODEL.LAYOUT,
                        BaseObserver.LOADING_STYLE.DIALOG
                    ) {
                    override fun onFailure(baseResponse: UnitListResponseBean<Any?>?, e: Throwable?) {
                        super.onFailure(baseResponse, e)
                        // 请求失败时回退到前一页
                        if (getCurrentPage() > getFirstPageNo()) {
                            setCurrentPage(getCurrentPage() - 1)
                        }
                        val message = if (baseResponse != null) {
                            baseResponse.failMessage()
                        } else if (e != null) {
                            e.message
                        } else {
                            ""
                        }
                        messageData.value = message ?: ""
                    }

                    override fun onSuccess(t: UnitListResponseBean<Any?>) {
                        super.onSuccess(t)
                        // Page size and total count are read from the page block and are both null
                        // when that block is absent; the rows are passed through unchanged.
                        val pageInfo = PageInfo(t.page?.pageSize, t.page?.totalCount)
                        val pageT = PagedResult(pageInfo, t.data)
                        pageData.value = pageT


                    }

                })
        )

    }


}
