/*
 * Fetches a JudgeOpenCourseReenrollResponseBean from RemoteApi.getJudgeOpenCourseReenroll for a
 * URL and forwards it to observers of resultFlow, or forwards a message to errorMessageFlow when
 * the call fails. The observer uses TOAST and DIALOG settings, its overrides call the base
 * handlers first, and the subscription is passed to addDisposable.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.bean.JudgeOpenCourseReenrollResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class JudgeOpenCourseReenrollViewModel : BaseNetViewModel() {
    private val result = MutableLiveData<JudgeOpenCourseReenrollResponseBean>()
    val resultFlow: LiveData<JudgeOpenCourseReenrollResponseBean> get() = result

    private val errorMessage = MutableLiveData<String>()
    val errorMessageFlow: LiveData<String> get() = errorMessage
    fun requestJudgeOpenCourseReenroll(url: String) {
        val disposable = RemoteApi.getJudgeOpenCourseReenroll(
            url,
            object : BaseObserver<JudgeOpenCourseReenrollResponseBean>(
                getUiState(),
                BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG
            ) {
                override fun onFailure(
                    baseResponse: JudgeOpenCourseReenrollResponseBean?,
                    e: Throwable?
                ) {
                    super.onFailure(baseResponse, e)
                    // Precedence is the bean's message first, then a GrtException's message. A
                    // null bean with any other throwable gives an empty string.
                    errorMessage.value = if (baseResponse != null) baseResponse.message
                        else if (e is GrtException) e.message else ""

                }

                override fun onSuccess(t: JudgeOpenCourseReenrollResponseBean) {
                    super.onSuccess(t)
                    // LiveData setValue, so this must run on the main thread.
                    result.value = t
                }
            })
        addDisposable(disposable)
    }


}
