/*
 * Sends a rebind request (mobile, verify code, SMS type, temporary token) to a caller-supplied URL
 * and reports the outcome through two LiveData streams. The observer is built with
 * `ERROR_MODEL.NONE`, so this class builds the user-facing text itself and posts it to
 * `messageData`. `resultData` changes only on success, while `messageData` is written in
 * `onFinish`. A screen usually observes both and calls `rebindActiveAccount` after subscribing.
 */
package com.zalvodex.guorentong.myapplication.mine.account.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.ApiResponse
import api.ErrorMessages
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import com.zalvodex.guorentong.myapplication.mine.account.getSmsErrorMessage

class ActiveRebindAccountViewModel : BaseNetViewModel() {
    /**
     * Backing fields are private and mutable. The public getters expose them as read-only
     * `LiveData`, so only the observer below can post values.
     */
    private val resultLiveData = MutableLiveData<ApiResponse>()
    private val messageLiveData = MutableLiveData<String>()

    val messageData: LiveData<String>
        get() = messageLiveData

    val resultData: LiveData<ApiResponse>
        get() = resultLiveData

    /**
     * Arguments go to `RemoteApi.submitRecordWithCode` in the same order, without validation.
     */
    fun rebindActiveAccount(mobile: String, verifyCode: String, smsType: Int, tempUToken: String, url: String) {
        val disposable =
            RemoteApi.submitRecordWithCode(mobile, verifyCode, smsType, tempUToken, url,
                object : BaseObserver<ApiResponse>(getUiState(), BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.CUSTOMIZE) {
                    @Throws(GrtException::class)
                    override fun onSuccess(t: ApiResponse) {
                        super.onSuccess(t)
                        // `super.onSuccess` runs first so the base observer can finish its own
                        // handling before the value reaches observers.
                        resultLiveData.value = t
                    }

                    override fun onFailure(o: ApiResponse?, e: Throwable?) {
                        super.onFailure(o, e)
                        // Picks the message source: a response gives
                        // `getSmsErrorMessage(resultCode, message)`, otherwise a throwable gives
                        // `ErrorMessages.getErrorMessage(e)`, otherwise "". For example, o = null
                        // with a timeout exception yields the mapped error text.
                        val message = if (o != null){
                            getSmsErrorMessage(o.resultCode, o.message)
                        } else if (e != null) {
                            ErrorMessages.getErrorMessage(e)
                        } else {
                            ""
                        }
                        // `value` is the main-thread setter of `LiveData`, so this callback must
                        // arrive on the main thread. Observers receive a message on every finish,
                        // including the empty one.
                        messageLiveData.value = message
                    }
                })
        // The subscription is handed to `addDisposable` rather than kept here, so this class holds
        // no reference to cancel it.
        addDisposable(disposable)
    }
}
