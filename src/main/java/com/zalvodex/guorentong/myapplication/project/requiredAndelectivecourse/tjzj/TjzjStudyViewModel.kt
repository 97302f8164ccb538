/*
 * Calls RemoteApi.changeRecord with the org, course, chapter, project and type values and reports
 * back on three streams. The observer posts a text on message for every outcome and the
 * ApiResponse on response on success. On success it also echoes the caller's lessonMenu argument
 * onto lessonMenu. That argument is not sent with the request: the callback only captures it and
 * hands it back, so a screen can act on the chosen menu only after the change succeeds.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.tjzj

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import api.ApiResponse
import api.RemoteApi

import com.zalvodex.guorentong.myapplication.bean.LessonMenuListResponseData
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

class TjzjStudyViewModel : BaseNetViewModel() {
    private val tag = "TjzjStudyViewModel"
    private val responseData: MutableLiveData<ApiResponse> = MutableLiveData<ApiResponse>()
    private val messageData: MutableLiveData<String> = MutableLiveData<String>()
    private val lessonMenuData: MutableLiveData<LessonMenuListResponseData> = MutableLiveData<LessonMenuListResponseData>()

    val lessonMenu: LiveData<LessonMenuListResponseData>
        get() = lessonMenuData

    val response: LiveData<ApiResponse>
        get() = responseData

    val message: LiveData<String>
        get() = messageData

    fun requestTjzjStudy(url:String, orgId:String, courseId:String, chapterId:String, projectId:String, type: String, lessonMenu: LessonMenuListResponseData?) {
        var model = RemoteApi.changeRecord(url, orgId, courseId, chapterId, projectId, type, object : BaseObserver<ApiResponse>(getUiState(), BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG) {
            override fun onFailure(t: ApiResponse?, e: Throwable?) {
                super.onFailure(t, e)
                // This follows the same order as the sibling views: the response message, a
                // GrtException message, the fixed network-unavailable text, or an empty string
                // when both arguments are null.
                var message: String?
                if (t != null) {
                    message = t.message
                } else if (e != null) {
                    if (e is com.zalvodex.guorentong.myapplication.common.network.GrtException) {
                        message = e.message
                    } else {
                        message = "当前网络不可用，请检查你的网络"
                    }
                } else {
                    message = ""
                }
                messageData.value = message
            }

            override fun onSuccess(t: ApiResponse) {
                super.onSuccess(t)
                responseData.value = t
                // A null lessonMenu leaves lessonMenu unchanged, so observers keep any earlier
                // value.
                if (lessonMenu != null) {
                    lessonMenuData.value = lessonMenu
                }
            }
        })
        addDisposable(model)
    }
}
