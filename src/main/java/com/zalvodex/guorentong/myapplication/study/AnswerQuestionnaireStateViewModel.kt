/*
 * Fetches the answer state of one questionnaire for a user and publishes the outcome through two
 * observable fields. requestAnswerQuestionnaire builds the request URL and hands an observer to
 * RemoteApi. The observer writes a successful ApiResponse to resultData or a failure text to
 * messageData, and the returned subscription is registered with the BaseNetViewModel base.
 */
package com.zalvodex.guorentong.myapplication.study

import com.zalvodex.guorentong.myapplication.common.livedata.ProtectedUnPeekMutableLiveData
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import api.ApiResponse
import api.RemoteApi
import io.reactivex.rxjava3.disposables.Disposable

class AnswerQuestionnaireStateViewModel : BaseNetViewModel() {

    val resultData: ProtectedUnPeekMutableLiveData<ApiResponse> = ProtectedUnPeekMutableLiveData()
    val messageData: ProtectedUnPeekMutableLiveData<String> = ProtectedUnPeekMutableLiveData()

    fun requestAnswerQuestionnaire(url: String,wjId:String,userId:String) {
        // Appends the id as a path segment plus a fixed query, so url "base" and wjId "7" give
        // "base/7?version=latest"; wjId is inserted as given, with no encoding.
        var requestUrl = url+"/"+wjId+"?version=latest"
        val disposable: Disposable = RemoteApi.confirmRecord(
            requestUrl,userId,
            object : BaseObserver<ApiResponse>(getUiState(), BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.NONE) {
                override fun onFailure(response:ApiResponse?,error: Throwable?) {
                    super.onFailure(response,error)
                    // A non-null response takes priority over the throwable, and when both are
                    // null the message is an empty string.
                    val message = when {
                        response != null -> response.message
                        error != null -> error.message
                        else -> ""
                    }
                    messageData.value = message
                }

                override fun onSuccess(t: ApiResponse) {
                    super.onSuccess(t)
                    resultData.value = t
                }
            }
        )
        addDisposable(disposable)
    }
}
