/*
 * Queries the check state of a user for an offline class and exposes the result and a status
 * message as LiveData. Unlike the other offline view models, it passes ERROR_MODEL.NONE to
 * BaseObserver while still using a dialog-style loading indicator.
 */
package com.zalvodex.guorentong.myapplication.project.offlineclasses

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import api.RemoteApi

import com.zalvodex.guorentong.myapplication.bean.OfflineCheckStateBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class OfflineCheckStateViewModel : BaseNetViewModel() {
    private val checkState = MutableLiveData<OfflineCheckStateBean>()
    private val message = MutableLiveData<String>()
    fun getMessage(): LiveData<String> {
        return message
    }

    fun getCheckState(): LiveData<OfflineCheckStateBean> {
        return checkState
    }

    /**
     * Both ids are forwarded unchanged, nulls included. Each call starts a new request immediately
     * and adds another disposable to the base class.
     */
    fun requestOfflineCheckState(
        url: String,
        userId: String?,
        offlineId: String?
    ) {
        val mDisposable = RemoteApi.getOfflineCheckState(
            url,
            userId,
            offlineId,
            object : BaseObserver<OfflineCheckStateBean>(getUiState(), BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.DIALOG) {
                override fun onSuccess(t: OfflineCheckStateBean) {
                    super.onSuccess(t)
                    checkState.value = t
                }

                override fun onFailure(
                    t: OfflineCheckStateBean?,
                    e: Throwable?
                ) {
                    super.onFailure(t, e)
                    // The fallback order is the bean's message, then the GrtException message,
                    // then an empty string, for example when a non-GrtException error arrives with
                    // no bean.
                    val msg: String? = if (t != null) {
                        t.message
                    } else if (e is GrtException) {
                        e.message
                    } else {
                        ""
                    }
                    message.value = msg
                }
            })
        addDisposable(mDisposable)
    }
}
