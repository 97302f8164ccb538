/*
 * Loads the sign-up-config student list for a root selection id and republishes it through
 * LiveData. The inline BaseObserver uses the TOAST error mode with no loading indicator. It posts
 * the chosen message on every result and the list bean on success, and the subscription goes to
 * addDisposable.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.bean.SignupconfigSstudentListBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.ERROR_MODEL
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.LOADING_STYLE

class SignupconfigSstudentListViewModel : BaseNetViewModel() {
    val responseLiveData = MutableLiveData<SignupconfigSstudentListBean>()
    val messageLiveData = MutableLiveData<String>()

    val messageData: LiveData<String>
        get() = messageLiveData

    val responseData: LiveData<SignupconfigSstudentListBean>
        get() = responseLiveData

    fun requestSignupconfigSstudentList(
        url: String,
        rootSelId: String
    ) {
        val disposable = RemoteApi.getSignupconfigStudentList(
            url,
            rootSelId,
            object :
                BaseObserver<SignupconfigSstudentListBean>(
                    getUiState(),
                    ERROR_MODEL.TOAST,
                    LOADING_STYLE.NONE
                ) {
                override fun onFailure(bean: SignupconfigSstudentListBean?, e: Throwable?) {
                    super.onFailure(bean, e)
                    // The message follows the same precedence as in the sibling view models: the
                    // bean's message, then the throwable's message, then the empty string.
                    val message = if (bean != null) {
                        bean.message
                    } else if (e != null) {
                        e.message
                    } else {
                        ""
                    }
                    // A null chosen message, for example from an exception with no message, is
                    // posted as the empty string.
                    messageLiveData.value = message ?: ""
                }

                override fun onSuccess(t: SignupconfigSstudentListBean) {
                    super.onSuccess(t)
                    // Only a successful result replaces the list bean.
                    responseLiveData.value = t
                }
            }
        )
        addDisposable(disposable)
    }
}
