/*
 * Sends one request through RemoteApi.removeRecord for a url and exposes its outcome as two
 * LiveData streams. The observer is built from the base model's state, with toast errors and a
 * dialog loading style, and the returned value is passed to add(). onSuccess publishes the
 * ApiResponse on response, while onResult publishes a text on message for every outcome.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.tjzj

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import api.ApiResponse
import api.RemoteApi

import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class TjzjCardAuthenticationViewModel: BaseNetViewModel() {
    private val tag = "TjzjCardAuthenticationViewModel"

    private val responseData: MutableLiveData<ApiResponse> = MutableLiveData<ApiResponse>()
    private val messageData: MutableLiveData<String> = MutableLiveData<String>()

    val response: LiveData<ApiResponse>
        get() = responseData

    val message: LiveData<String>
        get() = messageData

    fun requestTjzjCardAuthentication(url:String) {
        val model = RemoteApi.removeRecord(url, object : BaseObserver<ApiResponse>(getUiState(), BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG) {
            override fun onFailure(t: ApiResponse?, e: Throwable?) {
                super.onFailure(t, e)
                // The text is chosen in this order: the response's message, a GrtException's
                // message, the fixed network-unavailable text for any other throwable, or an empty
                // string. For example, an IOException with no response yields the fixed text.
                val message = if (t != null) {
                    t.message
                } else if (e != null) {
                    if (e is GrtException) {
                        e.message
                    } else {
                        "当前网络不可用，请检查你的网络"
                    }
                } else {
                    ""
                }
                // LiveData setValue only works on the main thread, so this callback has to arrive
                // there.
                messageData.value = message
            }

            override fun onSuccess(t: ApiResponse) {
                super.onSuccess(t)
                responseData.value = t
            }
        })
        addDisposable(model)
    }
}
