/*
 * Sends one record-count sync request and exposes its outcome through two LiveData streams.
 * requestOpenTiming calls RemoteApi.syncRecordCount with an observer that reports errors as toasts
 * and shows no loading indicator. On success the response is published to openTimingData, and on
 * failure a message is published to errorMessageData. The subscription is registered with
 * addDisposable.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.ApiResponse
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class OpenTimingViewModel : BaseNetViewModel() {
    private val openTimingData = MutableLiveData<ApiResponse>()
    private val errorMessageData = MutableLiveData<String>()
    fun getErrorMessageData(): LiveData<String> {
        return errorMessageData
    }


    fun getOpenTimingData(): LiveData<ApiResponse> {
        return openTimingData
    }

    fun requestOpenTiming(
        url: String,
        courseId: String, showPraise: Int
    ) {
        val observable = RemoteApi.syncRecordCount(url, courseId, showPraise, object : BaseObserver<ApiResponse>(
            getUiState(),
            BaseObserver.ERROR_MODEL.TOAST,
            BaseObserver.LOADING_STYLE.NONE
        ) {
            override fun onFailure(apiResponse: ApiResponse?, t: Throwable?) {
                super.onFailure(apiResponse, t)
                // The failure message is chosen in order: the server response message, then a
                // GrtException's own message, then a fixed network-unavailable text for any other
                // throwable, else an empty string.
                val msg: String? = if (apiResponse != null) {
                    apiResponse.message
                } else if (t != null) {
                    if (t is GrtException) {
                        t.message
                    } else {
                        "当前网络不可用，请检查你的网络"
                    }
                } else {
                    ""
                }

                // Using value rather than postValue means these callbacks must run on the main
                // thread.
                errorMessageData.value = msg!!
            }

            override fun onSuccess(t: ApiResponse) {
                super.onSuccess(t)
                openTimingData.value = t
            }
        })
        addDisposable(observable)
    }
}
