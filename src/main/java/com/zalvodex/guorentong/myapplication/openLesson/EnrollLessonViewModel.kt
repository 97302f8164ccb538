/*
 * Sends an enrollment request for one open course and exposes the response bean or an error
 * message as LiveData. requestEnrollLesson gives RemoteApi.getEnrollLesson the URL, the course id
 * and a BaseObserver configured with TOAST and DIALOG. The super handlers run before the LiveData
 * is set, and the disposable goes to addDisposable.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.bean.EnrollLessonResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class EnrollLessonViewModel : BaseNetViewModel() {
    private val result = MutableLiveData<EnrollLessonResponseBean>()
    val resultFlow: LiveData<EnrollLessonResponseBean> get() = result

    private val errorMessage = MutableLiveData<String>()
    val errorMessageFlow: LiveData<String> get() = errorMessage
    fun requestEnrollLesson(url: String, openCourseId: String) {
        val disposable = RemoteApi.getEnrollLesson(
            url,
            openCourseId,
            object : BaseObserver<EnrollLessonResponseBean>(
                getUiState(),
                BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG
            ) {
                override fun onFailure(baseResponse: EnrollLessonResponseBean?, e: Throwable?) {
                    super.onFailure(baseResponse, e)
                    // A returned bean wins with its message field, and only a GrtException
                    // supplies its own message. Any other throwable, such as an IOException,
                    // yields an empty string.
                    errorMessage.value = if (baseResponse != null) baseResponse.message
                        else if (e is GrtException) e.message else ""

                }

                override fun onSuccess(t: EnrollLessonResponseBean) {
                    super.onSuccess(t)
                    result.value = t
                }
            })
        addDisposable(disposable)
    }


}
