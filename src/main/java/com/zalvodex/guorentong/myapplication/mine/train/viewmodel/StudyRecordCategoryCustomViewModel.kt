/*
 * Fetches the customized course categories for one industry report and publishes the response and
 * a message through two LiveData streams. Every call to requestCustomCategory starts a new
 * subscription and adds it to the base model's disposables. The observer uses no loading or error
 * UI, so the message stream is the way callers learn the outcome.
 */
package com.zalvodex.guorentong.myapplication.mine.train.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.bean.StudyRecordCategoryCustomResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

/**
 * 说明：定制化课程类型
 */
class StudyRecordCategoryCustomViewModel : BaseNetViewModel() {
    private val resultData = MutableLiveData<StudyRecordCategoryCustomResponseBean>()

    fun getResultLiveData(): LiveData<StudyRecordCategoryCustomResponseBean> {
        return resultData
    }

    private val messageData = MutableLiveData<String>()

    fun getMessageLiveData(): LiveData<String> {
        return messageData
    }

    fun requestCustomCategory(url: String, industryReportId: String) {
        val disposable = RemoteApi.getStudyRecordCategoryCustom(
            url,
            industryReportId,
            object :
                BaseObserver<StudyRecordCategoryCustomResponseBean>(
                    getUiState(),
                    BaseObserver.ERROR_MODEL.NONE,
                    BaseObserver.LOADING_STYLE.NONE
                ) {
                override fun onSuccess(t: StudyRecordCategoryCustomResponseBean) {
                    super.onSuccess(t)
                    // The response is published only after the base observer's own success
                    // handling has run.
                    resultData.value = t
                }

                override fun onFailure(response: StudyRecordCategoryCustomResponseBean?, e: Throwable?) {
                    super.onFailure(response, e)
                    // Uses the response's message when a body arrived, otherwise the exception's
                    // message, and otherwise an empty string.
                    messageData.value = if (response != null) response.message else if (e != null) e.message else ""
                }
            })

        addDisposable(disposable)
    }
}
