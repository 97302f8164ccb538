/*
 * Submits a certification state update. The name, ID number, business id, type, subtype,
 * organization and project ids, and url are forwarded unchanged to the server. Success posts the
 * ApiResponse to certificationResult, and failure posts text to message. Errors appear as a toast,
 * and a loading dialog is shown.
 */
package com.zalvodex.guorentong.myapplication.mine.account.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.ApiResponse
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.ERROR_MODEL
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.LOADING_STYLE

class UpdateCertificationStateViewModel : BaseNetViewModel() {

    companion object

    private val _certificationResult = MutableLiveData<ApiResponse>()
    val certificationResult: LiveData<ApiResponse>
        get() = _certificationResult

    private val _message = MutableLiveData<String?>()
    val message: LiveData<String?>
        get() = _message

    /**
     * No argument is checked or transformed here. Empty strings or unusual type values go to
     * RemoteApi.submitPagedRecord exactly as given, in the same order.
     */
    fun requestUpdateCertificationState(name: String, IDnum: String, bizId: String,
                              type: Int, subType: Int, orgId: String, projectId: String,url:String){
        addDisposable(
            RemoteApi.submitPagedRecord(name,
                IDnum,
                bizId,
                type,
                subType,
                orgId,
                projectId,
                url,
                object :
                    BaseObserver<ApiResponse>(
                        getUiState(),
                        ERROR_MODEL.TOAST,
                        LOADING_STYLE.DIALOG
                    ) {
                    override fun onSuccess(t: ApiResponse) {
                        super.onSuccess(t)
                        // The whole ApiResponse is posted, so observers read its success,
                        // resultCode or message fields themselves.
                        _certificationResult.value = t
                    }

                    override fun onFailure(t: ApiResponse?, e: Throwable?) {
                        super.onFailure(t, e)
                        // The response message takes priority, then the throwable's message. An
                        // empty string is posted only when both are null.
                        _message.value = if (t != null) t.message else if (e != null) e.message else ""
                    }
                })
        )
    }
}
