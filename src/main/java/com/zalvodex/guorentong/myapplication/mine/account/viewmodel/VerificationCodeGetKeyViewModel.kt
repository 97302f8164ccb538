/*
 * Requests a verification-code key from the given url. The bean is published on success and an
 * error text on failure. Errors appear as a toast, and no loading indicator is shown, so the
 * request runs without visible progress.
 */
package com.zalvodex.guorentong.myapplication.mine.account.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.RemoteApi
import api.ErrorMessages
import com.zalvodex.guorentong.myapplication.bean.VerificationCodeGetKeyBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.ERROR_MODEL
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.LOADING_STYLE
import com.zalvodex.guorentong.myapplication.mine.account.getSmsErrorMessage

class VerificationCodeGetKeyViewModel : BaseNetViewModel() {

    private val _verificationCodeGetKey = MutableLiveData<VerificationCodeGetKeyBean>()
    val verificationCodeGetKey: LiveData<VerificationCodeGetKeyBean>
        get() = _verificationCodeGetKey

    private val _message = MutableLiveData<String>()
    val message: LiveData<String>
        get() = _message

    /**
     * Each call makes a fresh request. A later response replaces an earlier key in
     * verificationCodeGetKey, so observers always see the newest key.
     */
    fun requestVerificationCodeKey(url:String){
        addDisposable(
            RemoteApi.getVerificationCodeKey(
                url,
                object : BaseObserver<VerificationCodeGetKeyBean>(
                    getUiState(),
                    ERROR_MODEL.TOAST,
                    LOADING_STYLE.NONE
                ) {
                    override fun onSuccess(t: VerificationCodeGetKeyBean) {
                        super.onSuccess(t)
                        _verificationCodeGetKey.value = t
                    }

                    override fun onFailure(t: VerificationCodeGetKeyBean?, e: Throwable?) {
                        super.onFailure(t, e)
                        // Server replies go through getSmsErrorMessage with their resultCode and
                        // message. Otherwise the throwable's error text is used, and otherwise an
                        // empty string. This keeps the posted value non-null, as the non-null
                        // message type requires.
                        _message.value =
                            t?.let { getSmsErrorMessage(it.resultCode, it.message) } ?: e?.let { ErrorMessages.getErrorMessage(it) } ?: ""
                    }
                })
        )
    }
}
