/*
 * Submits a timed learning record for a course video and publishes either the server response or
 * an error message as LiveData. The observer is handed to RemoteApi.submitTimedRecord, and the
 * returned value is registered through addDisposable so the request ends with the view model.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.ApiResponse
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

class AddCoursewareMemTimeViewModel : BaseNetViewModel() {

    private val _responseLiveData = MutableLiveData<ApiResponse>()
    val responseLiveData: LiveData<ApiResponse> = _responseLiveData

    private val _messageLiveData = MutableLiveData<String?>()
    val messageLiveData: LiveData<String?> = _messageLiveData

    fun requestAddCourseware(
        url: String,
        memberId: String,
        courseId: String,
        videoId: String,
        opType: Int,
        timestamp: Long,
        source: Int
    ) {
        // getUiState() lets BaseObserver drive the loading dialog and the error toast selected below.
        val t = getUiState()
        val observable = RemoteApi.submitTimedRecord(
            url,
            memberId,
            courseId,
            videoId,
            opType,
            timestamp,
            source,
            object :
                BaseObserver<ApiResponse>(t, BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG) {
                override fun onFailure(response: ApiResponse?, e: Throwable?) {
                    super.onFailure(response, e)
                    // Error text comes first from the response's failMessage(), then from the
                    // throwable's message, which may be null (hence the nullable LiveData). It is
                    // an empty string when neither exists.
                    _messageLiveData.value = if (response != null) {
                        response.failMessage()
                    } else if (e != null) {
                        e.message
                    } else {
                        ""
                    }
                }

                override fun onSuccess(t: ApiResponse) {
                    super.onSuccess(t)
                    _responseLiveData.value = t
                }
            })
        addDisposable(observable)
    }

}
