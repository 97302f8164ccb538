/*
 * Checks a questionnaire at a caller-supplied URL and exposes the result as read-only LiveData.
 * requestCheckQuestionnaire passes a BaseObserver to RemoteApi.getCheckQuestionnaire and registers
 * the returned subscription with the base class. The observer routes a successful
 * CheckQuestionnaireBean to questionnaireResult and a failure text to messageData. Each call
 * starts a separate request, so overlapping calls each write their outcome in the order they
 * complete.
 */
package com.zalvodex.guorentong.myapplication.study

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zalvodex.guorentong.myapplication.bean.CheckQuestionnaireBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import api.RemoteApi
import io.reactivex.rxjava3.disposables.Disposable

class CheckQuestionnaireModel : BaseNetViewModel() {

    private val _questionnaireResult: MutableLiveData<CheckQuestionnaireBean> = MutableLiveData()
    /**
     * Only this class writes the backing field; callers observe through this read-only view.
     */
    val questionnaireResult: LiveData<CheckQuestionnaireBean> get() = _questionnaireResult

    private val _messageData: MutableLiveData<String> = MutableLiveData()
    val messageData: LiveData<String> get() = _messageData

    fun requestCheckQuestionnaire(url: String) {
        val disposable: Disposable = RemoteApi.getCheckQuestionnaire(
                url,
                object : BaseObserver<CheckQuestionnaireBean>(getUiState(), BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.NONE) {
                    override fun onFailure(bean: CheckQuestionnaireBean?, error: Throwable?) {
                        super.onFailure(bean, error)
                        // A returned bean's message takes priority; a GrtException supplies its
                        // own message, while any other throwable, or both arguments null, yields
                        // an empty string.
                        val message = when {
                            bean != null -> bean.message
                            error is GrtException -> error.message
                            else -> ""
                        }
                        _messageData.value = message
                    }

                    override fun onSuccess(t: CheckQuestionnaireBean) {
                        super.onSuccess(t)
                        _questionnaireResult.value = t
                    }
                }
        )
        addDisposable(disposable)
    }
}
