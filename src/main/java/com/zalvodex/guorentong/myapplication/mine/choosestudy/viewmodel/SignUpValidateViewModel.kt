/*
 * Validates a sign-up for a project id and sub id and hands results to SignUpValidateObserver,
 * which writes into the public mutable fields here. Callers can override the error and loading
 * modes, which default to toast errors and a dialog loader.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.ApiResponse
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.ERROR_MODEL
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.LOADING_STYLE

class SignUpValidateViewModel : BaseNetViewModel() {

    /**
     * This field is public and mutable because SignUpValidateObserver, a separate class, sets it,
     * while screens read responseData.
     */
    val responseLiveData = MutableLiveData<ApiResponse>()
    val messageLiveData = MutableLiveData<String>()

    val messageData: LiveData<String>
        get() = messageLiveData

    val responseData: LiveData<ApiResponse>
        get() = responseLiveData

    fun requestSignUpValidate(
        url: String,
        projectId: String,
        subid: String,
        errorMode: ERROR_MODEL = ERROR_MODEL.TOAST,
        loadingStyle: LOADING_STYLE = LOADING_STYLE.DIALOG,
    ) {
        val disposable = RemoteApi.sendThreeIdsForUser(
            url,
            projectId,
            subid,
            SignUpValidateObserver(
                errorMode,
                loadingStyle,
                this,
                getUiState()
            )
        )
        addDisposable(disposable)
    }
}
