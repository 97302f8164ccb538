/*
 * Verifies an SMS code for a mobile number against a caller-supplied URL. A successful
 * `CheckAuthCodeResponseBean` is posted to `resultData`. `onFinish` posts text mapped from the
 * response code or the exception to `messageData`. The observer requests toast errors and a
 * customized loading style. The screen must observe before calling `checkAuthCode`, or use
 * `LiveData`'s replay of the latest value.
 */
package com.zalvodex.guorentong.myapplication.mine.account.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.ErrorMessages
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.bean.CheckAuthCodeResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import com.zalvodex.guorentong.myapplication.mine.account.getSmsErrorMessage

class CheckAuthCodeViewModel : BaseNetViewModel() {
    /**
     * Receives a value only after a successful check. Repeated calls overwrite it with the newest
     * response.
     */
    private val resultLiveData = MutableLiveData<CheckAuthCodeResponseBean>()
    private val messageLiveData = MutableLiveData<String>()

    val messageData: LiveData<String>
        get() = messageLiveData

    val resultData: LiveData<CheckAuthCodeResponseBean>
        get() = resultLiveData

    /**
     * The arguments go to `RemoteApi.checkAuthCode` in the order given: URL, mobile, code, SMS
     * type.
     */
    fun checkAuthCode(url:String,mobile:String,verificationCode:String,smsType:Int){
        val disposable =
            RemoteApi.checkAuthCode(url,mobile,verificationCode,smsType,
                object : BaseObserver<CheckAuthCodeResponseBean>(getUiState(), BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.CUSTOMIZE) {
                    @Throws(GrtException::class)
                    override fun onSuccess(t: CheckAuthCodeResponseBean) {
                        super.onSuccess(t)
                        // Published after `super.onSuccess` so the base handling completes first.
                        resultLiveData.value = t
                    }

                    override fun onFailure(o: CheckAuthCodeResponseBean?, e: Throwable?) {
                        super.onFailure(o, e)
                        // The response bean also carries `resultCode` and `message`, which feed
                        // `getApiErrorMessage`. Without a bean, the exception is mapped through
                        // `ErrorMessages`. With neither, the result is "". For example, a bean
                        // plus an exception still uses the bean branch.
                        val message = if (o != null){
                            getSmsErrorMessage(o.resultCode, o.message)
                        } else if (e != null) {
                            ErrorMessages.getErrorMessage(e)
                        } else {
                            ""
                        }
                        // Posted with the main-thread `value` setter on every finish.
                        messageLiveData.value = message
                    }

                })
        // Registered through `addDisposable`, and no handle is returned to the caller.
        addDisposable(disposable)
    }
}
