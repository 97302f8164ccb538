/*
 * Unbinds a mobile number after SMS verification. requestUnbindMobile sends the url, number, code
 * and type. On success it posts the raw ApiResponse to unbindResult; on failure it posts a mapped
 * error text to message. Errors appear as a toast, and loading is reported in the customized
 * style.
 */
package com.zalvodex.guorentong.myapplication.mine.account.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.ApiResponse
import api.RemoteApi
import api.ErrorMessages
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.ERROR_MODEL
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.LOADING_STYLE
import com.zalvodex.guorentong.myapplication.mine.account.getSmsErrorMessage

class UnbindMobileViewModel : BaseNetViewModel() {

    private val _unbindResult = MutableLiveData<ApiResponse>()
    val unbindResult: LiveData<ApiResponse>
        get() = _unbindResult

    private val _message = MutableLiveData<String>()
    val message: LiveData<String>
        get() = _message

    /**
     * The parameter order differs from the call below, where url is passed first to
     * RemoteApi.saveRecordWithType.
     */
    fun requestUnbindMobile( mobileStr: String,
                             verifyCode: String,
                              type: Int,url:String){
        addDisposable(
            RemoteApi.saveRecordWithType(
                mobileStr,
                verifyCode,
                type,
                url,
                object :
                    BaseObserver<ApiResponse>(
                        getUiState(),
                        ERROR_MODEL.TOAST,
                        LOADING_STYLE.CUSTOMIZE
                    ) {
                    override fun onSuccess(t: ApiResponse) {
                        super.onSuccess(t)
                        _unbindResult.value = t
                    }

                    override fun onFailure(t: ApiResponse?, e: Throwable?) {
                        super.onFailure(t, e)
                        // Server replies are mapped through getSmsErrorMessage from resultCode and
                        // message. Otherwise the throwable's error text is used. The trailing
                        // empty string guarantees a non-null String, which the non-null message
                        // type requires.
                        _message.value =
                            t?.let { getSmsErrorMessage(it.resultCode, it.message) } ?: e?.let { ErrorMessages.getErrorMessage(it) } ?: ""
                    }
                })
        )
    }
}
