/*
 * Submits a credit-use request and exposes its result. useCredits passes a prepared request string
 * to RemoteApi.getUseCredits. The observer posts the returned UseCreditsBean to useCreditsLiveData
 * on success, or an error text to messageLiveData on failure. The subscription is handed to
 * addDisposable, and no loading indicator is requested.
 */
package com.zalvodex.guorentong.myapplication.mine.points

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import api.RemoteApi

import com.zalvodex.guorentong.myapplication.bean.UseCreditsBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class UseCreditsModel : BaseNetViewModel() {

    private val useCreditsResult = MutableLiveData<UseCreditsBean>()
    private val messageData = MutableLiveData<String>()

    val messageLiveData: LiveData<String>
        get() = messageData

    val useCreditsLiveData: LiveData<UseCreditsBean>
        get() = useCreditsResult

    /**
     * requestData is already serialized by the caller, is passed through unchanged and may be
     * null.
     */
    fun useCredits(url: String, requestData: String?) {
        this.addDisposable(
            RemoteApi.getUseCredits(
                url,
                requestData,
                object : BaseObserver<UseCreditsBean>(
                    uiState,
                    BaseObserver.ERROR_MODEL.TOAST,
                    BaseObserver.LOADING_STYLE.NONE
                ) {
                    override fun onSuccess(t: UseCreditsBean) {
                        super.onSuccess(t)
                        useCreditsResult.setValue(t)
                    }

                    override fun onFailure(
                        t: UseCreditsBean?,
                        throwable: Throwable?
                    ) {
                        super.onFailure(t, throwable)
                        // The body's message comes first, then a GrtException's; other throwables
                        // leave "".
                        var msg: String? = ""
                        if (t != null) {
                            msg = t.message
                        } else if (throwable is GrtException) {
                            msg = throwable.message
                        }
                        // The value is posted without a null check, so observers of
                        // messageLiveData may receive null.
                        messageData.setValue(msg)
                    }
                })
        )
    }
}
