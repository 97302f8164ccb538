/*
 * Requests party function data for one category id and publishes either the response or a message
 * text through LiveData. An anonymous observer, set up for toast errors and a dialog loading
 * style, writes straight into this view model's private MutableLiveData fields.
 */
package com.zalvodex.guorentong.myapplication.mine.party.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zalvodex.guorentong.myapplication.bean.PartyFunctionResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

import api.RemoteApi

class PartyFunctionViewModel : BaseNetViewModel() {
    private val result = MutableLiveData<PartyFunctionResponseBean>()
    val getResult: LiveData<PartyFunctionResponseBean>
        get() = result
    private val errorMessage = MutableLiveData<String>()
    val getErrorMessage: LiveData<String>
        get() = errorMessage

    /**
     * 党支部缴费页面-切换类型
     */
    fun requestPartyFunction(
        url: String?,
        categoryId: String
    ) {
        // The observer is an anonymous object created inside this method, so it reaches result and
        // errorMessage directly instead of holding a model reference as the nested observer
        // classes do.
        val disposable = RemoteApi.getPartyFunction(
            url,
            categoryId,
            object : BaseObserver<PartyFunctionResponseBean>(
                getUiState(),
                BaseObserver.ERROR_MODEL.TOAST,
                BaseObserver.LOADING_STYLE.DIALOG
            ) {
                override fun onFailure(
                    t: PartyFunctionResponseBean?,
                    e: Throwable?
                ) {
                    super.onFailure(t, e)
                    // Uses the response's failMessage first, then the throwable's message, and
                    // posts an empty string when both t and e are null.
                    errorMessage.value = if (t != null) t.failMessage() else if (e != null) e!!.message else ""
                }

                @Throws(GrtException::class)
                override fun onSuccess(t: PartyFunctionResponseBean) {
                    super.onSuccess(t)
                    // The whole response is published unchanged, after super.onSuccess(t) has run.
                    result.value = t
                }
            }
        )
        addDisposable(disposable)
    }

}
