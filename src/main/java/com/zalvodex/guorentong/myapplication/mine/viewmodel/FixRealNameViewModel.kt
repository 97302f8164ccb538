/*
 * Submits a changed nickname through RemoteApi.syncRecord with a loading dialog, and toast-style
 * error handling from BaseObserver. The ApiResponse is published to resultLiveData. On failure,
 * messageLiveData gets a text mapped from the response's resultCode or from the exception.
 */
package com.zalvodex.guorentong.myapplication.mine.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.ApiResponse
import api.ErrorMessages
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.mine.account.getSmsErrorMessage

class FixRealNameViewModel: BaseNetViewModel()  {
    private val _resultLiveData = MutableLiveData<ApiResponse>()
    val resultLiveData: LiveData<ApiResponse> = _resultLiveData
    private val _messageLiveData = MutableLiveData<String>()
    val messageLiveData: LiveData<String> = _messageLiveData

    /**
     * nickName is passed to syncRecord exactly as received, with no trimming or length check here.
     */
    fun requestFixNickName(url: String, nickName: String) {
        // 使用统一的状态管理
        val state = getUiState()
        val disposable = RemoteApi.syncRecord(url, nickName,
            object : BaseObserver<ApiResponse>(state, BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG) {
                override fun onSuccess(t: ApiResponse) {
                    super.onSuccess(t)
                    _resultLiveData.setValue(t)
                }

                override fun onFailure(bean: ApiResponse?, exception: Throwable?) {
                    super.onFailure(bean, exception)
                    // Stays empty only when both bean and exception are null; otherwise it comes
                    // from getSmsErrorMessage for server replies or from ErrorMessages for thrown
                    // errors.
                    var err: String? = ""
                    if (bean != null) {
                        err = getSmsErrorMessage(bean.resultCode, bean.message)
                    } else if (exception != null) {
                        err = ErrorMessages.getErrorMessage(exception)
                    }
                    _messageLiveData.setValue(err)
                }
            })
        addDisposable(disposable)

    }
}
