/*
 * Submits a read-records query through RemoteApi.submitTimedPair and exposes the raw ApiResponse
 * or a failure message as read-only LiveData. The notice and org ids are passed along with the
 * fixed arguments 2L and 0L. The observer shares the net UI state, and its disposable goes to the
 * base view model.
 */
package com.zalvodex.guorentong.myapplication.project.mandatoryNotice

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.ApiResponse
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

/**
 * 查询阅读记录
 */
class ReadRecordsViewModel : BaseNetViewModel() {
    private val readRecords = MutableLiveData<ApiResponse>()
    private val errorMessage = MutableLiveData<String>()

    val getReadRecords: LiveData<ApiResponse> = readRecords
    val getErrorMessage: LiveData<String> = errorMessage

    /**
     * 请求查询阅读记录
     */
    fun requestProjectReadRecords(stateUrl: String, noticeId: String, orgId: String) {
        val disposable = RemoteApi.submitTimedPair(stateUrl, noticeId, orgId, 2L, 0L,
            object : BaseObserver<ApiResponse>(getUiState(), BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG) {
                override fun onSuccess(t: ApiResponse) {
                    super.onSuccess(t)
                    readRecords.value = t
                }

                override fun onFailure(t: ApiResponse?, e: Throwable?) {
                    super.onFailure(t, e)
                    // The body's failMessage() wins. Otherwise the throwable's message is used,
                    // which may be null, and an empty string is posted only when both are null.
                    errorMessage.value = if (t != null) t.failMessage() else if (e != null) e.message else ""
                }
            })
        addDisposable(disposable)
    }
}
