/*
 * Runs a one-key mobile login in two stages: oneKeyMobileLogin gets a token from loginWithOneKey,
 * and its success callback passes that token to requestOneKeyLogin. requestOneKeyLogin then calls
 * RemoteApi.oneKeyLogin with the app's registration-source fields. Errors from either stage go to
 * message, cancelling the first stage goes to status, and the server's success reply goes to
 * result.
 */
package com.zalvodex.guorentong.myapplication.mine.account.viewmodel

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.ErrorMessages
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.bean.OneKeyLoginResponseBean
import com.zalvodex.guorentong.myapplication.bean.RegistrationSourceBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.mine.account.getSmsErrorMessage
import com.zalvodex.guorentong.myapplication.mine.account.getRegistrationSource
import com.zalvodex.guorentong.myapplication.mine.account.loginWithOneKey
import com.zalvodex.guorentong.myapplication.mine.account.recordAppRegistrationSource
import io.reactivex.rxjava3.disposables.Disposable
import app.util.UrlConfig

class OneKeyLoginViewModel : BaseNetViewModel() {
    private val loginResult = MutableLiveData<OneKeyLoginResponseBean>()
    private val statusMessage = MutableLiveData<String>()
    private val message = MutableLiveData<String>()

    /**
     * Reloaded at the start of every requestOneKeyLogin call, so a value given to
     * setRegistrationSource is replaced before any request uses it.
     */
    private var registrationSource: RegistrationSourceBean? = null

    val result: LiveData<OneKeyLoginResponseBean>
        get() = loginResult

    val status: LiveData<String>
        get() = statusMessage

    val getMessage: LiveData<String>
        get() = message

    val getRegistrationSource: RegistrationSourceBean?
        get() = registrationSource

    fun setRegistrationSource(registrationSource: RegistrationSourceBean?) {
        this.registrationSource = registrationSource
    }

    /**
     * The token-success callback ignores its first argument and the url it receives. The login URL
     * always comes from UrlConfig, and the source string is fixed.
     */
    fun oneKeyMobileLogin(context: Activity, type: Int) {
        loginWithOneKey(
            context, type, 81,
            successCallback = { _, token, url ->
                val oneKeyLoginUrl = UrlConfig.getInstance().getOneKeyLoginUrl(context)
                requestOneKeyLogin(context, oneKeyLoginUrl, token, "buildingedu")
            },
            errorCallback = { code, msg, jsonObj ->
                val error = "$code:$msg" + (if (jsonObj != null) (if (jsonObj.isBlank()) "" else (":$jsonObj")) else "")
                if (code == 2016) {
                    // For code 2016 only the helper's plain message is shown, without the code
                    // prefix.
                    message.setValue(msg)
                } else {
                    // Other codes show code:msg, plus :jsonObj when jsonObj is non-blank. For
                    // example, code 1001, msg fail and a null jsonObj give 1001:fail.
                    message.setValue(error)
                }
            },
            eventCallback = { code, msg ->
                val error = "$code:$msg"
                statusMessage.setValue(error)
            }
        )
    }

    fun requestOneKeyLogin(context: Activity, url: String, loginToken: String, source: String) {
        // 获取注册来源（获取或记录）
        registrationSource = getRegistrationSource()
        // When no source is stored yet, one is recorded from the activity and read back. If that
        // read still yields null, every source field below is sent as null.
        if (registrationSource == null) {
            recordAppRegistrationSource(context)
            registrationSource = getRegistrationSource()
        }
        val appType = registrationSource?.appType
        val sourceId = registrationSource?.sourceId
        val accessUrl = registrationSource?.accessUrl
        val registType = registrationSource?.registType
        val systemType = registrationSource?.systemType
        val resourcesId = registrationSource?.resourcesId
        val disposable: Disposable = RemoteApi.oneKeyLogin(
            url,
            loginToken,
            source,
            appType,
            sourceId,
            accessUrl,
            registType,
            systemType,
            resourcesId,
            object : BaseObserver<OneKeyLoginResponseBean>(
                getUiState(),
                BaseObserver.ERROR_MODEL.NONE,
                BaseObserver.LOADING_STYLE.DIALOG
            ) {
                override fun onFailure(bean: OneKeyLoginResponseBean?, error: Throwable?) {
                    super.onFailure(bean, error)
                    // A reply bean is turned into text by buildLoginErrorMessage. Without a bean,
                    // the throwable is mapped by ErrorMessages. With neither, an empty string is
                    // posted.
                    val errorMessage = if (bean != null) getSmsErrorMessage(
                        bean.resultCode,
                        bean.message
                    ) else if (error != null) ErrorMessages.getErrorMessage(error) else ""
                    message.setValue(errorMessage)
                }

                override fun onSuccess(t: OneKeyLoginResponseBean) {
                    super.onSuccess(t)
                    // Only the success callback writes result; a failure leaves its last value in
                    // place.
                    loginResult.setValue(t)
                }
            })
        //        添加到容器
        addDisposable(disposable)
    }
}
