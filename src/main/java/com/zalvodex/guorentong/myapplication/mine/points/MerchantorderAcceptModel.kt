/*
 * Sends a merchant order acceptance request for a code, token and order status, and reports the
 * answer through orderAcceptState and messageLiveData. requestMerchantorderAccept passes all three
 * nullable arguments to RemoteApi unchanged, with an observer that toasts errors and shows no
 * loading style. The subscription it returns is handed to addDisposable.
 */
package com.zalvodex.guorentong.myapplication.mine.points

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.bean.MerchantorderAcceptBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class MerchantorderAcceptModel : BaseNetViewModel() {

    private val _orderAcceptState = MutableLiveData<MerchantorderAcceptBean>()
    private val _messageLiveData = MutableLiveData<String>()
    val messageLiveData: LiveData<String> get() = _messageLiveData
    val orderAcceptState: LiveData<MerchantorderAcceptBean> get() = _orderAcceptState
    fun requestMerchantorderAccept(
        url: String,
        access_token: String?,
        code: String?,
        orderStatus: String?
    ) {
        val disposable = RemoteApi.getMerchantorderAccept(
            url, access_token, code,orderStatus,
            object :
                BaseObserver<MerchantorderAcceptBean>(getUiState(), BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.NONE) {
                override fun onFailure(
                    t: MerchantorderAcceptBean?,
                    e: Throwable?
                ) {
                    super.onFailure(t, e)
                    // A finished call always writes messageLiveData: the bean's own message when a
                    // bean came back, a GrtException's message on such a failure, otherwise an
                    // empty string.
                    val message = if (t != null) {
                        t.message
                    } else if (e is GrtException) {
                        e.message
                    } else {
                        ""
                    }
                    // This uses setValue, so the callback must run on the main thread.
                    _messageLiveData.value = message
                }

                override fun onSuccess(t: MerchantorderAcceptBean) {
                    super.onSuccess(t)
                    // Only a successful call updates orderAcceptState, so observers keep the
                    // previous bean after a failure.
                    _orderAcceptState.setValue(
                        t
                    )
                }
            })
        addDisposable(disposable)
    }
}
