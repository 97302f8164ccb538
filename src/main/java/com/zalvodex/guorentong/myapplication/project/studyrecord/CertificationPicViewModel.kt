/*
 * Fetches the certificate picture data for a project and apply role, and exposes the result and a
 * message as LiveData. The observer handed to RemoteApi uses the base class's UI state with the
 * layout error model and dialog loading. Every finish posts a message, and success also posts the
 * bean. The subscription is registered through addDisposable.
 */
package com.zalvodex.guorentong.myapplication.project.studyrecord

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.bean.ProjectCertificationPicResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class CertificationPicViewModel : BaseNetViewModel() {

    // 定义certificationPic
    private val certificationPic = MutableLiveData<ProjectCertificationPicResponseBean>()

    // certificationPic提供给外部的访问接口。
    fun getCertificationPicLiveData(): LiveData<ProjectCertificationPicResponseBean> {
        return certificationPic
    }

    // 定义message
    private val message = MutableLiveData<String>()
    // message提供给外部的访问接口。
    fun getMessageLiveData(): LiveData<String> {
        return message
    }

    /**
     * 获取证书图片信息
     **/
    fun requestCertificationPic(url: String, projectID: String?, applyRoleID: String?) {
        val disposable = RemoteApi.getProjectCertificationPic(
            url, projectID, applyRoleID,
            object :
                BaseObserver<ProjectCertificationPicResponseBean>(
                    getUiState(),
                    BaseObserver.ERROR_MODEL.LAYOUT,
                    BaseObserver.LOADING_STYLE.DIALOG
                ) {
                override fun onFailure(bean: ProjectCertificationPicResponseBean?, e: Throwable?) {
                    super.onFailure(bean, e)
                    // The bean's own message is used as is. Of the throwables, only a GrtException
                    // contributes its message; any other error, such as an IOException, yields an
                    // empty string.
                    val msg: String? = if (null != bean) {
                        bean.message
                    } else if (null != e && e is GrtException) {
                        e.message
                    } else {
                        ""
                    }
                    // The value is posted without a null check, so a null bean.message reaches
                    // observers as null.
                    message.value = msg
                }

                override fun onSuccess(t: ProjectCertificationPicResponseBean) {
                    super.onSuccess(t)
                    // certificationPic changes only on success; a failed request leaves the
                    // previous picture data in place.
                    certificationPic.value = t
                }
            })
        addDisposable(disposable)
    }
}
