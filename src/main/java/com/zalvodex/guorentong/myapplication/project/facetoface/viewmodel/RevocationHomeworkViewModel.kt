/*
 * Asks the server to withdraw a member's homework answer, identified by memberAnswerId, and
 * reports the outcome through two LiveData streams. The call is tracked with addDisposable. Its
 * anonymous BaseObserver passes NONE for both error model and loading style, then posts the whole
 * ApiResponse on success or a message on failure.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import api.ApiResponse
import api.RemoteApi

class RevocationHomeworkViewModel : BaseNetViewModel() {

    private val cancelResult: MutableLiveData<ApiResponse> = MutableLiveData()

    fun getCancelResult(): LiveData<ApiResponse> = cancelResult

    private val errorMessage: MutableLiveData<String> = MutableLiveData()

    fun getErrorMessage(): LiveData<String> = errorMessage


    fun requestCancelHomework(url: String, memberAnswerId: String) {
        addDisposable(RemoteApi.sendIdPair(url, memberAnswerId, object : BaseObserver<ApiResponse>(getUiState(), BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.NONE) {
            override fun onFailure(t: ApiResponse?, e: Throwable?) {
                super.onFailure(t, e)
                // Unlike the course request, any throwable's message is used here, not only a
                // GrtException's; a response body still takes priority.
                val errorMessage = if (t != null) t.message else if (e != null) e.message else ""
                this@RevocationHomeworkViewModel.errorMessage.value = errorMessage
            }

            override fun onSuccess(t: ApiResponse) {
                super.onSuccess(t)
                // No local shadows cancelResult in this method, so it can be referenced without
                // qualification.
                cancelResult.value = t
            }
        }))
    }
}
