/*
 * Submits the learner's name with org, project and class ids to a caller-chosen URL and reports
 * the result through two LiveData streams. PersonalInformationActivity calls
 * requestProjectCertification with either the apply or the update URL. The BaseObserver uses
 * ERROR_MODEL.NONE and LOADING_STYLE.CUSTOMIZE. Success publishes the ApiResponse and failure
 * publishes a message, and the disposable is passed to addDisposable.
 */
package com.zalvodex.guorentong.myapplication.project.studyrecord

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.ApiResponse
import api.ErrorMessages
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.mine.account.getSmsErrorMessage

class ProjectCertificationViewModel : BaseNetViewModel() {



    private val certificationResponse: MutableLiveData<ApiResponse> =
        MutableLiveData<ApiResponse>()


    val messageLiveData: LiveData<String>
        get() = certificationMessage

    val responseLiveData: LiveData<ApiResponse>
        get() = certificationResponse

    private val certificationMessage: MutableLiveData<String> = MutableLiveData<String>()

    fun requestProjectCertification(url: String, orgId: String, projectId: String, classId: String, studentName: String
    ) {

       val disposable= RemoteApi.submitFiveFields(
            url,orgId,  projectId, classId, studentName,
            object : BaseObserver<ApiResponse>(getUiState(),
                BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.CUSTOMIZE){
                override fun onSuccess(t: ApiResponse) {
                    super.onSuccess(t)
                    // The activity acts on this response only when resultCode is 0.
                    certificationResponse.value = t
                }

                override fun onFailure(responseModel: ApiResponse?, e: Throwable?) {
                    super.onFailure(responseModel, e)
                    var message: String? = ""
                    // A response body is mapped via getSmsErrorMessage using its resultCode and
                    // message. A bare throwable is mapped via ErrorMessages.getErrorMessage. When
                    // both are absent, the message stays empty.
                    if (responseModel != null) {
                        message = getSmsErrorMessage(
                            responseModel.resultCode, responseModel.message
                        )
                    } else if (e != null) {
                        message = ErrorMessages.getErrorMessage(e)
                    }
                    // The !! assumes the chosen helper returned non-null; the empty default covers
                    // the case with neither a response nor a throwable.
                    certificationMessage.value = message!!
                }


            }
        )
        addDisposable(disposable)
    }


}
