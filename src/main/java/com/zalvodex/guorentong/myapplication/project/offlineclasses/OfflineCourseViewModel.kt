/*
 * Loads the description of an offline course for one member and republishes it through LiveData,
 * along with a status message. The BaseObserver uses the shared UI state for its loading dialog
 * and error layout. onFailure receives either the bean or the error and derives the message from
 * whichever is present.
 */
package com.zalvodex.guorentong.myapplication.project.offlineclasses

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import api.RemoteApi

import com.zalvodex.guorentong.myapplication.bean.OfflineCourseDescBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class OfflineCourseViewModel : BaseNetViewModel() {
    private val courseDesc = MutableLiveData<OfflineCourseDescBean>()
    private val message = MutableLiveData<String>()
    fun getMessage(): LiveData<String> {
        return message
    }

    fun getCourseDesc(): LiveData<OfflineCourseDescBean> {
        return courseDesc
    }

    fun requestOfflineCourse(
        url: String,
        offlineId: String?,
        memberId: String?
    ) {
        val mDisposable = RemoteApi.getOfflineCourseDesc(url, offlineId, memberId, object :
            BaseObserver<OfflineCourseDescBean>(getUiState(), BaseObserver.ERROR_MODEL.LAYOUT, BaseObserver.LOADING_STYLE.DIALOG) {
            override fun onSuccess(t: OfflineCourseDescBean) {
                super.onSuccess(t)
                // Observers of getCourseDesc only ever see successful results.
                courseDesc.value = t
            }

            override fun onFailure(t: OfflineCourseDescBean?, e: Throwable?) {
                super.onFailure(t, e)
                // A bean yields its own message, a GrtException yields its text, and anything else
                // yields an empty string.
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
        // Keeps the subscription with BaseNetViewModel alongside the others this view model
        // starts.
        addDisposable(mDisposable)
    }
}
