/*
 * Retrieves the open course requirement and situation bean for a URL via
 * RemoteApi.getOpenCourseRequireAndSituation and splits the outcome into two LiveData streams. The
 * BaseObserver is created with NONE for error model and loading style. Success stores the bean and
 * failure stores a message, and the disposable returned by RemoteApi goes to addDisposable.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.bean.OpenCourseRequireAndSituationResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class OpenCourseConfigViewModel : BaseNetViewModel() {
    private val result = MutableLiveData<OpenCourseRequireAndSituationResponseBean>()
    val resultFlow: LiveData<OpenCourseRequireAndSituationResponseBean> get() = result

    private val errorMessage = MutableLiveData<String>()
    val errorMessageFlow: LiveData<String> get() = errorMessage
    /**
     * Calling again before the first reply arrives starts a second request, and both may post to
     * result in arrival order.
     */
    fun requestOpenCourseConfig(url: String) {
        val disposable = RemoteApi.getOpenCourseRequireAndSituation(url,
            object : BaseObserver<OpenCourseRequireAndSituationResponseBean>(
                getUiState(),
                BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.NONE
            ) {
                override fun onFailure(
                    baseResponse: OpenCourseRequireAndSituationResponseBean?,
                    e: Throwable?
                ) {
                    super.onFailure(baseResponse, e)
                    // The message comes from the bean if present, else from a GrtException, else
                    // it is empty.
                    errorMessage.value = if (baseResponse != null) baseResponse.message
                        else if (e is GrtException) e.message else ""

                }

                override fun onSuccess(t: OpenCourseRequireAndSituationResponseBean) {
                    super.onSuccess(t)
                    result.value = t
                }
            })
        addDisposable(disposable)
    }
}
