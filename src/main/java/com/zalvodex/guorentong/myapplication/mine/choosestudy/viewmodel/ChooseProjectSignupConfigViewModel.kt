/*
 * Fetches the student signup configuration for a root selection and publishes either the response
 * or an error message through LiveData. The screen calls requestSignupConfig and observes both
 * getters. Errors are also shown by the base observer in TOAST mode.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.bean.StudentSignUpConfigResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

class ChooseProjectSignupConfigViewModel : BaseNetViewModel() {

    private val configLiveData = MutableLiveData<StudentSignUpConfigResponseBean>()
    private val errorLiveData = MutableLiveData<String>()

    fun getErrorLiveData(): LiveData<String> = errorLiveData

    fun getConfigLiveData(): LiveData<StudentSignUpConfigResponseBean> = configLiveData


    fun requestSignupConfig(url: String, rootSelId: String) {
        val disp = RemoteApi.getStudentSignUpConfig(url, rootSelId,
            object : BaseObserver<StudentSignUpConfigResponseBean>(getUiState(),
                BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.NONE
            ) {
                override fun onFailure(
                    bean: StudentSignUpConfigResponseBean?,
                    error: Throwable?
                ) {
                    super.onFailure(bean, error)
                    // Uses the response body's message if one exists, then the throwable's
                    // message, and otherwise an empty string.
                    errorLiveData.value =
                        if (bean != null) bean.message else if (error != null) error.message else ""
                }

                override fun onSuccess(t: StudentSignUpConfigResponseBean) {
                    super.onSuccess(t)
                    configLiveData.value = t
                }

            }
        )
        // Registers the subscription with the base view model through addDisposable.
        addDisposable(disp);
    }
}
