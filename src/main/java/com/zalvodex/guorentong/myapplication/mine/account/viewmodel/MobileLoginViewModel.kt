/*
 * Performs SMS-code mobile login through RemoteApi.mobileLogin, sending mobile, verification code,
 * platform, platform id and url. The observer uses the view model's UI state with the customized
 * loading style and no error model. It splits the outcome: the MobileLoginResponseBean goes to
 * loginResult and failure text goes to loginMessage.
 */
package com.zalvodex.guorentong.myapplication.mine.account.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.ErrorMessages
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.bean.MobileLoginResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.mine.account.getSmsErrorMessage

/**
 * 手机号登录androidviewmodel
 * @property loginResult LiveData<MobileLoginResponseBean>
 * @property loginMessage LiveData<String>
 * @property loginResult LiveData<MobileLoginResponseBean>
 * @property loginMessage LiveData<String>
 */
class MobileLoginViewModel : BaseNetViewModel() {
    private val loginResult = MutableLiveData<MobileLoginResponseBean>()
    /**
     * Holds failure text only. It is set to an empty string when neither a response nor a
     * throwable is present, so an observer may receive a blank message.
     */
    private val loginMessage = MutableLiveData<String>()

    fun getLoginMessage(): LiveData<String> = loginMessage
    fun getLoginResult(): LiveData<MobileLoginResponseBean> = loginResult


    /**手机号登录
     *
     * @param mobile String 手机号码
     * @param verifyCode String 验证码
     * @param platform Int 平台
     * @param platformId String 平台id
     * @param url String 请求地址
     */
    fun requestMobileLogin(
        mobile: String,
        verifyCode: String,
        platform: Int,
        platformId: String,
        url: String
    ) {
        val disposable = RemoteApi.mobileLogin(
            mobile,
            verifyCode,
            platform,
            platformId,
            url,
            object : BaseObserver<MobileLoginResponseBean>(
                getUiState(),
                BaseObserver.ERROR_MODEL.NONE,
                BaseObserver.LOADING_STYLE.CUSTOMIZE
            ) {

                override fun onFailure(t: MobileLoginResponseBean?, e: Throwable?) {
                    super.onFailure(t, e)
                    val errorMessage: String = when {
                        // A response body is checked before the throwable. Its resultCode and
                        // message go to getSmsErrorMessage with the default type, and a null
                        // lookup becomes an empty string. Otherwise the throwable is translated by
                        // ErrorMessages.
                        t!=null -> getSmsErrorMessage(t.resultCode, t.message) ?: ""
                        e!=null -> ErrorMessages.getErrorMessage(e)
                        else -> ""
                    }
                    loginMessage.value = errorMessage
                }

                override fun onSuccess(data: MobileLoginResponseBean) {
                    super.onSuccess(data)
                    // Results are published with LiveData.setValue, which requires being called on
                    // the main thread.
                    loginResult.value = data
                }
            }
        )
        addDisposable(disposable)
    }


}
