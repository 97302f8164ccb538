/*
 * Loads homework items for the member, task type, class and class course given in the route
 * parameters, derives each item's state, regroups the page by courseId and publishes it.
 * requestList fixes the page size at 50 and calls the remote API. On success, every item gets a
 * homeworkState from comparing the device clock with its start and end timestamps. Each item also
 * gets a type of 0 or 1, depending on whether it opens its course group. onResult posts error text
 * to errorMessage and steps the page counter back.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel

import app.util.CommonUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zalvodex.guorentong.myapplication.bean.TeamProjectHomeworkListResponseBean
import com.zalvodex.guorentong.myapplication.bean.TeamProjectHomeworkListResponseData
import com.zalvodex.guorentong.myapplication.common.network.BaseListViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

import api.PagedResult
import api.PageInfo
import api.RemoteApi

import app.util.UrlRouter

import java.util.ArrayList

class HomeworkListViewModel : BaseListViewModel<TeamProjectHomeworkListResponseData>() {

    val dataResult = MutableLiveData<PagedResult<TeamProjectHomeworkListResponseData>>()
    fun observeDataResult(): LiveData<PagedResult<TeamProjectHomeworkListResponseData>> {
        return dataResult
    }

    val errorMessage = MutableLiveData<String>()
    fun observeErrorMessage(): LiveData<String> {
        return errorMessage
    }

    override fun requestList() {
        // url参数：memberId、taskType、classId、classCourseId
        val requestParams: MutableList<String>? = getRequestParams()
        val paramMap = UrlRouter.getInstance().parseParams(requestParams)
        val currUserId = paramMap["memberId"]
        val taskType = paramMap["taskType"]
        val classId = paramMap["classId"]
        val classCourseId = paramMap["classCourseId"]

        // Forced on every request, overriding any page size set earlier.
        setPageSize(50)
        addDisposable(
            RemoteApi.getTeamProjectHomeworkList(
                getListUrl(),
                currUserId,
                taskType,
                classId,
                classCourseId,
                getCurrentPage(),
                getPageSize(),
                object : BaseObserver<TeamProjectHomeworkListResponseBean>(
                    uiState,
                    getErrorModel(),
                    getLoadingStyle()
                ) {
                    override fun onFailure(
                        data: TeamProjectHomeworkListResponseBean?,
                        e: Throwable?
                    ) {
                        super.onFailure(data, e)
                        // Decrements the page counter only when it is above 1.
                        if (getCurrentPage() > 1) {
                            setCurrentPage(getCurrentPage() - 1)
                        }

                        // Uses the response message when a body exists, otherwise a GrtException's
                        // message, and an empty string for anything else.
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

                    override fun onSuccess(data: TeamProjectHomeworkListResponseBean) {
                        super.onSuccess(data)
                        val pageInfo =
                            PageInfo(data.page?.pageSize, data.page?.totalCount)
                        // 分组排序
                        val list = data.data
                        // mutableMapOf keeps insertion order. Groups therefore come out in the
                        // order each courseId first appears, and items keep their original order
                        // within a group.
                        val tmpTreeMap =
                            mutableMapOf<String, ArrayList<TeamProjectHomeworkListResponseData>>()
                        list?.forEach {
                            // 作业开始和结束时间戳
                            val startTimeStr: String = it.startTime ?: ""
                            val endTimeStr: String = it.endTime ?: ""
                            var startTimeStamp: Long
                            var endTimeStamp: Long

                            // Both strings must be non-blank before any comparison. They are
                            // parsed with toLong, which throws NumberFormatException on
                            // non-numeric text, and compared with System.currentTimeMillis, so
                            // they are read as epoch milliseconds from the device clock.
                            if (!CommonUtils.isEmpty(startTimeStr) &&
                                !CommonUtils.isEmpty(endTimeStr)
                            ) {
                                startTimeStamp = startTimeStr.toLong()
                                endTimeStamp = endTimeStr.toLong()
                                val currTimeStamp = System.currentTimeMillis()
                                // 设置作业状态 0-未开始 1-进行中 2-已截止
                                when {
                                    // Equality with start or end falls through to the else branch,
                                    // giving state 1. With start 1000 and end 2000, a current time
                                    // of 500 gives 0, 1500 gives 1 and 2500 gives 2.
                                    currTimeStamp < startTimeStamp -> {
                                        // 未开始
                                        it.homeworkState = 0
                                    }
                                    currTimeStamp > endTimeStamp -> {
                                        // 已截止
                                        it.homeworkState = 2
                                    }
                                    else -> {
                                        // 进行中
                                        it.homeworkState = 1
                                    }
                                }
                            } else {
                                // 开始或结束时间为空时，任务状态为进行中
                                it.homeworkState = 1
                            }
                            // 按courseId分组，每组第一条type为0，其余为1
                            val courseId: String = it.courseId ?: ""
                            // The page's first item and the first item of each new courseId open a
                            // group with type 0, and later items of a known courseId get type 1. A
                            // null courseId is grouped under the empty string. For courseIds A, B,
                            // A, the types are 0, 0, 1 and the output order is A(0), A(1), B(0).
                            if (tmpTreeMap.isEmpty()) {
                                val tmpList =
                                    arrayListOf<TeamProjectHomeworkListResponseData>()
                                it.type = 0
                                tmpList.add(it)
                                tmpTreeMap[courseId] = tmpList
                            } else if (tmpTreeMap.containsKey(courseId)) {
                                val tmpList = tmpTreeMap[courseId]
                                it.type = 1
                                tmpList?.add(it)
                            } else {
                                val tmpList =
                                    arrayListOf<TeamProjectHomeworkListResponseData>()
                                it.type = 0
                                tmpList.add(it)
                                tmpTreeMap[courseId] = tmpList
                            }
                        }
                        // 构造完成赋值到结果数组
                        val resultList = arrayListOf<TeamProjectHomeworkListResponseData>()
                        // Groups are flattened in map order. Grouping restarts for every response,
                        // so a courseId that spans two pages starts again with type 0 on the later
                        // page.
                        if (tmpTreeMap.isNotEmpty()) {
                            for (item in tmpTreeMap) {
                                if (item.value.isNotEmpty()) {
                                    resultList.addAll(item.value)
                                }
                            }
                        }
                        // The regrouped list replaces data.data in the result, while the paging
                        // info still comes from the response.
                        val result = PagedResult(pageInfo, resultList)
                        dataResult.value = result
                    }
                }
            )
        )
    }
}
