/*
 * Loads a project questionnaire and publishes the outcome on two LiveData streams: beanLiveData
 * for a successful response and messageLiveData for error text. Callers observe both streams, then
 * call requestQuestionnaire.
 */
package com.zalvodex.guorentong.myapplication.project.questionnaire

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.bean.ProjectQuestionnaireBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import io.reactivex.rxjava3.functions.Consumer

class QuestionnaireViewModel : BaseNetViewModel() {

    /**
     * The backing field is private, so only this view model can post values, and observers see
     * read-only LiveData.
     */
    private val _beanLiveData = MutableLiveData<ProjectQuestionnaireBean>()
    val beanLiveData: LiveData<ProjectQuestionnaireBean> = _beanLiveData

    private val _messageLiveData = MutableLiveData<String>()
    val messageLiveData: LiveData<String> = _messageLiveData

    fun requestQuestionnaire(stateUrl: String, itemId: String, classId: String) {
        val observable = RemoteApi.observeProjectQuestionnaire(stateUrl, itemId, classId)
            .doOnSubscribe(Consumer {
                getCompositeDisposable().add(it)
            })
        observable.subscribe(object :
            BaseObserver<ProjectQuestionnaireBean>(
                null,
                BaseObserver.ERROR_MODEL.LAYOUT,
                BaseObserver.LOADING_STYLE.LAYOUT
            ) {
            override fun onFailure(smallTrainBean: ProjectQuestionnaireBean?, e: Throwable?) {
                super.onFailure(smallTrainBean, e)
                // Error text comes first from the response's own message, then from a
                // GrtException's message, then a fixed no-network text for any other throwable. If
                // both response and throwable are null, it is an empty string.
                _messageLiveData.value = if (smallTrainBean != null) {
                    smallTrainBean.message
                } else if (e != null) {
                    if (e is GrtException) e.message else "当前网络不可用，请检查你的网络"
                } else {
                    ""
                }
            }

            override fun onSuccess(t: ProjectQuestionnaireBean) {
                super.onSuccess(t)
                _beanLiveData.value = t
            }
        })
    }

}
