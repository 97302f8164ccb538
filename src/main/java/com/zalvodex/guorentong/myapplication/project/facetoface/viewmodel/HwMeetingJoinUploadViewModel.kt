/*
 * Reports that the user joined a meeting and then submits the user's identity for it, as two
 * chained requests. requestHwMeetingJoin picks the course id and posts the join call to the given
 * URL. Only after that call succeeds does it publish joinResult and start requestHwMeetingUpload,
 * which then publishes identityResult. Each request posts error text to its own LiveData from
 * onResult. Both observers pass NONE as the error model and loading style.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

import api.ApiResponse
import api.RemoteApi

class HwMeetingJoinUploadViewModel : BaseNetViewModel() {
    //课程ID：projectId为空时取liveCourseId
    var courseId: String = ""

    /**
     * Receives the join response before the identity request is issued.
     */
    val joinResult = MutableLiveData<ApiResponse>()
    fun observeJoinResult(): LiveData<ApiResponse> {
        return joinResult
    }

    val joinError = MutableLiveData<String>()
    fun observeJoinError(): LiveData<String> {
        return joinError
    }

    /**
     * Set only by requestHwMeetingUpload. The join success path calls it, and callers may also
     * call it directly.
     */
    val identityResult = MutableLiveData<ApiResponse>()
    fun observeIdentityResult(): LiveData<ApiResponse> {
        return identityResult
    }

    val identityError = MutableLiveData<String>()
    fun observeIdentityError(): LiveData<String> {
        return identityError
    }

    /**
     * 请求会议加入接口，成功后调用会议识别接口
     */
    fun requestHwMeetingJoin(
        hwMeetingJoinUrl:String,
        hwMeetingIdentityUrl:String,
        projectId:String,
        liveCourseId:String,
        sourceType:String,
        identity:String
    ) {
        // An empty projectId falls back to liveCourseId, so projectId "" with liveCourseId "L1"
        // gives "L1", and any non-empty projectId wins. The choice stays in the public courseId
        // field after the call.
        courseId = if (projectId.isEmpty()) {
            liveCourseId
        } else {
            projectId
        }
        addDisposable(
            RemoteApi.sendThreeIds(
                hwMeetingJoinUrl,
                courseId,
                sourceType,
                object : BaseObserver<ApiResponse>(
                    uiState,
                    BaseObserver.ERROR_MODEL.NONE,
                    BaseObserver.LOADING_STYLE.NONE
                ) {
                    override fun onFailure(data: ApiResponse?, e: Throwable?) {
                        super.onFailure(data, e)
                        // The body's message comes first, then a GrtException's message, else an
                        // empty string; the result is written to joinError.
                        val errorMsg = when {
                            data != null -> {
                                data.message
                            }
                            e is GrtException -> {
                                e.message
                            }
                            else -> {
                                ""
                            }
                        }
                        joinError.value = errorMsg
                    }

                    // The identity request receives liveCourseId rather than the chosen courseId,
                    // together with the identity string passed to the join call.
                    override fun onSuccess(data: ApiResponse) {
                        super.onSuccess(data)
                        // joinResult is set before the identity call starts, so observers see the
                        // join outcome whatever the identity step returns.
                        joinResult.value = data
                        //调用会议识别接口
                        requestHwMeetingUpload(
                            hwMeetingIdentityUrl,
                            liveCourseId,
                            identity)
                    }
                }
            )
        )
    }

    /**
     * 会议识别接口
     */
    fun requestHwMeetingUpload(
        hwMeetingIdentityUrl:String,
        liveCourseId:String,
        identity:String
    ){
        // Does not read courseId or any join state; it sends only the liveCourseId and identity it
        // is given to the supplied URL.
        addDisposable(
            RemoteApi.postThreeIds(
                hwMeetingIdentityUrl,
                liveCourseId,
                identity,
                object : BaseObserver<ApiResponse>(
                    uiState,
                    BaseObserver.ERROR_MODEL.NONE,
                    BaseObserver.LOADING_STYLE.NONE
                ) {
                    override fun onFailure(data: ApiResponse?, e: Throwable?) {
                        super.onFailure(data, e)
                        // Uses the same message precedence as the join call, but posts the result
                        // to identityError.
                        val errorMsg = when {
                            data != null -> {
                                data.message
                            }
                            e is GrtException -> {
                                e.message
                            }
                            else -> {
                                ""
                            }
                        }
                        identityError.value = errorMsg
                    }

                    override fun onSuccess(data: ApiResponse) {
                        super.onSuccess(data)
                        identityResult.value = data
                    }
                }
            )
        )
    }
}
