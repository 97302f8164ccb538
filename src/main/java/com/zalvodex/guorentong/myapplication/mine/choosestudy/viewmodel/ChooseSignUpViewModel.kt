/*
 * Sends a sign-up choice request for a root selection id, with extra form fields, and republishes
 * the outcome through two LiveData streams. requestChooseSignUp builds an inline BaseObserver that
 * posts a status message on every result and posts the response bean only on success. The
 * resulting disposable is handed to addDisposable, and screens observe the read-only messageData
 * and responseData views.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.bean.ChooseSignUpResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.ERROR_MODEL
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.LOADING_STYLE

class ChooseSignUpViewModel : BaseNetViewModel() {

    val responseLiveData = MutableLiveData<ChooseSignUpResponseBean>()
    val messageLiveData = MutableLiveData<String>()

    val messageData: LiveData<String>
        get() = messageLiveData

    val responseData: LiveData<ChooseSignUpResponseBean>
        get() = responseLiveData

    fun requestChooseSignUp(
        url: String,
        rootSelId: String,
        fieldMap: Map<String, String>
    ) {
        val disposable = RemoteApi.getChooseSignUp(
            url,
            rootSelId,
            fieldMap,
            object : BaseObserver<ChooseSignUpResponseBean>(
                getUiState(),
                ERROR_MODEL.TOAST,
                LOADING_STYLE.CUSTOMIZE,
            ) {
                override fun onFailure(bean: ChooseSignUpResponseBean?, e: Throwable?) {
                    super.onFailure(bean, e)
                    // A bean's message wins even when a throwable is also present, and with both
                    // null the empty string is posted, so every result sets some value.
                    val message = if (bean != null) bean.message else if (e != null) e.message else ""
                    messageLiveData.value = message
                }

                override fun onSuccess(t: ChooseSignUpResponseBean) {
                    super.onSuccess(t)
                    responseLiveData.value = t
                }
            }
        )
        addDisposable(disposable)
    }

}
