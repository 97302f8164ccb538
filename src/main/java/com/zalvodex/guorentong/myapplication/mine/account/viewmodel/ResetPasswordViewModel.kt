/*
 * Submits a password reset (mobile, verification code, user type, new password and platform id)
 * through RemoteApi.submitSixRecord. It exposes the ApiResponse through result, or error text
 * through message. The request's subscription is registered with the base class so it is tracked
 * with this view model.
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

class ResetPasswordViewModel : BaseNetViewModel() {
    private val resetResult = MutableLiveData<ApiResponse>()
    private val message = MutableLiveData<String>()

    val getMessage: LiveData<String>
        get() = message

    val result: LiveData<ApiResponse>
        get() = resetResult

    fun resetPassword(
        mobile: String, verificationCode: String,
        userType: Int, password: String, platformId: String, url: String
    ) {
        val disposable: Disposable = RemoteApi.submitSixRecord(
            mobile,
            verificationCode,
            userType,
            password,
            platformId,
            url,
            object : BaseObserver<ApiResponse>(
                getUiState(),
                BaseObserver.ERROR_MODEL.NONE,
                BaseObserver.LOADING_STYLE.CUSTOMIZE
            ) {
                override fun onFailure(bean: ApiResponse?, error: Throwable?) {
                    super.onFailure(bean, error)
                    // Unlike the login view models, failure text from a reply bean is built with
                    // type 4. Without a bean the throwable's ErrorMessages text is used, and with
                    // neither the posted message is empty.
                    val errorMessage = if (bean != null) getSmsErrorMessage(
                        bean.resultCode,
                        bean.message,
                        type = 4
                    ) else if (error != null) ErrorMessages.getErrorMessage(error) else ""
                    message.setValue(errorMessage)
                }

                override fun onSuccess(t: ApiResponse) {
                    super.onSuccess(t)
                    // The whole response is passed on unchanged; observers of result decide how to
                    // react to it.
                    resetResult.setValue(t)
                }
            })
        //        添加到容器
        addDisposable(disposable)
    }
}
