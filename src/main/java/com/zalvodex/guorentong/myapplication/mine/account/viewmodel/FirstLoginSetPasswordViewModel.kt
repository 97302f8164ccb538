/*
 * Sends the first-login password setup request through RemoteApi.saveTriple and reports the
 * outcome on two separate LiveData streams. The raw ApiResponse goes out on success, and a
 * user-facing message string goes out on failure. The anonymous BaseObserver is given the view
 * model's UI state, no error model and the customized loading style. Each of its callbacks calls
 * its superclass first and then writes to the matching LiveData.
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

class FirstLoginSetPasswordViewModel : BaseNetViewModel() {
    private val passwordSetResult = MutableLiveData<ApiResponse>()
    /**
     * Carries only failure text, and receives an empty string when the failure has neither a
     * response nor a throwable.
     */
    private val passwordSetMessage = MutableLiveData<String>()

    /**
     * 密码设置结果
     */
    fun getPasswordSetResult(): LiveData<ApiResponse> = passwordSetResult
    fun getPasswordSetMessage(): LiveData<String> = passwordSetMessage


    /**首次登录设置密码
     *
     * @param url String 请求地址
     * @param password String 密码
     * @param newPassword String 新密码
     */
    fun requestPasswordSet(
        url: String,
        password: String,
        newPassword: String
    ) {
        val disposable = RemoteApi.saveTriple(
            url,
            password,
            newPassword,
            object : BaseObserver<ApiResponse>(
                getUiState(),
                BaseObserver.ERROR_MODEL.NONE,
                BaseObserver.LOADING_STYLE.CUSTOMIZE
            ) {
                override fun onFailure(t: ApiResponse?, e: Throwable?) {
                    super.onFailure(t, e)
                    val errorMessage: String = when {
                         // A server response is checked before the throwable. type = 4 is passed
                         // to getSmsErrorMessage here, unlike the other account calls, and a null
                         // lookup becomes an empty string.
                         t!=null -> getSmsErrorMessage(t.resultCode, t.message, type = 4) ?: ""
                        e!=null -> ErrorMessages.getErrorMessage(e)
                        else -> ""
                      }
                    passwordSetMessage.value = errorMessage
                }

                override fun onSuccess(data: ApiResponse) {
                    super.onSuccess(data)
                    passwordSetResult.value = data
                }

            }
        )
        addDisposable(disposable)
    }

}
