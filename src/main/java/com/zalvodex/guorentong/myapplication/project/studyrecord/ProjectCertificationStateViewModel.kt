/*
 * Fetches a project's certification state and publishes it to observers.
 * requestProjectCertificationState passes the URL, project id and class id to RemoteApi with a
 * BaseObserver configured for dialog loading and layout errors via getUiState(). Success posts the
 * bean to responseLiveData and failure posts text to messageLiveData. The returned disposable is
 * handed to addDisposable.
 */
package com.zalvodex.guorentong.myapplication.project.studyrecord

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.bean.ProjectCertificationStateResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class ProjectCertificationStateViewModel : BaseNetViewModel() {




    /**
     * The backing stores stay private; callers see only read-only LiveData.
     */
    private val stateResponse: MutableLiveData<ProjectCertificationStateResponseBean> =
        MutableLiveData<ProjectCertificationStateResponseBean>()


    /**
     * The getter reads stateMessage, which is declared below; getters run only on access, after
     * construction, so the forward reference resolves.
     */
    val messageLiveData: LiveData<String>
        get() =stateMessage

    val responseLiveData: LiveData<ProjectCertificationStateResponseBean>
        get() = stateResponse

    private val stateMessage: MutableLiveData<String> = MutableLiveData<String>()

    fun requestProjectCertificationState(url: String,  projectId: String, classId: String) {

      val disposable =   RemoteApi.getProjectCertificationState(
            url, projectId,classId,
            object : BaseObserver<ProjectCertificationStateResponseBean>(
                getUiState(),
                BaseObserver.ERROR_MODEL.LAYOUT,
                BaseObserver.LOADING_STYLE.DIALOG
            ) {
                override fun onSuccess(t: ProjectCertificationStateResponseBean) {
                    super.onSuccess(t)
                    // Setting value delivers synchronously to active observers and must happen on
                    // the main thread.
                    stateResponse.value = t
                }

                override fun onFailure(responseModel: ProjectCertificationStateResponseBean?, e: Throwable?) {
                    super.onFailure(responseModel, e)
                    // The message comes from the response body when there is one, otherwise from a
                    // GrtException; any other throwable posts an empty string.
                    var message: String? = ""
                    if (responseModel != null) {
                        message = responseModel.message
                    } else if (e is GrtException) {
                        message = e.message
                    }
                    stateMessage.value = message
                }


            }
        )
        addDisposable(disposable)
    }


}
