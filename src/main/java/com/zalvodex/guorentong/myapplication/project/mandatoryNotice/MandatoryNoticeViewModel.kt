/*
 * Loads a project's mandatory notice by project id and exposes either the full response bean or a
 * failure message as read-only LiveData. Both callbacks call super before writing their LiveData,
 * and the request's disposable is passed to addDisposable on the base view model.
 */
package com.zalvodex.guorentong.myapplication.project.mandatoryNotice

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.bean.ProjectMandatoryNoticeResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

class MandatoryNoticeViewModel : BaseNetViewModel() {
    private val mandatoryNotice = MutableLiveData<ProjectMandatoryNoticeResponseBean>()
    private val errorMessage = MutableLiveData<String>()

    val getMandatoryNotice: LiveData<ProjectMandatoryNoticeResponseBean> = mandatoryNotice
    val getErrorMessage: LiveData<String> = errorMessage

    /**
     * 请求查询强制须知
     */
    fun requestProjectMandatoryNotice(stateUrl: String, projectId: Long) {
        val disposable = RemoteApi.getProjectMandatoryNotice(stateUrl, projectId,
            object : BaseObserver<ProjectMandatoryNoticeResponseBean>(getUiState(), BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG) {
                override fun onSuccess(t: ProjectMandatoryNoticeResponseBean) {
                    super.onSuccess(t)
                    mandatoryNotice.value = t
                }

                override fun onFailure(t: ProjectMandatoryNoticeResponseBean?, e: Throwable?) {
                    super.onFailure(t, e)
                    // Here the failure text comes from the body's failMessage(), and any
                    // throwable's message is used, not only a GrtException's. That message can be
                    // null, so observers may receive null.
                    errorMessage.value = if (t != null) t.failMessage() else if (e != null) e.message else ""
                }
            })
        addDisposable(disposable)
    }
}
