/*
 * Activates an account by sending the verification code, new password, mobile, SMS type and
 * temporary token to a caller-given URL. A successful `ActiveAccountResponseBean` is posted to
 * `activeResultData`. A message is posted to `messageData` on finish. The observer uses
 * `ERROR_MODEL.TOAST` with a customized loading style.
 */
package com.zalvodex.guorentong.myapplication.mine.account.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zalvodex.guorentong.myapplication.bean.ActiveAccountResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import api.RemoteApi

class ActiveUserAccountViewModel : BaseNetViewModel() {
    private val activeResultLiveData = MutableLiveData<ActiveAccountResponseBean>()
    private val messageLiveData = MutableLiveData<String>()
    /**
     * The parameter order differs from the other view models here (code before mobile), but it
     * matches the order `RemoteApi.activeAccount` receives.
     */
    fun activeAccount(
        verificationCode: String,
        newPassword: String,
        mobile: String,
        smsType: Int,
        tempToken: String,
        url: String
    ) {
        val disposable =
            RemoteApi.activeAccount(verificationCode, newPassword, mobile, smsType, tempToken, url,
                object : BaseObserver<ActiveAccountResponseBean>(getUiState(), BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.CUSTOMIZE) {
                    @Throws(GrtException::class)
                    override fun onSuccess(t: ActiveAccountResponseBean) {
                        super.onSuccess(t)
                        // Set only on success, after the base observer's `onSuccess` has run.
                        activeResultLiveData.value = t
                    }

                    override fun onFailure(o: ActiveAccountResponseBean?, e: Throwable?) {
                        super.onFailure(o, e)
                        // Unlike the rebind and certification models, this uses the response's raw
                        // `message` without `getApiErrorMessage`. `Throwable.message` is nullable,
                        // so observers can receive null, not only "".
                        val message = if (o != null) o.message else if (e != null) e.message else ""
                        // Written with the main-thread `value` setter.
                        messageLiveData.value = message
                    }

                })
        addDisposable(disposable)
    }

    /**
     * Read-only views of the private fields. They are declared after the method but are usable as
     * soon as the instance exists.
     */
    val messageData: LiveData<String>
        get() = messageLiveData

    val activeResultData: LiveData<ActiveAccountResponseBean>
        get() = activeResultLiveData

}
