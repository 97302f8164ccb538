/*
 * Fetches a training lesson's detail from a caller-given url through RemoteApi and exposes the
 * outcome as two LiveData streams. requestOpenLessonDetail builds a BaseObserver whose onSuccess
 * stores the bean in result and whose onComplete stores a text in message. The subscription
 * returned by RemoteApi is handed to the base view model.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zalvodex.guorentong.myapplication.bean.TrainLessonDetailResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

import api.RemoteApi

class OpenLessonDetailViewModel : BaseNetViewModel() {
    private val resultLiveData = MutableLiveData<TrainLessonDetailResponseBean>()
    private val messageLiveData = MutableLiveData<String>()
    val message: LiveData<String>
        get() = messageLiveData
    val result: LiveData<TrainLessonDetailResponseBean>
        get() = resultLiveData


    fun requestOpenLessonDetail(url: String) {
        // Error mode NONE is passed here, while the other view models in this package pass TOAST.
        val disposable = RemoteApi.getTrainLessonDetail(
            url,
            object :
                BaseObserver<TrainLessonDetailResponseBean>(
                    getUiState(),
                    BaseObserver.ERROR_MODEL.NONE,
                    BaseObserver.LOADING_STYLE.DIALOG
                ) {
                @Throws(GrtException::class)
                override fun onSuccess(bean: TrainLessonDetailResponseBean) {
                    super.onSuccess(bean)
                    resultLiveData.value = bean
                }

                override fun onFailure(bean: TrainLessonDetailResponseBean?, ex: Throwable?) {
                    super.onFailure(bean, ex)
                    // Priority is bean first, then exception, then "": with a bean its failMessage
                    // is used, otherwise ex.message, e.g. a null bean and an exception carrying
                    // "timeout" give "timeout".
                    messageLiveData.value = if (bean != null) bean.failMessage() else if (ex != null) ex.message else ""
                }
            })
        // The subscription is not kept in this class; only addDisposable receives it.
        addDisposable(disposable)
    }




}
