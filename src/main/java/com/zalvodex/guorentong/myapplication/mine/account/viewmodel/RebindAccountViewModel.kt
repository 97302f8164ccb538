/*
 * Submits a mobile number, verification code and type through RemoteApi.saveRecordWithType. On
 * success it publishes the raw ApiResponse to result; on failure it publishes readable text to
 * message. The subscription is stored by the base class so it is tracked with this view model.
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
import io.reactivex.rxjava3.disposables.Disposable

class RebindAccountViewModel : BaseNetViewModel() {
    private val rebindResult = MutableLiveData<ApiResponse>()
    private val message = MutableLiveData<String>()

    val getMessage: LiveData<String>
        get() = message

    val result: LiveData<ApiResponse>
        get() = rebindResult

    /**
     * The type value is forwarded unchanged to the request.
     */
    fun requestRebindAccount(mobile: String, verifyCode: String, type: Int, url: String) {
        val disposable: Disposable = RemoteApi.saveRecordWithType(
            mobile,
            verifyCode,
            type,
            url,
            object : BaseObserver<ApiResponse>(
                getUiState(),
                BaseObserver.ERROR_MODEL.NONE,
                BaseObserver.LOADING_STYLE.CUSTOMIZE
            ) {
                override fun onFailure(bean: ApiResponse?, error: Throwable?) {
                    super.onFailure(bean, error)
                    // A reply bean is worded by buildLoginErrorMessage with no type argument, and
                    // a bare throwable goes through ErrorMessages. With neither, an empty string
                    // is still posted, so observers must tolerate empty text.
                    val errorMessage = if (bean != null) getSmsErrorMessage(
                        bean.resultCode,
                        bean.message
                    ) else if (error != null) ErrorMessages.getErrorMessage(error) else ""
                    message.setValue(errorMessage)
                }

                override fun onSuccess(t: ApiResponse) {
                    super.onSuccess(t)
                    rebindResult.setValue(t)
                }
            })
        //        添加到容器
        addDisposable(disposable)
    }
}
