/*
 * Sends a face-compare record through RemoteApi.sendEightFieldsAlt, carrying target, user, a video
 * study time and bizCode along with the org, project and chapter ids. The ApiResponse is published
 * on response after success, and a text on message after every result. The flow mirrors the
 * video-submit view: a BaseObserver built from the base model's state with toast errors and a
 * dialog loading style, followed by add() with the request value.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.tjzj

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import api.ApiResponse
import api.RemoteApi

import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class TjzjThirdFaceCompareViewModel : BaseNetViewModel() {

    private val tag = "TjzjThirdFaceCompareViewModel"

    private val responseData: MutableLiveData<ApiResponse> = MutableLiveData<ApiResponse>()
    private val messageData: MutableLiveData<String> = MutableLiveData<String>()

    val response: LiveData<ApiResponse>
        get() = responseData

    val message: LiveData<String>
        get() = messageData

    /**
     * videoStudyTime is forwarded as a String unchanged, so any formatting of the time has to
     * happen in the caller. The eight strings are passed by position, so their order must match
     * sendEightFieldsAlt.
     */
    fun requestTjzjThirdFaceCompare(url: String,
                                    orgId: String,
                                    projectId: String,
                                    chapterId: String,
                                    target: String,
                                    userId: String,
                                    videoStudyTime:String,
                                    bizCode: String) {
        val model = RemoteApi.sendEightFieldsAlt(
            url, orgId, projectId, chapterId, target, userId, videoStudyTime, bizCode,
            object : BaseObserver<ApiResponse>(getUiState(), BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG) {
            override fun onFailure(t: ApiResponse?, e: Throwable?) {
                super.onFailure(t, e)
                // The text comes from the response's message first, then a GrtException's message,
                // then the fixed network-unavailable text, and is empty when neither t nor e is
                // set.
                val message = if (t != null) {
                    t.message
                } else if (e != null) {
                    if (e is GrtException) {
                        e.message
                    } else {
                        "当前网络不可用，请检查你的网络"
                    }
                } else {
                    ""
                }
                messageData.value = message
            }

            override fun onSuccess(t: ApiResponse) {
                super.onSuccess(t)
                responseData.value = t
            }
        })

        addDisposable(model)
    }
}
