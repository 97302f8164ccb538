/*
 * Posts a status update for an optional id and exposes the raw ApiResponse and a message through
 * LiveData. The BaseObserver is built with the LAYOUT error and loading modes. Its onResult
 * filters which exception messages reach messageData, while onSuccess publishes the response.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.ApiResponse
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.ERROR_MODEL
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.LOADING_STYLE
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class ProjectValidateModel : BaseNetViewModel() {

    val responseLiveData = MutableLiveData<ApiResponse>()
    val messageLiveData = MutableLiveData<String>()

    val messageData: LiveData<String>
        get() = messageLiveData

    val responseData: LiveData<ApiResponse>
        get() = responseLiveData

    fun requestProjectValidate(
        url: String,
        id: String?
    ) {
        // id may be null and is passed unchanged to RemoteApi.updateStatus.
        val disposable = RemoteApi.updateStatus(
            url,
            id,
            object : BaseObserver<ApiResponse>(getUiState(), ERROR_MODEL.LAYOUT, LOADING_STYLE.LAYOUT) {
                override fun onFailure(result: ApiResponse?, e: Throwable?) {
                    super.onFailure(result, e)
                    // Only GrtException messages are shown when there is no response
                    val message = if (result != null) result.message
                        else (if (e != null && e is GrtException) {
                            e.message
                        } else "")
                    messageLiveData.value = message
                }

                override fun onSuccess(t: ApiResponse) {
                    super.onSuccess(t)
                    // responseData changes only on success, so after a failure observers still
                    // hold the earlier response, if any.
                    responseLiveData.value = t
                }
            }
        )
        addDisposable(disposable)
    }
}
