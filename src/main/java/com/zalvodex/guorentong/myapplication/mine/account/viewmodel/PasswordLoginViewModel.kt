/*
 * Runs a mobile-number and password login, with an image code and key, through
 * RemoteApi.passwordLogin and publishes the outcome. The response bean reaches result on success.
 * On failure, errorCode receives a code before message receives the text, so both agree when the
 * message observer fires. The disposable is added to the base class container.
 */
package com.zalvodex.guorentong.myapplication.mine.account.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.ErrorMessages
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.MyApplication
import com.zalvodex.guorentong.myapplication.bean.PasswordLoginResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import com.zalvodex.guorentong.myapplication.mine.account.getSmsErrorMessage
import io.reactivex.rxjava3.disposables.Disposable
import com.zalvodex.guorentong.myapplication.util.net.NetStateManager

class PasswordLoginViewModel : BaseNetViewModel() {
    private val loginResult = MutableLiveData<PasswordLoginResponseBean>()
    private val message = MutableLiveData<String>()
    private val errorCode = MutableLiveData<Int>()

    val result: LiveData<PasswordLoginResponseBean>
        get() = loginResult

    val getMessage: LiveData<String>
        get() = message

    val getErrorCode: LiveData<Int>
        get() = errorCode

    fun requestPasswordLogin(
        platformId: String, mobile: String,
        password: String, imgCode: String, key: String, url: String
    ) {
        val disposable: Disposable = RemoteApi.passwordLogin(
            platformId,
            mobile,
            password,
            imgCode,
            key,
            url,
            object : BaseObserver<PasswordLoginResponseBean>(
                getUiState(),
                BaseObserver.ERROR_MODEL.NONE,
                BaseObserver.LOADING_STYLE.CUSTOMIZE
            ) {
                override fun onFailure(bean: PasswordLoginResponseBean?, error: Throwable?) {
                    super.onFailure(bean, error)
                    // This local shadows the message field, hence the qualified write at the end.
                    // It is left empty if the failure carries neither a bean nor a throwable.
                    var message = ""
                    if (bean != null) {
                        val resultCode = bean.resultCode ?: 0
                        bean.failMessage()
                        // Uses type 6 together with the reply's loginAfter and tryTimesLeft data.
                        // errorCode gets the result code, or 0 if it is null.
                        message = getSmsErrorMessage(
                            bean.resultCode,
                            bean.failMessage(),
                            type = 6,
                            minutes = bean.data.loginAfter,
                            countTimes = bean.data.tryTimesLeft
                        ) ?: ""
                        errorCode.setValue(resultCode)
                    } else if (error != null) {
                        message = if (error is GrtException) {
                            val errorMessage = ErrorMessages.getErrorMessage(error)
                            val grtException = error
                            errorCode.setValue(grtException.code)
                            // A GrtException with code 1107 shows a fixed request to fill in the
                            // image verification code instead of the ErrorMessages text.
                            if (grtException.code == 1107) {
                                "请填写图形验证码"
                            } else {
                                errorMessage
                            }
                        } else {
                            errorCode.setValue(error.hashCode())
                            // Any other throwable is worded by connectivity. Type 0 from
                            // NetworkUtils gives the network-unavailable text; any other type
                            // gives the account-or-password text.
                            val networkType: Int = NetStateManager.getNetworkType(MyApplication.appContext)
                            if (networkType == 0) "当前网络不可用，请检查你的网络设置" else "账号或密码错误"
                        }
                    }
                    this@PasswordLoginViewModel.message.setValue(message)
                }

                override fun onSuccess(t: PasswordLoginResponseBean) {
                    super.onSuccess(t)
                    // Only the success callback writes result; a failure leaves its previous
                    // value.
                    loginResult.setValue(t)
                }
            })
        //        添加到容器
        addDisposable(disposable)
    }
}
