/*
 * Loads certificate details for an org, project and class through RemoteApi and publishes them,
 * with a result message, as LiveData. requestCertificateInfo passes RemoteApi an observer built on
 * the base class's UI state. In that observer, onFinish always posts a message and onSuccess posts
 * the bean. The returned subscription goes to addDisposable.
 */
package com.zalvodex.guorentong.myapplication.project.studyrecord

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.ErrorMessages
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.bean.CertificateInfoResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.mine.account.getSmsErrorMessage

class CertificateInfoViewModel : BaseNetViewModel() {

    // 定义certificateInfo
    private val certificateInfo = MutableLiveData<CertificateInfoResponseBean>()

    // certificateInfo提供给外部的访问接口。
    fun getCertificateInfoLiveData(): LiveData<CertificateInfoResponseBean> {
        return certificateInfo
    }

    // 定义message
    private val message = MutableLiveData<String>()
    // message提供给外部的访问接口。
    fun getMessageLiveData(): LiveData<String> {
        return message
    }

    /**
     * 获取证书信息
     **/
    fun requestCertificateInfo(url: String, orgId: String, projectId: String, classId: String) {
        // The observer uses no error model and the custom loading style, so any loading display is
        // left to whoever reads getUiState().
        val disposable = RemoteApi.getCertificateInfo(url, orgId, projectId, classId, object : BaseObserver<CertificateInfoResponseBean>(getUiState(), BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.CUSTOMIZE) {
            override fun onFailure(bean: CertificateInfoResponseBean?, e: Throwable?) {
                super.onFailure(bean, e)
                // The message is chosen in order: a returned bean goes through getSmsErrorMessage
                // with its resultCode and message; otherwise a throwable goes through
                // ErrorMessages; otherwise it is an empty string.
                val msg: String? = if (null != bean) {
                    getSmsErrorMessage(bean.resultCode, bean.message)
                } else if (null != e) {
                    ErrorMessages.getErrorMessage(e)
                } else {
                    ""
                }
                message.value = msg!!
            }

            override fun onSuccess(t: CertificateInfoResponseBean) {
                super.onSuccess(t)
                // Only a successful response replaces certificateInfo, so after a failure
                // observers keep the last good bean.
                certificateInfo.value = t
            }
        })
        addDisposable(disposable)
    }
}
