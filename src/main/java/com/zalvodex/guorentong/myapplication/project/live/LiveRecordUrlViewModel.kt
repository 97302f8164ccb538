/*
 * Fetches a live-record playback URL through RemoteApi and exposes only the URL string, plus a
 * separate failure message, as read-only LiveData returned by the two getter functions.
 * requestLiveRecordUrl passes a BaseObserver tied to the shared net UI state into the call, and
 * the disposable it gets back is registered with the base view model through addDisposable.
 */
package com.zalvodex.guorentong.myapplication.project.live

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.bean.LiveRecordUrlResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class LiveRecordUrlViewModel : BaseNetViewModel() {
    private val recordUrl = MutableLiveData<String>()
    private val errorMessage = MutableLiveData<String>()

    fun getRecordUrl(): LiveData<String> {
        return recordUrl
    }

    fun getErrorMessage(): LiveData<String> {
        return errorMessage
    }

    fun requestLiveRecordUrl(url: String, sourceType: String, recordId: String, sourceId: String) {
        val disposable = RemoteApi.getLiveRecordUrl(url, sourceType, recordId, sourceId,
            object : BaseObserver<LiveRecordUrlResponseBean>(getUiState(), BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG) {
                override fun onSuccess(response: LiveRecordUrlResponseBean) {
                    super.onSuccess(response)
                    // Only the nested url reaches observers, and the rest of the response is
                    // dropped.
                    recordUrl.value = response.data.url
                }

                override fun onFailure(response: LiveRecordUrlResponseBean?, e: Throwable?) {
                    // super runs first, so BaseObserver's shared failure handling happens before
                    // the local message is posted.
                    super.onFailure(response, e)
                    // The body's message wins, then a GrtException's message, then an empty
                    // string. For example, any other throwable with no body posts an empty string.
                    val message = if (response != null) {
                        response.message
                    } else if (e is GrtException) {
                        e.message
                    } else {
                        ""
                    }
                    errorMessage.value = message
                }
            })
        addDisposable(disposable)
    }
}
