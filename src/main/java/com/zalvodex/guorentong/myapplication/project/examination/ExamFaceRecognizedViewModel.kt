/*
 * Fetches a user's facial-recognition state for an exam item and submits a recognition, both
 * through RemoteApi.observeUserFacialState with a URL the caller gives. Each call adds its
 * subscription to getCompositeDisposable() when subscribed and shows a dialog-style loading state
 * through getUiState(). Results go to separate live-data holders: loads to facialStateData,
 * submissions to recognizeData, and load failures to errorData.
 */
package com.zalvodex.guorentong.myapplication.project.examination

import com.zalvodex.guorentong.myapplication.bean.UserFacialStateResponseBean
import com.zalvodex.guorentong.myapplication.common.livedata.ProtectedUnPeekMutableLiveData
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import api.RemoteApi
import app.util.LogUtils2

class ExamFaceRecognizedViewModel: BaseNetViewModel() {

    private val facialStateData = ProtectedUnPeekMutableLiveData<UserFacialStateResponseBean>()

    private val errorData = ProtectedUnPeekMutableLiveData<String>()


    /**
     * Filled only by submitRecognition, so observers can tell a submission result from a state
     * load even though both carry the same bean type.
     */
    private val recognizeData = ProtectedUnPeekMutableLiveData<UserFacialStateResponseBean>()

    fun getErrorData(): ProtectedUnPeekMutableLiveData<String> = errorData

    fun getRecognizeData(): ProtectedUnPeekMutableLiveData<UserFacialStateResponseBean> = recognizeData

    fun getFacialStateData(): ProtectedUnPeekMutableLiveData<UserFacialStateResponseBean> = facialStateData

    fun loadFacialState(stateUrl: String,projectId: String,itemId: String,examResourceId: String){
        RemoteApi.observeUserFacialState(stateUrl,projectId,itemId,examResourceId)
            .doOnSubscribe{
                getCompositeDisposable().add(it)
            }
            .subscribe(object :
                BaseObserver<UserFacialStateResponseBean>(getUiState(), BaseObserver.ERROR_MODEL.NONE,BaseObserver.LOADING_STYLE.DIALOG) {


                // ERROR_MODEL.NONE is passed above, so load failures are reported only here,
                // through errorData.
                override fun onFailure(response: UserFacialStateResponseBean?, e: Throwable?) {
                    super.onFailure(response, e)
                    LogUtils2.e("StudyRecordViewModel", "StudyRecordInfoResponseBean$e")
                    // Prefers the response's message, then the exception's, and posts an empty
                    // string when both are null.
                    errorData.value = if (response != null) response.message else if (e != null) e.message else ""
                }

                override fun onSuccess(response: UserFacialStateResponseBean) {
                    super.onSuccess(response)
                    LogUtils2.e("mExamFaceRecognizedConfigViewModel", "UserFacialStateResponseBean===success===$response")
                    facialStateData.value =response
                }

            })


    }

    fun submitRecognition(url: String,projectId: String,itemId: String,examResourceId: String){
        RemoteApi.observeUserFacialState(url,projectId,itemId,examResourceId)
            .doOnSubscribe{ getCompositeDisposable().add(it) }
            .subscribe(object :
                BaseObserver<UserFacialStateResponseBean>(getUiState(), BaseObserver.ERROR_MODEL.TOAST,BaseObserver.LOADING_STYLE.DIALOG) {
                // There is no onFailure override here, so with ERROR_MODEL.TOAST, submission
                // failures are left to BaseObserver and never reach errorData.
                override fun onSuccess(t: UserFacialStateResponseBean) {
                    super.onSuccess(t)
                    recognizeData.value = t
                }
            })
    }

}
