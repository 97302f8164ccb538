/*
 * Loads one page of the current user's points records and publishes it to observers.
 * requestListData builds a JSON body that filters by user id and carries the base class's current
 * page and page size, then sends it through RemoteApi. On success the observer wraps the returned
 * total and items into a PagedResult on pageLiveData. On failure it steps the page counter back
 * and posts an error text on messageLiveData. The page counter is shared with BaseListViewModel,
 * so a failed load changes which page the next request asks for.
 */
package com.zalvodex.guorentong.myapplication.mine.points

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import api.PageInfo
import api.PagedResult
import api.RemoteApi

import app.util.LogUtils2

import com.zalvodex.guorentong.myapplication.MyApplication
import com.zalvodex.guorentong.myapplication.bean.PointsListBean
import com.zalvodex.guorentong.myapplication.bean.PointsListData
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.common.network.BaseListViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class PointsListViewModel : BaseListViewModel<PointsListData>() {

    /**
     * Only this class writes these; the UI sees them through the read-only LiveData getters below.
     */
    private val pageData = MutableLiveData<PagedResult<PointsListData>>()
    private val messageData = MutableLiveData<String>()

    val messageLiveData: LiveData<String>
        get() = messageData

    val pageLiveData: LiveData<PagedResult<PointsListData>>
        get() = pageData

    override fun requestList() {
        LogUtils2.e("PointsListViewModel", "requestListData----")
        val requestJson = buildRequestJson()

        // The subscription is handed to addDisposable, which ties it to this view model's
        // lifetime.
        val disposable = RemoteApi.getPointsList(
            listUrl, listType, requestJson,
            object : BaseObserver<PointsListBean>(
                uiState,
                BaseObserver.ERROR_MODEL.TOAST,
                BaseObserver.LOADING_STYLE.DIALOG
            ) {
                override fun onSuccess(data: PointsListBean) {
                    super.onSuccess(data)
                    // The server total is passed on as text next to the page that was requested,
                    // so a total of 37 becomes "37".
                    val pageInfo = PageInfo(currentPage, data.total.toString())
                    val pageResult = PagedResult(pageInfo, data.data)
                    pageData.value = pageResult
                }

                override fun onFailure(
                    data: PointsListBean?,
                    throwable: Throwable?
                ) {
                    super.onFailure(data, throwable)
                    // Roll back the page that failed to load
                    if (currentPage > 1) {
                        currentPage--
                    }
                    // The body's message is used first, then a GrtException's message; any other
                    // throwable leaves the empty string.
                    var msg: String? = ""
                    if (data != null) {
                        msg = data.message
                    } else if (throwable is GrtException) {
                        msg = throwable.message
                    }
                    messageData.value = msg!!
                }
            }
        )

        addDisposable(disposable)
    }

    /**
     * Produces a body of the form
     * {"condition":[{"column_name":"user_id","values":["<id>"],"column_type":1}],"page_num":n,"page_size":m},
     * with the id sent as text in a one-element array. A JSONException is only printed, so
     * whatever was filled in by then is still serialized and returned.
     */
    private fun buildRequestJson(): String {
        val userId = User.getInstance().getId(MyApplication.getInstance())
        val requestJson = JSONObject()
        try {
            val conditionsArray = JSONArray()
            val conditionObj = JSONObject()
            val valuesArray = JSONArray()
            valuesArray.put(userId.toString())
            conditionObj.put("column_name", "user_id")
            conditionObj.put("values", valuesArray)
            conditionObj.put("column_type", 1)
            conditionsArray.put(conditionObj)
            requestJson.put("condition", conditionsArray)
            requestJson.put("page_num", this.currentPage)
            requestJson.put("page_size", this.pageSize)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return requestJson.toString()
    }
}
