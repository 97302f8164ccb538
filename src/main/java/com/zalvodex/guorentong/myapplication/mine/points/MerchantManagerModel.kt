/*
 * Fetches the merchant manager data for a URL and exposes it through merchantManagerState, with a
 * status text on messageLiveData. The RemoteApi call is given an observer built with the shared
 * network UI state, toast error handling and no loading style. The subscription it returns is
 * handed to addDisposable.
 */
package com.zalvodex.guorentong.myapplication.mine.points

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.bean.MerchantManagerBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class MerchantManagerModel : BaseNetViewModel() {

    private val _merchantManagerState = MutableLiveData<MerchantManagerBean>()
    private val _messageLiveData = MutableLiveData<String>()
    val messageLiveData: LiveData<String> get() = _messageLiveData
    val merchantManagerState: LiveData<MerchantManagerBean> get() = _merchantManagerState
    fun requestMerchantManager(url: String) {
        val disposable = RemoteApi.getMerchantManager(
            url,
            object :
                BaseObserver<MerchantManagerBean>(getUiState(), BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.NONE) {
                override fun onFailure(
                    t: MerchantManagerBean?,
                    e: Throwable?
                ) {
                    super.onFailure(t, e)
                    // The bean's message comes first, then a GrtException's message, else an empty
                    // string, so the text stream updates after every finished call, success or
                    // not.
                    val message = if (t != null) {
                        t.message
                    } else if (e is GrtException) {
                        e.message
                    } else {
                        ""
                    }
                    // This uses setValue rather than postValue, so the callback must run on the
                    // main thread.
                    _messageLiveData.value = message
                }

                override fun onSuccess(t: MerchantManagerBean) {
                    super.onSuccess(t!!)
                    // Only a successful call updates merchantManagerState; after a failure,
                    // observers still hold the last good bean.
                    _merchantManagerState.setValue(
                        t
                    )
                }
            })
        addDisposable(disposable)
    }
}
