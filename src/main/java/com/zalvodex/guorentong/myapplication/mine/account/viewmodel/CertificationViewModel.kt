/*
 * Saves a real-name certification (name and ID number) to a caller-supplied URL. The response is
 * posted to `resultData` on success. `onFinish` maps the outcome to display text on `messageData`.
 * The observer uses `ERROR_MODEL.NONE`, so any error text the user sees comes from `messageData`.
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

class CertificationViewModel : BaseNetViewModel() {
    /**
     * Only written in `onSuccess`. An earlier success stays visible to new observers after a later
     * failure.
     */
    private val resultLiveData = MutableLiveData<ApiResponse>()
    private val messageLiveData = MutableLiveData<String>()

    val messageData: LiveData<String>
        get() = messageLiveData

    val resultData: LiveData<ApiResponse>
        get() = resultLiveData

    /**
     * Inputs pass straight to `RemoteApi.submitTriple` in the same order.
     */
    fun certifyUser(name:String,IDnum:String,url:String){
        val disposable =
            RemoteApi.submitTriple(name,IDnum,url,
                object : BaseObserver<ApiResponse>(getUiState(), BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.CUSTOMIZE) {
                    @Throws(GrtException::class)
                    override fun onSuccess(t: ApiResponse) {
                        super.onSuccess(t)
                        resultLiveData.value = t
                    }

                    override fun onFailure(o: ApiResponse?, e: Throwable?) {
                        super.onFailure(o, e)
                        // A response maps its `resultCode` and `message` through
                        // `getApiErrorMessage`, and a bare throwable goes through
                        // `ErrorMessages.getErrorMessage`. When both are null the message is "",
                        // which is still posted.
                        val message = if (o != null){
                            getSmsErrorMessage(o.resultCode, o.message)
                        } else if (e != null) {
                            ErrorMessages.getErrorMessage(e)
                        } else {
                            ""
                        }
                        // Requires main-thread delivery because it uses the `value` setter.
                        messageLiveData.value = message
                    }
                })
        addDisposable(disposable)
    }
}
