/*
 * Submits a training experience form as a field map and publishes the response and a message
 * through LiveData. The caller's flag chooses the loading style and is stamped onto the successful
 * response, so result observers can tell which kind of submit produced it. Errors use the TOAST
 * error model.
 */
package com.zalvodex.guorentong.myapplication.mine.train.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.bean.SubmitTrainExperienceResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.network.BaseNetUIState

class SubmitTrainExperienceViewModel : BaseNetViewModel() {

    private val resultData = MutableLiveData<SubmitTrainExperienceResponseBean>()

    fun getResultLiveData(): LiveData<SubmitTrainExperienceResponseBean> {
        return resultData
    }

    private val messageData = MutableLiveData<String>()

    fun getMessageLiveData(): LiveData<String> {
        return messageData
    }

    /**
     * Example: flag 1 (FLAG_ON) selects the LAYOUT loading style, while FLAG_OFF or any other
     * value selects CUSTOMIZE.
     */
    fun submit(url: String, rootSelId: String, fieldMap: Map<String, String>, flag: Int) {
        val style = if (flag == FLAG_ON) BaseObserver.LOADING_STYLE.LAYOUT else BaseObserver.LOADING_STYLE.CUSTOMIZE
        val disposable = RemoteApi.submitTrainExperience(
            url, rootSelId, fieldMap,
            SubmitObserver(
                flag,
                this,
                getUiState(),
                BaseObserver.ERROR_MODEL.TOAST,
                style
            )
        )
        addDisposable(disposable)
    }

    /**
     * Keeps the flag and the owning model so the callbacks can write into the model's private
     * LiveData and tag the response.
     */
    private class SubmitObserver(
        private val flag: Int,
        private val model: SubmitTrainExperienceViewModel,
        state: BaseNetUIState,
        errorModel: BaseObserver.ERROR_MODEL,
        style: BaseObserver.LOADING_STYLE
    ) :
        BaseObserver<SubmitTrainExperienceResponseBean>(
            state,
            errorModel,
            style
        ) {
        override fun onSuccess(t: SubmitTrainExperienceResponseBean) {
            super.onSuccess(t)
            // The flag is set before the response is published, so observers see it on the first
            // delivery.
            t.setFlag(flag)
            model.resultData.value = t
        }

        override fun onFailure(
            bean: SubmitTrainExperienceResponseBean?,
            e: Throwable?
        ) {
            super.onFailure(bean, e)
            // Uses the response's message when a body arrived, otherwise the exception's message,
            // and otherwise an empty string.
            model.messageData.value = if (bean != null) bean.message else if (e != null) e.message else ""

        }
    }

    /**
     * Values for submit's flag; only FLAG_ON changes the loading style.
     */
    companion object {
        const val FLAG_ON = 1
        const val FLAG_OFF = 0
    }
}
