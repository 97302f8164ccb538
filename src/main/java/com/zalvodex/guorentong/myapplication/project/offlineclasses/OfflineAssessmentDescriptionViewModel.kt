/*
 * Fetches the assessment description for one offline class and publishes it through read-only
 * LiveData, together with a status message. The request goes through RemoteApi with a BaseObserver
 * tied to the base view model's UI state, which shows a dialog while loading and an error layout
 * on failure. The returned disposable is registered with the base class.
 */
package com.zalvodex.guorentong.myapplication.project.offlineclasses

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import api.RemoteApi

import com.zalvodex.guorentong.myapplication.bean.OfflineAssessmentDescriptionBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class OfflineAssessmentDescriptionViewModel : BaseNetViewModel() {
    private val description = MutableLiveData<OfflineAssessmentDescriptionBean>()
    private val message = MutableLiveData<String>()
    fun getMessage(): LiveData<String> {
        return message
    }

    fun getDescription(): LiveData<OfflineAssessmentDescriptionBean> {
        return description
    }

    fun requestOfflineAssessmentDescription(url: String, offlineId: String?) {
        val mDisposable = RemoteApi.getOfflineAssessmentDescription(
            url,
            offlineId,
            object : BaseObserver<OfflineAssessmentDescriptionBean>(getUiState(), BaseObserver.ERROR_MODEL.LAYOUT, BaseObserver.LOADING_STYLE.DIALOG) {
                override fun onSuccess(t: OfflineAssessmentDescriptionBean) {
                    super.onSuccess(t)
                    // This is set only on success, so a failed request leaves the previous
                    // description in place for observers.
                    description.value = t
                }

                override fun onFailure(
                    t: OfflineAssessmentDescriptionBean?,
                    e: Throwable?
                ) {
                    super.onFailure(t, e)
                    // The bean's own message is used when a bean arrived, then the text of a
                    // GrtException. Any other kind of error gives an empty string.
                    val msg: String? = if (t != null) {
                        t.message
                    } else if (e is GrtException) {
                        e.message
                    } else {
                        ""
                    }
                    message.value = msg!!
                }
            })
        addDisposable(mDisposable)
    }
}
