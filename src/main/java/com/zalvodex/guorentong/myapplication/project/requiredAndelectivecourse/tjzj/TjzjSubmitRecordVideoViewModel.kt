/*
 * Submits a recorded video's url together with org, project, chapter, course, user and bizCode
 * values through RemoteApi.sendEightFields, in the order of this method's parameters. The result
 * appears on response when the request succeeds, and as a text on message for every outcome. The
 * observer uses the base model's state, toast errors and a dialog loading style, and the request
 * value is given to add().
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.tjzj

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import api.ApiResponse
import api.RemoteApi

import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

class TjzjSubmitRecordVideoViewModel : BaseNetViewModel() {

    private val tag = "TjzjThirdFaceCompareViewModel"

    private val responseData: MutableLiveData<ApiResponse> = MutableLiveData<ApiResponse>()
    private val messageData: MutableLiveData<String> = MutableLiveData<String>()

    val response: LiveData<ApiResponse>
        get() = responseData

    val message: LiveData<String>
        get() = messageData

    /**
     * sendEightFields receives all eight strings by position, so swapping two of them would still
     * compile but would send the wrong values.
     */
    fun requestTjzjSubmitRecordVideo(url: String,
                               orgId: String,
                               projectId: String,
                               chapterId: String,
                               courseId: String,
                               userId: String,
                               recordVideoUrl:String,
                               bizCode: String) {
        val model = RemoteApi.sendEightFields(
            url, orgId, projectId, chapterId, courseId, userId, recordVideoUrl, bizCode,
            object : BaseObserver<ApiResponse>(getUiState(), BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG) {
            override fun onFailure(t: ApiResponse?, e: Throwable?) {
                super.onFailure(t, e)
                // A non-null response supplies the text even if e is also set. Otherwise a
                // GrtException's message is used, any other throwable gives the fixed
                // network-unavailable text, and the result is empty when neither is present.
                val message = if (t != null) {
                    t.message
                } else if (e != null) {
                    if (e is com.zalvodex.guorentong.myapplication.common.network.GrtException) {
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
