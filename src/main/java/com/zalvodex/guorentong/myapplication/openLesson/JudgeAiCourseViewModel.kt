/*
 * Sends one request for a JudgeAiCourseResponseBean through RemoteApi.getJudgeAiCourse and
 * republishes the reply as LiveData: the bean on success, a message string on failure. The
 * observer is built with NONE for both error model and loading style, and the returned disposable
 * is registered through addDisposable.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.bean.JudgeAiCourseResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class JudgeAiCourseViewModel : BaseNetViewModel() {
    private val result = MutableLiveData<JudgeAiCourseResponseBean>()
    val resultFlow: LiveData<JudgeAiCourseResponseBean> get() = result

    private val errorMessage = MutableLiveData<String>()
    val errorMessageFlow: LiveData<String> get() = errorMessage
    /**
     * Each call starts an independent request, and when several overlap, whichever finishes last
     * leaves its value in result.
     */
    fun requestJudgeAiCourse(url: String) {
        val disposable = RemoteApi.getJudgeAiCourse(url,
            object : BaseObserver<JudgeAiCourseResponseBean>(
                getUiState(),
                BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.NONE
            ) {
                override fun onFailure(baseResponse: JudgeAiCourseResponseBean?, e: Throwable?) {
                    super.onFailure(baseResponse, e)
                    // With a null bean and a plain IOException as e, the message becomes an empty
                    // string, because only GrtException messages are used.
                    errorMessage.value = if (baseResponse != null) baseResponse.message
                        else if (e is GrtException) e.message else ""

                }

                override fun onSuccess(t: JudgeAiCourseResponseBean) {
                    super.onSuccess(t)
                    result.value = t
                }
            })
        addDisposable(disposable)
    }


}
