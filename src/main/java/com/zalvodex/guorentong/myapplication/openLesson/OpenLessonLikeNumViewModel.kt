/*
 * Asks RemoteApi for an open lesson's like count at a given url and publishes the response bean
 * and a message text as LiveData. The observer's onSuccess fills result, and onComplete fills
 * message with text from the bean or the error. The disposable from the request is passed to
 * addDisposable of BaseNetViewModel.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zalvodex.guorentong.myapplication.bean.OpenLessonLikeResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

import api.RemoteApi

class OpenLessonLikeNumViewModel : BaseNetViewModel() {
    /**
     * Only this class writes these holders; callers read them through the read-only message and
     * result properties.
     */
    private val resultLiveData = MutableLiveData<OpenLessonLikeResponseBean>()
    private val messageLiveData = MutableLiveData<String>()
    val message: LiveData<String>
        get() = messageLiveData
    val result: LiveData<OpenLessonLikeResponseBean>
        get() = resultLiveData


    fun requestOpenLessonLikeNum(url: String) {
        val disposable = RemoteApi.getOpenLessonLikeCount(
            url,
            object :
                BaseObserver<OpenLessonLikeResponseBean>(
                    getUiState(),
                    BaseObserver.ERROR_MODEL.TOAST,
                    BaseObserver.LOADING_STYLE.DIALOG
                ) {
                @Throws(GrtException::class)
                override fun onSuccess(bean: OpenLessonLikeResponseBean) {
                    super.onSuccess(bean)
                    // super.onSuccess runs before the bean is published, so the base handling sees
                    // the bean first.
                    resultLiveData.value = bean
                }

                override fun onFailure(bean: OpenLessonLikeResponseBean?, ex: Throwable?) {
                    super.onFailure(bean, ex)
                    // With a bean its failMessage wins; with only an exception its message is
                    // used; with neither, s is "".
                    val s = if (bean != null) bean.failMessage() else if (ex != null) ex.message else ""
                    // LiveData's value setter must be called on the main thread.
                    messageLiveData.value = s ?: ""
                }
            })
        addDisposable(disposable)
    }




}
