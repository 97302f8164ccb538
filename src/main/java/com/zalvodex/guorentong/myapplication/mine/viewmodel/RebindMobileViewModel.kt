/*
 * Submits a new mobile number with its verification code and a type flag to a caller-supplied URL.
 * It publishes the raw ApiResponse on success and a message for every outcome. The observer uses
 * ERROR_MODEL.TOAST with the CUSTOMIZE loading style, and the subscription is registered with the
 * base class.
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

/**
 * 绑定手机号
 */
class RebindMobileViewModel : BaseNetViewModel() {

    private val result: MutableLiveData<ApiResponse> = MutableLiveData()

    private val message: MutableLiveData<String?> = MutableLiveData()

    fun getMessage(): LiveData<String?> {
        return message
    }

    fun getResult(): LiveData<ApiResponse> {
        return result
    }

    fun rebindMobile(mobileStr: String, verifyCode: String, type: Int, url: String) {
        val disposable = RemoteApi.saveRecordWithType(mobileStr,
            verifyCode,
            type,
            url,
            object : BaseObserver<ApiResponse>(uiState, BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.CUSTOMIZE) {

                override fun onFailure(response: ApiResponse?, throwable: Throwable?) {
                    super.onFailure(response, throwable)
                    // A non-null response is mapped through getSmsErrorMessage using its
                    // resultCode and message. If there is no response, or that mapping yields
                    // null, the elvis falls through to ErrorMessages.getErrorMessage on the
                    // throwable, and to an empty string when both are absent.
                    message.value = response?.run {
                        getSmsErrorMessage(this.resultCode, this.message)
                    } ?: (throwable?.run {
                        ErrorMessages.getErrorMessage(this)
                    } ?: "")
                }

                override fun onSuccess(t: ApiResponse) {
                    super.onSuccess(t)
                    result.value = t
                }

            })
        addDisposable(disposable)
    }
}
