/*
 * Sends a like request for an open lesson to the given url via RemoteApi.getOpenLessonLike and
 * exposes the response and a message as LiveData. onSuccess stores the returned bean in result
 * after the base handling runs. onComplete writes message with text taken from the bean or the
 * exception. The disposable is registered through addDisposable.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zalvodex.guorentong.myapplication.bean.OpenLessonLikeResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

import api.RemoteApi

class OpenLessonLikeViewModel : BaseNetViewModel() {
    /**
     * Private mutable sources behind the public result and message views, so observers cannot
     * write them.
     */
    private val resultLiveData = MutableLiveData<OpenLessonLikeResponseBean>()
    private val messageLiveData = MutableLiveData<String>()
    val message: LiveData<String>
        get() = messageLiveData
    val result: LiveData<OpenLessonLikeResponseBean>
        get() = resultLiveData


    /**
     * The url is passed through unchanged; each call starts a new request and registers its own
     * disposable.
     */
    fun requestOpenLessonLike(url: String) {
        val disposable = RemoteApi.getOpenLessonLike(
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
                    // Publishes the response only on success; a failed request leaves result at
                    // its previous value.
                    resultLiveData.value = bean
                }

                override fun onFailure(bean: OpenLessonLikeResponseBean?, ex: Throwable?) {
                    super.onFailure(bean, ex)
                    // Chooses bean.failMessage() when a bean arrived, else ex.message, else "".
                    val failureMessage = if (bean != null) bean.failMessage() else if (ex != null) ex.message else ""
                    messageLiveData.value = failureMessage ?: ""
                }
            })
        addDisposable(disposable)
    }




}
