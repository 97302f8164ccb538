/*
 * Fetches study minutes for an open course. requestOpenCourseStudyMinutes calls RemoteApi with the
 * URL, puts a successful response in minutesResult and puts a status text in minutesMessage, both
 * observed as LiveData. Unlike the description and detail requests, it is configured with no error
 * display and no loading style.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zalvodex.guorentong.myapplication.bean.OpenCourseStudyMinutesResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

import api.RemoteApi

class OpenCourseStudyMinuteViewModel : BaseNetViewModel() {
    private val minutesResult = MutableLiveData<OpenCourseStudyMinutesResponseBean>()
    val minutesResultLiveData: LiveData<OpenCourseStudyMinutesResponseBean>
        get() = minutesResult
    private val minutesMessage = MutableLiveData<String>()
    val minutesMessageLiveData: LiveData<String>
        get() = minutesMessage

    fun requestOpenCourseStudyMinutes(url: String) {
        val disposable = RemoteApi.getOpenCourseStudyMinutes(url, object :
            BaseObserver<OpenCourseStudyMinutesResponseBean>(
                uiState, BaseObserver.ERROR_MODEL.NONE,
                BaseObserver.LOADING_STYLE.NONE
            )
        {

            override fun onSuccess(t: OpenCourseStudyMinutesResponseBean) {
                super.onSuccess(t)
                minutesResult.value = t
            }

            // A response yields getMessage() and a GrtException yields its message. Any other
            // throwable arrives as an empty string, like a blank response message.
            override fun onFailure(t: OpenCourseStudyMinutesResponseBean?, e: Throwable?) {
                super.onFailure(t, e)
                val desc = if (t != null) {
                    t.getMessage()
                } else if (e is GrtException) {
                    e.message
                } else {
                    ""
                }
                minutesMessage.value = desc
            }
        })
        // The subscription goes to addDisposable so the base view model holds it.
        addDisposable(disposable)
    }

}
