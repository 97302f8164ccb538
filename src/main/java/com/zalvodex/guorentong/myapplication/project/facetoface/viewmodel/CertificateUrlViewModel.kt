/*
 * Asks for the addresses of a project's certificate (picture and thumbnail) and publishes the
 * reply and the picture's address as LiveData.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.bean.CertificateUrlBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

class CertificateUrlViewModel : BaseNetViewModel() {
    private val certificateUrl = MutableLiveData<CertificateUrlBean>()
    private val imageUrl = MutableLiveData<String>()

    val certificateUrlLiveData: LiveData<CertificateUrlBean> get() = certificateUrl
    val imageUrlLiveData: LiveData<String> get() = imageUrl

    fun requestCertificateUrl(url: String, projectId: String?) {
        // projectId is passed on as given, null included.
        addDisposable(RemoteApi.getCertificateUrl(url, projectId,
            object : BaseObserver<CertificateUrlBean>(getUiState(), BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.DIALOG) {
                override fun onSuccess(t: CertificateUrlBean) {
                    super.onSuccess(t)
                    certificateUrl.value = t
                    // The image address is published only when that nested field is non-null;
                    // otherwise imageUrlLiveData keeps its last value, though the reply itself is
                    // still published. Failures reach only the base observer, since there is no
                    // onFailure override.
                    t.data?.certificateInfo?.certificateUrl?.let { imageUrl.value = it }
                }
            }))
    }
}
