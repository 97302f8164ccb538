/*
 * Fetches a merchant credits state for a URL and company name and exposes the outcome through two
 * LiveData streams. requestCreditsMerchantState starts the call through RemoteApi with an observer
 * that posts the bean to creditsMerchantState on success and, whenever the call finishes, a text
 * to messageLiveData. Errors are also left to the observer's toast mode, and no loading indicator
 * is shown.
 */
package com.zalvodex.guorentong.myapplication.mine.points

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.bean.CreditsMerchantStateBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class CreditsMerchantStateModel : BaseNetViewModel() {


    private val _creditsMerchantState = MutableLiveData<CreditsMerchantStateBean>()
    private val _messageLiveData = MutableLiveData<String>()
    val messageLiveData: LiveData<String> get() = _messageLiveData
    val creditsMerchantState: LiveData<CreditsMerchantStateBean> get() = _creditsMerchantState
    fun requestCreditsMerchantState(url: String, companyName: String?) {
        val disposable = RemoteApi.getCreditsMerchantState(
            url, companyName,
            object :
                BaseObserver<CreditsMerchantStateBean>(getUiState(), BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.NONE) {
                override fun onFailure(
                    t: CreditsMerchantStateBean?,
                    e: Throwable?
                ) {
                    super.onFailure(t, e)
                    // The message comes from the bean when one arrived, else from a GrtException;
                    // any other error, or no result at all, gives an empty string.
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

                override fun onSuccess(t: CreditsMerchantStateBean) {
                    super.onSuccess(t)
                    // Only a successful call updates creditsMerchantState, so observers keep the
                    // previous bean after a failure.
                    _creditsMerchantState.setValue(
                        t
                    )
                }
            })
        addDisposable(disposable)
    }
}
