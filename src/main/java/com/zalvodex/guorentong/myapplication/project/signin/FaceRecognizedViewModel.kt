/*
 * Fetches a face-recognition token and then queries the recognition result, and turns each outcome
 * into an event on one of four LiveData fields. Each request uses a BaseObserver bound to
 * getUiState() with ERROR_MODEL.NONE and LOADING_STYLE.NONE, so errors reach the screen only
 * through the error LiveData set here. In both requests a GrtException with code 1 counts as a
 * passed check and goes to checkResultLiveData, so that field can fire from either call. Every
 * subscription is passed to addDisposable so that BaseNetViewModel holds it.
 */
package com.zalvodex.guorentong.myapplication.project.signin

import com.zalvodex.guorentong.myapplication.bean.AliTokenResponseBean
import com.zalvodex.guorentong.myapplication.bean.CheckFacialResultResponseBean
import com.zalvodex.guorentong.myapplication.bean.CheckFacialResultResponseData
import com.zalvodex.guorentong.myapplication.common.livedata.ProtectedUnPeekMutableLiveData
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import api.RemoteApi

class FaceRecognizedViewModel : BaseNetViewModel() {
    /**
     * Receives the token bean only from onSuccess of requestFaceRecognize.
     */
    val aliTokenLiveData: ProtectedUnPeekMutableLiveData<AliTokenResponseBean> = ProtectedUnPeekMutableLiveData()
    /**
     * Receives the message that onResult of requestFaceRecognize derives, unless the GrtException
     * code 1 path returns first.
     */
    val recognizeErrorLiveData: ProtectedUnPeekMutableLiveData<String> = ProtectedUnPeekMutableLiveData()
    /**
     * Written by both requests: by onSuccess of the check call, and by the code 1 path in either
     * onResult.
     */
    val checkResultLiveData: ProtectedUnPeekMutableLiveData<CheckFacialResultResponseBean> =
        ProtectedUnPeekMutableLiveData()
    /**
     * Receives check failures as text: the server bean message, the GrtException message, or a
     * fixed network message for any other Throwable.
     */
    val checkErrorLiveData: ProtectedUnPeekMutableLiveData<String> = ProtectedUnPeekMutableLiveData()

    /**
     * 获取人脸识别的token
     */
    fun requestFaceRecognize(
        url: String,
        bizId: String,
        orgId: String,
        workId: String
    ) {
        // The disposable returned by RemoteApi is stored through addDisposable below, so this call
        // needs no other handle.
        val disposable = RemoteApi.getAliToken(
            url,
            bizId,
            orgId,
            workId,
            object : BaseObserver<AliTokenResponseBean>(
                getUiState(),
                BaseObserver.ERROR_MODEL.NONE,
                BaseObserver.LOADING_STYLE.NONE
            ) {
                override fun onFailure(bean: AliTokenResponseBean?, e: Throwable?) {
                    super.onFailure(bean, e)
                    // The message comes from the bean when one is present, otherwise from the
                    // Throwable, and is an empty string when both are null.
                    val message: String? = if (bean != null) {
                        bean.message
                    } else if (e != null) {
                        if (e is GrtException) {
                            // Code 1 posts a synthetic result whose data has null in the first
                            // four constructor arguments and 1 in the last.
                            if (e.code == 1) {
                                // 认为人脸识别成功，可以进行其他的操作啦
                                checkResultLiveData.setValue(
                                    CheckFacialResultResponseBean(
                                        CheckFacialResultResponseData(null, null, null, null, 1)
                                    )
                                )
                                // Returning here keeps the code 1 case from also posting to
                                // recognizeErrorLiveData at the end.
                                return
                            }
                            e.message
                        } else {
                            e.message
                        }
                    } else {
                        ""
                    }
                    // This runs on every onResult call that does not take the code 1 return,
                    // including calls with a non-null bean.
                    recognizeErrorLiveData.setValue(message)
                }

                // A successful token is published separately from onResult, so observers of
                // aliTokenLiveData see only token beans.
                override fun onSuccess(t: AliTokenResponseBean) {
                    super.onSuccess(t)
                    aliTokenLiveData.setValue(t)
                }
            })
        addDisposable(disposable)
    }

    /**
     * 人脸识别结果查询
     */
    fun requestCheckFacialResult(
        url: String,
        bizId: String,
        workId: String,
        checkType: Int,
        orgId: String,
        projectId: String,
        sceneType: Int = 2
    ) {
        // sceneType defaults to 2 and is passed to RemoteApi between checkType and orgId, which is
        // not the order of this method's parameters.
        val disposable = RemoteApi.checkFacialResult(
            url,
            bizId,
            workId,
            checkType,
            sceneType,
            orgId,
            projectId,
            object : BaseObserver<CheckFacialResultResponseBean>(
                getUiState(),
                BaseObserver.ERROR_MODEL.NONE,
                BaseObserver.LOADING_STYLE.NONE
            ) {
                override fun onFailure(bean: CheckFacialResultResponseBean?, e: Throwable?) {
                    super.onFailure(bean, e)
                    if (bean != null) {
                        checkErrorLiveData.setValue(bean.message)
                    } else if (e != null) {
                        if (e is GrtException) {
                            // Code 1 builds a bean with null data, marked isSuccess true and
                            // resultCode 1, and carries the exception message, so observers handle
                            // it like a server success.
                            if (e.code == 1) {
                                // 认为人脸识别成功，可以进行其他的操作啦
                                val checkFacialResultResponseBean =
                                    CheckFacialResultResponseBean(null)
                                checkFacialResultResponseBean.isSuccess = true
                                checkFacialResultResponseBean.resultCode = 1
                                checkFacialResultResponseBean.message = e.message
                                checkResultLiveData.setValue(checkFacialResultResponseBean)
                            } else {
                                // Any other GrtException code is reported through
                                // checkErrorLiveData with its own message.
                                checkErrorLiveData.setValue(e.message)
                            }
                        } else {
                            // Any Throwable that is not a GrtException is shown with a fixed
                            // network-unavailable message, and its own message is dropped.
                            checkErrorLiveData.setValue("当前网络不可用，请检查你的网络")
                        }
                    }
                }

                // onSuccess passes the server bean through unchanged, so checkResultLiveData can
                // hold either this bean or the one built for code 1.
                override fun onSuccess(t: CheckFacialResultResponseBean) {
                    super.onSuccess(t)
                    checkResultLiveData.setValue(t)
                }
            })
        // The check subscription is tracked the same way as the token request.
        addDisposable(disposable)
    }
}
