/*
 * Sends a cancel request keyed by a project id and a sub id through RemoteApi.saveThreeIds and
 * republishes the outcome through LiveData. The inline BaseObserver uses the TOAST error mode and
 * the DIALOG loading style. It posts a message on every result and posts the ApiResponse only on
 * success, and the subscription goes to addDisposable.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.ApiResponse
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.ERROR_MODEL
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.LOADING_STYLE

class SignUpCancelViewModel : BaseNetViewModel() {

    val responseLiveData = MutableLiveData<ApiResponse>()
    val messageLiveData = MutableLiveData<String>()

    val messageData: LiveData<String>
        get() = messageLiveData

    val responseData: LiveData<ApiResponse>
        get() = responseLiveData

    fun requestSignUpCancel(
        url: String,
        projectId: String,
        subid: String
    ) {
        val disposable = RemoteApi.saveThreeIds(
            url,
            projectId,
            subid,
            object : BaseObserver<ApiResponse>(
                getUiState(),
                ERROR_MODEL.TOAST,
                LOADING_STYLE.DIALOG
            ) {
                override fun onFailure(result: ApiResponse?, e: Throwable?) {
                    super.onFailure(result, e)
                    // The order of precedence is the response message first, then the throwable's
                    // message, then the empty string when neither exists.
                    val message = if (result != null) result.message else if (e != null) e.message else ""
                    messageLiveData.value = message
                }

                override fun onSuccess(t: ApiResponse) {
                    super.onSuccess(t)
                    // LiveData's setValue must run on the main thread, so this relies on RemoteApi
                    // delivering its callbacks there.
                    responseLiveData.value = t
                }
            }
        )
        addDisposable(disposable)
    }

}
