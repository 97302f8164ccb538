/*
 * Binds a mobile number to the account by sending it with a verification code and a type, then
 * exposes the server response or an error text. The request goes through RemoteApi.saveRecordWithType
 * with a BaseObserver that shows errors as toasts, and the returned Disposable is tracked with
 * addDisposable. The observing screen reads result or message.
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

class BindMobileViewModel : BaseNetViewModel() {

    /**
     * type is passed unchanged to RemoteApi.saveRecordWithType along with url, mobileStr and verifyCode.
     */
    fun requestBindMobile(mobileStr: String, verifyCode: String, type: Int, url: String) {
        val disposable = RemoteApi.saveRecordWithType(
            mobileStr,
            verifyCode,
            type,
            url,
            object : BaseObserver<ApiResponse>(
                getUiState(),
                BaseObserver.ERROR_MODEL.TOAST,
                BaseObserver.LOADING_STYLE.CUSTOMIZE
            ) {
                override fun onFailure(bean: ApiResponse?, error: Throwable?) {
                    super.onFailure(bean, error)
                    val text = if (bean != null) {
                        // Server failures are turned into text from the resultCode and message by
                        // the account module's getSmsErrorMessage.
                        getSmsErrorMessage(bean.resultCode, bean.message)
                    } else if (error != null) {
                        // Failures without a response bean are turned into text by
                        // ErrorMessages.getErrorMessage from the throwable itself; if neither is
                        // present, an empty string is posted.
                        ErrorMessages.getErrorMessage(error)
                    } else {
                        ""
                    }
                    _message.value = text
                }

                override fun onSuccess(t: ApiResponse) {
                    super.onSuccess(t)
                    _result.value = t
                }
            })
        // Tracking the Disposable ties the request to the view model's other subscriptions.
        addDisposable(disposable)
    }

    private val _result = MutableLiveData<ApiResponse>()
    val result: LiveData<ApiResponse>
        get() = _result

    private val _message = MutableLiveData<String>()
    val message: LiveData<String>
        get() = _message
}
