/*
 * Sends an offline account sign request through RemoteApi and exposes the result as two read-only
 * LiveData streams: the full ApiResponse on success, and a status message whenever onFinish
 * receives a response or an error. The anonymous BaseObserver is built with the base view model's
 * UI state and drives the loading dialog and error layout. Its callbacks then write to the private
 * MutableLiveData fields behind the getters.
 */
package com.zalvodex.guorentong.myapplication.project.offlineclasses

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import api.ApiResponse
import api.RemoteApi

import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class OfflineAccountSignViewModel : BaseNetViewModel() {
    private val signResult = MutableLiveData<ApiResponse>()
    private val message = MutableLiveData<String>()
    fun getMessage(): LiveData<String> {
        return message
    }

    fun getSignResult(): LiveData<ApiResponse> {
        return signResult
    }

    fun requestOfflineAccountSign(
        url: String,
        id: String?,
        type: Int,
        comment: String,
        signOutComment: String
    ) {
        val mDisposable = RemoteApi.postRecordDetail(
            url,
            id,
            type,
            comment,
            signOutComment,
            object :
                BaseObserver<ApiResponse>(getUiState(), BaseObserver.ERROR_MODEL.LAYOUT, BaseObserver.LOADING_STYLE.DIALOG) {
                override fun onSuccess(t: ApiResponse) {
                    super.onSuccess(t)
                    // This uses setValue, so the observer callbacks must run on the main thread.
                    signResult.value = t
                }

                override fun onFailure(response: ApiResponse?, e: Throwable?) {
                    super.onFailure(response, e)
                    // The server's message is preferred, then a GrtException's message, then an
                    // empty string for any other error. A response whose message is null publishes
                    // null.
                    val msg: String? = if (response != null) {
                        response.message
                    } else if (e is GrtException) {
                        e.message
                    } else {
                        ""
                    }
                    message.value = msg
                }
            })
        // Hands the subscription to BaseNetViewModel, which holds it together with the others this
        // view model starts.
        addDisposable(mDisposable)
    }
}
