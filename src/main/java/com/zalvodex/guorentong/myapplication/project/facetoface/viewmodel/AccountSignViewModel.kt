/*
 * Signs the member in (type 0) or out (1) of a face-to-face course and publishes the server's
 * reply, or the text of a failure, as LiveData.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.ApiResponse
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class AccountSignViewModel : BaseNetViewModel() {
    private val signResultData = MutableLiveData<ApiResponse>()
    private val errorMessageData = MutableLiveData<String>()

    val signResult: LiveData<ApiResponse> get() = signResultData
    val errorMessage: LiveData<String> get() = errorMessageData

    fun requestAccountSign(url: String, classCourseId: String?, signType: Int) {
        // Each call makes its own observer and hands its subscription to addDisposable; the reply
        // goes to signResult.
        addDisposable(RemoteApi.postFormRecord(url, classCourseId, signType,
            object : BaseObserver<ApiResponse>(getUiState(), BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.DIALOG) {
                override fun onSuccess(t: ApiResponse) {
                    super.onSuccess(t)
                    signResultData.value = t
                }

                override fun onFailure(t: ApiResponse?, e: Throwable?) {
                    super.onFailure(t, e)
                    // The server's failMessage wins, then a GrtException's message; any other
                    // throwable, such as a timeout, publishes "".
                    errorMessageData.value = t?.failMessage() ?: (e as? GrtException)?.message ?: ""
                }
            }))
    }
}
