/*
 * Sends a request to join the unit identified by unitCode and reports the outcome through
 * LiveData. RemoteApi.applyJoinUnit takes the BaseObserver directly and returns a Disposable,
 * which is stored with addDisposable. Because the error mode is NONE and the loading style is
 * CUSTOMIZE, the observing screen relies on message and result to show progress and failures
 * itself.
 */
package com.zalvodex.guorentong.myapplication.mine.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.bean.ApplyJoinUnitResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

class ApplyJoinUnitViewModel : BaseNetViewModel() {

    fun requestApplyJoinUnit(url: String, unitCode: String) {
        // The observer is passed into RemoteApi rather than subscribed here, and the returned
        // Disposable is what gets tracked.
        val disposable = RemoteApi.applyJoinUnit(
            url,
            unitCode,
            object : BaseObserver<ApplyJoinUnitResponseBean>(
                getUiState(),
                BaseObserver.ERROR_MODEL.NONE,
                BaseObserver.LOADING_STYLE.CUSTOMIZE
            ) {
                override fun onFailure(bean: ApplyJoinUnitResponseBean?, error: Throwable?) {
                    super.onFailure(bean, error)
                    // The bean's message takes precedence; a bare throwable falls back to its own
                    // message, and with neither an empty string is posted.
                    val text = if (bean != null) {
                        bean.message
                    } else if (error != null) {
                        error.message
                    } else {
                        ""
                    }
                    _message.value =
                        text
                }

                override fun onSuccess(t: ApplyJoinUnitResponseBean) {
                    super.onSuccess(t)
                    _result.value = t
                }
            })
        // Tracking the Disposable lets it be disposed along with the view model's other
        // subscriptions.
        addDisposable(disposable)
    }

    private val _result = MutableLiveData<ApplyJoinUnitResponseBean>()
    val result: LiveData<ApplyJoinUnitResponseBean>
        get() = _result

    private val _message = MutableLiveData<String>()
    val message: LiveData<String>
        get() = _message
}
