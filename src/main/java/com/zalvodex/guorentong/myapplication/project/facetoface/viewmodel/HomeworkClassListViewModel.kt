/*
 * Loads a page of classes for the homework task template and member taken from the route
 * parameters. Each page is published to dataResult and error text to errorMessage. requestList
 * forces the page size to 50, then calls the remote list API with the base class's token and
 * current page. The BaseObserver shares uiState and the base class's error and loading settings.
 * Successful responses are wrapped unchanged together with their paging info.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zalvodex.guorentong.myapplication.bean.HomeworkClassListBean
import com.zalvodex.guorentong.myapplication.bean.HomeworkClassListData
import com.zalvodex.guorentong.myapplication.common.network.BaseListViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

import api.PagedResult
import api.PageInfo
import api.RemoteApi

import app.util.UrlRouter

class HomeworkClassListViewModel : BaseListViewModel<HomeworkClassListData>() {

    val dataResult = MutableLiveData<PagedResult<HomeworkClassListData>>()
    fun observeDataResult(): LiveData<PagedResult<HomeworkClassListData>> {
        return dataResult
    }

    val errorMessage = MutableLiveData<String>()
    fun observeErrorMessage(): LiveData<String> {
        return errorMessage
    }

    override fun requestList() {
        val requestParams: MutableList<String>? = getRequestParams()
        val paramMap = UrlRouter.getInstance().parseParams(requestParams)
        val currUserId = paramMap["memberId"]
        val taskTemplateId = paramMap["taskTemplateId"]

        // Set on every call just before the request, so this request always asks for 50 items
        // whatever size was set earlier.
        setPageSize(50)
        addDisposable(
            RemoteApi.getHomeworkClassList(
                getListUrl(),
                currUserId,
                taskTemplateId,
                getCurrentPage(),
                getPageSize(),
                object : BaseObserver<HomeworkClassListBean>(
                    uiState,
                    getErrorModel(),
                    getLoadingStyle()
                ) {
                    override fun onFailure(
                        data: HomeworkClassListBean?,
                        e: Throwable?
                    ) {
                        super.onFailure(data, e)
                        // On any page beyond the first, the counter drops by one; page 1 is left
                        // alone.
                        if (getCurrentPage() > 1) {
                            setCurrentPage(getCurrentPage() - 1)
                        }

                        // Message precedence is the response body first, then a GrtException's
                        // message, otherwise an empty string.
                        val errorMsg = when {
                            data != null -> {
                                data.message
                            }
                            e is GrtException -> {
                                e.message
                            }
                            else -> {
                                ""
                            }
                        }
                        errorMessage.value = errorMsg
                    }

                    override fun onSuccess(data: HomeworkClassListBean) {
                        super.onSuccess(data)
                        // Page size and total count come from the optional page block and may be
                        // null. The item list is passed through without changes.
                        val pageInfo =
                            PageInfo(data.page?.pageSize, data.page?.totalCount)
                        val result = PagedResult(pageInfo, data.data)
                        dataResult.value = result
                    }
                }
            )
        )
    }
}
