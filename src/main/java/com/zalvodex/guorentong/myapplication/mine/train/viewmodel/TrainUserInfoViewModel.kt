/*
 * Requests a student's info for a root selection id and publishes the response and a message
 * through separate LiveData streams. The observer uses no loading or error UI, so screens rely on
 * the message stream for feedback. Each call adds its subscription to the base model's
 * disposables.
 */
package com.zalvodex.guorentong.myapplication.mine.train.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.bean.GetStudentInfoResponse
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

class TrainUserInfoViewModel : BaseNetViewModel() {

    private val studentInfoData = MutableLiveData<GetStudentInfoResponse>()

    fun getStudentInfoLiveData(): LiveData<GetStudentInfoResponse> {
        return studentInfoData
    }

    private val messageData = MutableLiveData<String>()

    fun getMessageLiveData(): LiveData<String> {
        return messageData
    }

    fun requestUserInfo(url: String, rootSelId: String){
        val disposable = RemoteApi.getStudentInfo(url, rootSelId,
            object: BaseObserver<GetStudentInfoResponse>(
                getUiState(),
                BaseObserver.ERROR_MODEL.NONE,
                BaseObserver.LOADING_STYLE.NONE
            ) {
                override fun onFailure(response: GetStudentInfoResponse?,e: Throwable?){
                    super.onFailure(response, e)
                    // Uses the response's message when a body arrived, otherwise the exception's
                    // message, and otherwise an empty string.
                    val message = if (response != null) response.message else if (e != null) e.message else ""
                    messageData.value = message ?: ""
                }

                override fun onSuccess(t: GetStudentInfoResponse) {
                    super.onSuccess(t)
                    // The response is published after the base observer's success handling has
                    // run.
                    studentInfoData.value = t
                }
            })

        addDisposable(disposable)
    }
}
