/*
 * Loads open lesson data that does not require login, keyed by course and organization ids, and
 * exposes it as LiveData. requestOpenLessonNoLoginRequired forwards url, courseId and orgId to
 * RemoteApi with a BaseObserver. onSuccess pushes the bean into result, and onComplete pushes a
 * message derived from the bean or the exception. The disposable is handed to the base view model.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zalvodex.guorentong.myapplication.bean.OpenLessonNoLoginRequiredResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

import api.RemoteApi

class OpenLessonNoLoginRequiredViewModel : BaseNetViewModel() {
    private val resultLiveData = MutableLiveData<OpenLessonNoLoginRequiredResponseBean>()
    private val messageLiveData = MutableLiveData<String>()
    val message: LiveData<String>
        get() = messageLiveData
    val result: LiveData<OpenLessonNoLoginRequiredResponseBean>
        get() = resultLiveData


    /**
     * courseId and orgId go to RemoteApi in the same order after url.
     */
    fun requestOpenLessonNoLoginRequired(url: String,courseId:String, orgId:String) {
        val disposable = RemoteApi.getOpenLessonNoLoginRequired(
            url,
            courseId,
            orgId,
            object :
                BaseObserver<OpenLessonNoLoginRequiredResponseBean>(
                    getUiState(),
                    BaseObserver.ERROR_MODEL.TOAST,
                    BaseObserver.LOADING_STYLE.DIALOG
                ) {
                @Throws(GrtException::class)
                override fun onSuccess(bean: OpenLessonNoLoginRequiredResponseBean) {
                    super.onSuccess(bean)
                    // Set only after super.onSuccess returns normally.
                    resultLiveData.value = bean
                }

                override fun onFailure(bean: OpenLessonNoLoginRequiredResponseBean?, ex: Throwable?) {
                    super.onFailure(bean, ex)
                    // A bean present means its failMessage is the text, e.g. any returned bean
                    // supplies bean.failMessage() even if ex is also set.
                    val s = if (bean != null) bean.failMessage() else if (ex != null) ex.message else ""
                    messageLiveData.value = s ?: ""
                }
            })
        // Registering the disposable ties this request to the view model's base handling.
        addDisposable(disposable)
    }




}
