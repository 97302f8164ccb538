/*
 * Sends a party fee check request for one record id and exposes the outcome through two LiveData
 * streams: the response, tagged with the id that was requested, or a message text. A nested
 * observer is built with toast error display and a dialog loading style. It writes both streams
 * back through its reference to this view model.
 */
package com.zalvodex.guorentong.myapplication.mine.party.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zalvodex.guorentong.myapplication.bean.PartyFeeCheckResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import com.zalvodex.guorentong.myapplication.network.BaseNetUIState

import api.RemoteApi

class PartyFeeCheckViewModel : BaseNetViewModel() {

    lateinit var url: String

    private val result = MutableLiveData<PartyFeeCheckResponseBean>()
    val getResult: LiveData<PartyFeeCheckResponseBean>
        get() = result

    private val errorMessage = MutableLiveData<String>()
    val getErrorMessage: LiveData<String>
        get() = errorMessage

    /**
     * 支部缴费缴费发起
     */
    fun requestPartyFeeCheck(
        id: String,
        url: String?
    ) {
        // The observer keeps its own copy of id, so each response is matched with the id of the
        // request that produced it. The value from getUiState() is passed through unchanged as the
        // observer's state.
        val disposable = RemoteApi.getPartyFeeCheck(
            url,
            id,
            CheckObserver(
                id,
                this, getUiState(),
                BaseObserver.ERROR_MODEL.TOAST,
                BaseObserver.LOADING_STYLE.DIALOG
            )
        )
        addDisposable(disposable)
    }

    private class CheckObserver constructor(
        val id: String?,
        val model: PartyFeeCheckViewModel,
        state: BaseNetUIState,
        errorModel: BaseObserver.ERROR_MODEL?,
        style: BaseObserver.LOADING_STYLE?
    ) : BaseObserver<PartyFeeCheckResponseBean>(state, errorModel, style) {

        override fun onFailure(
            t: PartyFeeCheckResponseBean?,
            e: Throwable?
        ) {
            super.onFailure(t, e)
            // Prefers the response's own failMessage, then the throwable's message, and posts an
            // empty string when both t and e are null.
            model.errorMessage.value = if (t != null) t.failMessage() else if (e != null) e!!.message else ""
        }

        @Throws(GrtException::class)
        override fun onSuccess(t: PartyFeeCheckResponseBean) {
            super.onSuccess(t)
            // Stamps the request id onto the response before publishing, so observers of getResult
            // can tell which record the result belongs to.
            t.dataId = id
            model.result.value = t
        }
    }
}
