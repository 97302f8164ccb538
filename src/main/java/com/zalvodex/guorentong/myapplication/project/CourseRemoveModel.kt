/*
 * Calls RemoteApi.getPlainResult with a URL, an item id and course ids, and exposes the outcome as
 * two read-only LiveData streams. The observer's l override publishes the whole ApiResponse to
 * result. Its d override publishes a text to message, taken from the response or from the error.
 */
package com.zalvodex.guorentong.myapplication.project

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

import api.ApiResponse
import api.RemoteApi

class CourseRemoveModel : BaseNetViewModel() {
    /**
     * Both holders are private, so only the observer below writes them, and callers can only read
     * them through getResult and getMessage.
     */
    private val result = MutableLiveData<ApiResponse>()
    private val message = MutableLiveData<String>()
    fun getMessage(): LiveData<String> = message

    fun getResult(): LiveData<ApiResponse> = result

    /**
     * Each call starts a new request, and a later call overwrites whatever value an earlier one
     * posted.
     */
    fun requestCourseRemove(
        url: String,
        itemId: String,
        courseIds: String
    ) {
        val disposable =
            RemoteApi.getPlainResult(
                url,
                itemId,
                courseIds,
                object :
                    BaseObserver<ApiResponse>(getUiState(), BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.NONE) {
                    override fun onFailure(bean: ApiResponse?, error: Throwable?) {
                        // The parent's handling runs before the text is picked. Any Throwable that
                        // is not a GrtException gets the fixed fallback text. A null chosen text
                        // becomes an empty string.
                        super.onFailure(bean, error)
                        // Response message first, then the error's, else empty
                        message.value = (if (bean != null) bean.message
                        else if (error != null) {
                            (if (error is GrtException) error.message else "当前网络不可用，请检查你的网络")
                        } else "") ?: ""
                    }

                    override fun onSuccess(t: ApiResponse) {
                        super.onSuccess(t)
                        // This is the only place result is written, always with the non-null bean
                        // passed to l.
                        result.value = t
                    }
                })
        addDisposable(disposable)
    }
}
