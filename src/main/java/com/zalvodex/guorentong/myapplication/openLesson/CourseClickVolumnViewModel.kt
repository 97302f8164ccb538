/*
 * Requests a paged enroll-status response for a URL and publishes it through LiveData, turning
 * failures into a message string. requestCourseClickVolumn passes page and pageSize to
 * RemoteApi.getEnrollStatus along with a BaseObserver built with TOAST and DIALOG settings, then
 * registers the disposable through addDisposable.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.ApiResponse
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

class CourseClickVolumnViewModel :BaseNetViewModel(){
    private val result =MutableLiveData<ApiResponse>()
    val resultFlow:LiveData<ApiResponse> get() = result

    private val errorMessage = MutableLiveData<String>()
    val errorMessageFlow:LiveData<String> get() = errorMessage

    fun requestCourseClickVolumn(
        url: String,
        page:Int,
        pageSize:Int
    ) {
        val disposable = RemoteApi.getEnrollStatus(url,
            page,pageSize,object :
                BaseObserver<ApiResponse>(
                    getUiState(),
                    BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG){
                override fun onFailure( response: ApiResponse?, e: Throwable?) {
                    super.onFailure(response, e)
                    // Uses failMessage() when a response body came back, otherwise the throwable's
                    // message, otherwise an empty string.
                    errorMessage.value=if (response != null) response.failMessage()
                        else if (e != null) e.message else ""
                }

                override fun onSuccess(t: ApiResponse) {
                    super.onSuccess(t)
                    // LiveData only allows this setValue on the main thread.
                    result.value=t
                }
            })
        addDisposable(disposable)
    }
}
