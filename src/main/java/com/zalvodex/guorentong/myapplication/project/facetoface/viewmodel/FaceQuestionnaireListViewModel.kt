/*
 * Loads one page of face-to-face questionnaires for the project, class and member named in the
 * route parameters, and publishes it through LiveData. requestList reads the parameters and calls
 * the paged remote API with the base class's token, page and page size. It hands a BaseObserver
 * the shared uiState. On success, each item's answerState is derived from the server's current
 * time and the item's start and end timestamps, and then the page is posted to dataResult.
 * onResult posts a message to errorMessage and steps the page counter back.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zalvodex.guorentong.myapplication.bean.FaceQuestionnaireListResponseBean
import com.zalvodex.guorentong.myapplication.bean.FaceQuestionnaireListResponseData
import com.zalvodex.guorentong.myapplication.common.network.BaseListViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

import api.PagedResult
import api.PageInfo
import api.RemoteApi

import app.util.UrlRouter

class FaceQuestionnaireListViewModel : BaseListViewModel<FaceQuestionnaireListResponseData>() {

    /**
     * Receives each successfully loaded page, with answerState already filled in; observers read
     * it as a read-only LiveData through observeDataResult.
     */
    val dataResult = MutableLiveData<PagedResult<FaceQuestionnaireListResponseData>>()
    fun observeDataResult(): LiveData<PagedResult<FaceQuestionnaireListResponseData>> {
        return dataResult
    }

    /**
     * Set from onResult to one of three values: the response's message, a GrtException's message,
     * or an empty string.
     */
    val errorMessage = MutableLiveData<String>()
    fun observeErrorMessage(): LiveData<String> {
        return errorMessage
    }

    /**
     * Keys missing from the parsed parameters come back as null and are passed to the API
     * unchanged.
     */
    override fun requestList() {
        val requestParams: MutableList<String>? = getRequestParams()
        val paramMap = UrlRouter.getInstance().parseParams(requestParams)
        val currUserId = paramMap["memberId"]
        val classId = paramMap["classId"]
        val projectId = paramMap["projectId"]

        addDisposable(
            RemoteApi.getFaceQuestionnaireListByPage(
                getListUrl(),
                projectId,
                classId,
                currUserId,
                getCurrentPage(),
                getPageSize(),
                object : BaseObserver<FaceQuestionnaireListResponseBean>(
                    uiState,
                    getErrorModel(),
                    getLoadingStyle()
                ) {
                    override fun onFailure(
                        data: FaceQuestionnaireListResponseBean?,
                        e: Throwable?
                    ) {
                        super.onFailure(data, e)
                        // Steps the page counter back by one only when it is above 1, so page 1 is
                        // the floor.
                        if (getCurrentPage() > 1) {
                            setCurrentPage(getCurrentPage() - 1)
                        }

                        // A response body takes priority over the exception. Any other throwable,
                        // or no data at all, yields an empty string.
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

                    override fun onSuccess(data: FaceQuestionnaireListResponseBean) {
                        super.onSuccess(data)
                        // Page size and total count may both be null when the response carries no
                        // page block.
                        val pageInfo =
                            PageInfo(data.page?.pageSize, data.page?.totalCount)
                        // 当前时间戳
                        val currTime: Long = data.extra?.currTime ?: 0
                        val list = data.data
                        if (list?.isNotEmpty() == true) {
                            for (item in list) {
                                // 开始时间戳和结束时间戳，answerState 0：未开始 1：进行中 2：已结束
                                val startTime = item.startTime ?: 0
                                val endTime = item.endTime ?: 0

                                // 开始时间和结束时间都大于0为有效时间
                                val hasValidTime =
                                    startTime > 0 && endTime > 0

                                // Both timestamps must be positive. With currTime 150, startTime
                                // 100 and endTime 200, the item is in progress (1). With currTime
                                // 250, it has ended (2). With extra missing, currTime is 0, so a
                                // startTime of 100 means not started (0).
                                if (hasValidTime) {
                                    when {
                                        // 当前时间早于开始时间
                                        currTime >= 0 && currTime < startTime -> {
                                            // A negative currTime fails this test and matches none
                                            // of the other branches either, so answerState is left
                                            // as received.
                                            item.answerState = 0
                                        }
                                        // 当前时间在开始时间和结束时间之间
                                        currTime in startTime..endTime -> {
                                            // The range is inclusive, so a currTime equal to
                                            // startTime or endTime counts as in progress.
                                            item.answerState = 1
                                        }
                                        // 当前时间大于结束时间
                                        currTime > endTime -> {
                                            item.answerState = 2
                                        }
                                    }
                                } else {
                                    // 无有效时间时
                                    item.answerState = 1
                                }
                            }
                        }

                        // Items were updated in place, so data.data already carries the derived
                        // answerState values.
                        val result = PagedResult(pageInfo, data.data)
                        dataResult.value = result
                    }
                }
            )
        )
    }
}
