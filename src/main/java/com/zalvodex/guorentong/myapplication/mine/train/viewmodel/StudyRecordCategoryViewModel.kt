/*
 * Fetches course categories for a level under a root selection id and exposes the response and a
 * message through LiveData. The observer uses no loading or error UI, so callers watch the message
 * stream to report the outcome. Each call adds its subscription to the base model's disposables.
 */
package com.zalvodex.guorentong.myapplication.mine.train.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.bean.StudyRecordCategoryResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

/**
 * 说明：课程类型
 */
class StudyRecordCategoryViewModel : BaseNetViewModel() {
    private val resultData = MutableLiveData<StudyRecordCategoryResponseBean>()

    fun getResultLiveData(): LiveData<StudyRecordCategoryResponseBean> {
        return resultData
    }

    private val messageData = MutableLiveData<String>()

    fun getMessageLiveData(): LiveData<String> {
        return messageData
    }

    /**
     * level defaults to 1, but because it comes before the required rootSelId it can be left out
     * only by using named arguments. RemoteApi takes rootSelId before level.
     */
    fun requestCategory(url: String, level: Int = 1, rootSelId: String) {
        val disposable = RemoteApi.getStudyRecordCategory(
            url,
            rootSelId,
            level,
            object :
                BaseObserver<StudyRecordCategoryResponseBean>(
                    getUiState(),
                    BaseObserver.ERROR_MODEL.NONE,
                    BaseObserver.LOADING_STYLE.NONE
                ) {
                override fun onSuccess(t: StudyRecordCategoryResponseBean) {
                    super.onSuccess(t)
                    // The response is set after the base observer's success handling has run.
                    resultData.value = t
                }

                override fun onFailure(response: StudyRecordCategoryResponseBean?, e: Throwable?) {
                    super.onFailure(response, e)
                    // Uses the response's message when a body arrived, otherwise the exception's
                    // message, and otherwise an empty string.
                    messageData.value = if (response != null) response.message else if (e != null) e.message else ""
                }
            })

        addDisposable(disposable)
    }
}
