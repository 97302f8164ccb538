/*
 * Loads a LessonDetailStateResponseBean for a URL through RemoteApi.getLessonDetailState and
 * exposes the result and any failure text as separate LiveData streams. The BaseObserver passes
 * NONE for error model and loading style, each override defers to super before updating its own
 * LiveData, and the disposable is registered with addDisposable.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.bean.LessonDetailStateResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class LessonDetailStateViewModel : BaseNetViewModel() {
    private val result = MutableLiveData<LessonDetailStateResponseBean>()
    /**
     * Exposed as plain LiveData so observers cannot post values; only the observer below writes
     * it.
     */
    val resultFlow: LiveData<LessonDetailStateResponseBean> get() = result

    private val errorMessage = MutableLiveData<String>()
    val errorMessageFlow: LiveData<String> get() = errorMessage
    fun requestLessonDetailState(url: String) {
        val disposable = RemoteApi.getLessonDetailState(url,
            object : BaseObserver<LessonDetailStateResponseBean>(
                getUiState(),
                BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.NONE
            ) {
                override fun onFailure(baseResponse: LessonDetailStateResponseBean?, e: Throwable?) {
                    super.onFailure(baseResponse, e)
                    // Falls back to an empty string unless the failure carries a bean or a
                    // GrtException.
                    errorMessage.value = if (baseResponse != null) baseResponse.message
                        else if (e is GrtException) e.message else ""

                }

                override fun onSuccess(t: LessonDetailStateResponseBean) {
                    super.onSuccess(t)
                    result.value = t
                }
            })
        addDisposable(disposable)
    }


}
