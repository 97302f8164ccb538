/*
 * Fetches an open course's description. requestOpenCourseStudyDesc calls RemoteApi with the given
 * URL. The observer pushes a successful response into descResult and a status text into
 * descMessage, both exposed read-only as LiveData. It reports through uiState, with toast errors
 * and a loading dialog.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zalvodex.guorentong.myapplication.bean.OpenCourseStudyDescResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

import api.RemoteApi

class OpenCourseStudyDescViewModel : BaseNetViewModel() {
    private val descResult = MutableLiveData<OpenCourseStudyDescResponseBean>()
    val descResultLiveData: LiveData<OpenCourseStudyDescResponseBean>
        get() = descResult
    private val descMessage = MutableLiveData<String>()
    val descMessageLiveData: LiveData<String>
        get() = descMessage


    fun requestOpenCourseStudyDesc(url: String) {
        val disposable = RemoteApi.getOpenCourseStudyDesc(url, object :
            BaseObserver<OpenCourseStudyDescResponseBean>(
                uiState, BaseObserver.ERROR_MODEL.TOAST,
                BaseObserver.LOADING_STYLE.DIALOG
            ) {
            override fun onSuccess(t: OpenCourseStudyDescResponseBean) {
                super.onSuccess(t)
                // Assigning value rather than using postValue means this callback must run on the
                // main thread, as LiveData.setValue requires.
                descResult.value = t
            }

            // A response supplies its getMessage(), a GrtException supplies its message, and any
            // other failure yields an empty string.
            override fun onFailure(t: OpenCourseStudyDescResponseBean?, e: Throwable?) {
                super.onFailure(t, e)
                val desc = if (t != null) {
                    t.getMessage()
                } else if (e is GrtException) {
                    e.message
                } else {
                    ""
                }
                descMessage.value = desc
            }
        })
        // The subscription is handed to addDisposable instead of being dropped here, so the base
        // view model holds it.
        addDisposable(disposable)
    }

}
