/*
 * Submits a change of the bound mobile number, with its SMS verification code, via
 * RemoteApi.saveRecordWithType. It passes mobile, code, the complete flag and url in that order.
 * Success publishes the ApiResponse to one LiveData and failure publishes a message to another, so
 * a screen must observe both to learn the outcome.
 */
package com.zalvodex.guorentong.myapplication.mine.account.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.ApiResponse
import api.ErrorMessages
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.mine.account.getSmsErrorMessage

/**
 * 更新绑定手机号androidviewmodel
 * @property bindResult LiveData<ApiResponse>
 * @property bindMessage LiveData<String>
 * @property bindResult LiveData<ApiResponse>
 * @property bindMessage LiveData<String>
 */
class FixBindMobileViewModel : BaseNetViewModel() {
    private val bindResult = MutableLiveData<ApiResponse>()
    /**
     * Receives an empty string, not null, when the failure carries neither a response nor a
     * throwable.
     */
    private val bindMessage = MutableLiveData<String>()

    fun getBindResult(): LiveData<ApiResponse> = bindResult
    fun getBindMessage(): LiveData<String> = bindMessage

    /** 修改绑定手机号
     *
     * @param mobile String 手机号
     * @param verifyCode String 验证码
     * @param complete Int
     * @param url String 请求地址
     */
    fun requestBindMobile(
        mobile: String,
        verifyCode: String,
        complete: Int,
        url: String
    ) {
        val disposable = RemoteApi.saveRecordWithType(
            mobile,
            verifyCode,
            complete,
            url,
            object : BaseObserver<ApiResponse>(
                getUiState(),
                BaseObserver.ERROR_MODEL.NONE,
                BaseObserver.LOADING_STYLE.CUSTOMIZE
            ) {
                override fun onFailure(t: ApiResponse?, e: Throwable?) {
                    super.onFailure(t, e)
                    val errorMessage: String = when {
                        // getSmsErrorMessage is called without a type argument, so its default
                        // applies. A null lookup is turned into an empty string so this branch
                        // always yields a non-null String.
                        t!=null -> getSmsErrorMessage(t.resultCode, t.message) ?: ""
                        e!=null -> ErrorMessages.getErrorMessage(e)
                        else -> ""
                    }
                    bindMessage.value = errorMessage
                }

                override fun onSuccess(data: ApiResponse) {
                    super.onSuccess(data)
                    // The response is delivered as received, and its resultCode is not examined
                    // here.
                    bindResult.value = data
                }
            }
        )
        addDisposable(disposable)
    }

}
