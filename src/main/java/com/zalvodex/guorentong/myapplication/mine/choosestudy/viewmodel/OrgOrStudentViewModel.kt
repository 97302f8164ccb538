/*
 * Fetches org-or-student data for a root selection id and republishes the result message and the
 * success bean through LiveData. Unlike its sibling view models, which pick toast, dialog or
 * layout modes, it passes the NONE error and loading modes to BaseObserver. The subscription is
 * kept through addDisposable.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.bean.OrgOrStudentResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.ERROR_MODEL
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.LOADING_STYLE

class OrgOrStudentViewModel : BaseNetViewModel() {
    val responseLiveData = MutableLiveData<OrgOrStudentResponseBean>()
    val messageLiveData = MutableLiveData<String>()

    val messageData: LiveData<String>
        get() = messageLiveData

    val responseData: LiveData<OrgOrStudentResponseBean>
        get() = responseLiveData

    fun requestOrgOrStudent(
        url: String,
        rootSelId: String,
    ) {
        val disposable = RemoteApi.getOrgOrStudent(
            url,
            rootSelId,
            object : BaseObserver<OrgOrStudentResponseBean>(
                getUiState(),
                ERROR_MODEL.NONE,
                LOADING_STYLE.NONE
            ) {
                override fun onFailure(bean: OrgOrStudentResponseBean?, e: Throwable?) {
                    super.onFailure(bean, e)
                    // For example, with no bean and an exception whose message is null, null is
                    // posted, and with neither a bean nor an exception the empty string is posted.
                    val message = if (bean != null) bean.message else if (e != null) e.message else ""
                    messageLiveData.value = message
                }

                override fun onSuccess(t: OrgOrStudentResponseBean) {
                    super.onSuccess(t)
                    // This is set only on success, so responseData keeps its previous bean after a
                    // failure.
                    responseLiveData.value = t
                }
            }
        )
        addDisposable(disposable)
    }

}
