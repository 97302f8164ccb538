/*
 * Loads the open lesson detail. requestOpenLessonDetail asks RemoteApi for the response at the
 * given URL. Its observer stores a successful response in detailResult and a status text in
 * detailMessage, both read as LiveData. The base observer is set up to toast errors and show a
 * loading dialog.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zalvodex.guorentong.myapplication.bean.OpenCourseStudyResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

import api.RemoteApi

class OpenCourseStudyDetailViewModel : BaseNetViewModel() {
    /**
     * 课程详情信息
     */
    private val detailResult = MutableLiveData<OpenCourseStudyResponseBean>()
    val detailResultLiveData: LiveData<OpenCourseStudyResponseBean>
        get() = detailResult
    private val detailMessage = MutableLiveData<String>()
    val detailMessageLiveData: LiveData<String>
        get() = detailMessage
    fun requestOpenLessonDetail(url: String) {
        val disposable = RemoteApi.getOpenCourseStudy(
            url,
            object :
                BaseObserver<OpenCourseStudyResponseBean>(
                    uiState, BaseObserver.ERROR_MODEL.TOAST,
                    BaseObserver.LOADING_STYLE.DIALOG
                ) {
                override fun onSuccess(t: OpenCourseStudyResponseBean) {
                    super.onSuccess(t)
                    // As with the other view models here, setting value directly requires delivery
                    // on the main thread.
                    detailResult.value = t
                }

                // Any non-null error supplies its message here, not only a GrtException, and a
                // response contributes failMessage() rather than getMessage(). With neither, the
                // text is empty.
                override fun onFailure(t: OpenCourseStudyResponseBean?, e: Throwable?) {
                    super.onFailure(t, e)
                    val desc = if (t != null) {
                        t.failMessage()
                    } else if (e != null) {
                        e.message
                    } else {
                        ""
                    }
                    detailMessage.value = desc
                }
            })
        // Registering through addDisposable lets the base view model hold the subscription.
        addDisposable(disposable)
    }
}
