/*
 * Registers a new account by sending the phone number, SMS code, password and a set of
 * registration-source fields to the server. It then publishes either the response bean or an error
 * text through two LiveData streams. SignUpAccount first resolves the registration source,
 * recording one on the context if none is found, and logs its fields. It then issues the request
 * with an observer that reports loading through netUiState in the customized style and uses no
 * built-in error display.
 */
package com.zalvodex.guorentong.myapplication.mine.account.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.RemoteApi
import api.ErrorMessages
import com.zalvodex.guorentong.myapplication.bean.RegistrationSourceBean
import com.zalvodex.guorentong.myapplication.bean.SignUpAccountResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.ERROR_MODEL
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.LOADING_STYLE
import com.zalvodex.guorentong.myapplication.mine.account.getRegistrationSource
import com.zalvodex.guorentong.myapplication.mine.account.getSmsErrorMessage
import com.zalvodex.guorentong.myapplication.mine.account.recordAppRegistrationSource
import app.util.LogUtils2

class SignUpViewModel : BaseNetViewModel() {
    private val _accountResult = MutableLiveData<SignUpAccountResponseBean>()
    val accountResult: LiveData<SignUpAccountResponseBean>
        get() = _accountResult

    private val _message = MutableLiveData<String?>()
    val message: LiveData<String?>
        get() = _message

    /**
     * Holds the source resolved by the most recent SignUpAccount call. It is public and nullable.
     * If both lookups return null, every source field in the request is sent as null.
     */
    var registrationSource :RegistrationSourceBean ?=null

    fun SignUpAccount(
        context: Context,
        mobile: String,
        verificationCode: String,
        type: Int,
        password: String,
        platformId: String,
        url: String,
    ) {
        // The lookup runs on every call, so a value left from an earlier call is replaced rather
        // than reused.
        registrationSource = getRegistrationSource()
        if (registrationSource ==null){
            // Records a source for this context and then reads it back. The second read can still
            // be null, and the safe calls below allow for that.
            recordAppRegistrationSource(context)
            registrationSource = getRegistrationSource()
        }
        LogUtils2.e("LoginSelectActivity","--appType=="+registrationSource?.appType+"--sourceId=="+registrationSource?.sourceId+"--accessUrl=="+registrationSource?.accessUrl+"--registType=="+registrationSource?.registType+"--systemType=="+registrationSource?.systemType+"--resourcesId=="+registrationSource?.resourcesId,)
        addDisposable(
            RemoteApi.signUpAccount(mobile,
                verificationCode,
                type,
                password,
                platformId,
                url,
                registrationSource?.appType,
                registrationSource?.sourceId,
                registrationSource?.accessUrl,
                registrationSource?.registType,
                registrationSource?.systemType,
                registrationSource?.resourcesId,
                object :
                    BaseObserver<SignUpAccountResponseBean>(
                        getUiState(),
                        ERROR_MODEL.NONE,
                        LOADING_STYLE.CUSTOMIZE
                    ) {
                    override fun onSuccess(t: SignUpAccountResponseBean) {
                        super.onSuccess(t)
                        // Only this success path writes the result, so accountResult never carries
                        // a failed response.
                        _accountResult.value = t
                    }

                    override fun onFailure(t: SignUpAccountResponseBean?, e: Throwable?) {
                        super.onFailure(t, e)
                        // The server response is preferred and is mapped by getSmsErrorMessage
                        // from its resultCode and message. If there is no response, or the mapped
                        // text is null, the throwable's error text is used. If neither exists, an
                        // empty string is posted.
                        _message.value =
                            t?.let { getSmsErrorMessage(it.resultCode, it.message) } ?: e?.let { ErrorMessages.getErrorMessage(it) } ?: ""
                    }
                })
        )
    }
}
