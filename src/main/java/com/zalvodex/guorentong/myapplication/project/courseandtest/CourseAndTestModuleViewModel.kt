/*
 * Fetches an item's course modules on each requestModules call. It posts either the response or a
 * failure message on two LiveData that the page observes. Failures raise no toast and loading
 * shows nothing, because the observer is built with NONE for both.
 */
package com.zalvodex.guorentong.myapplication.project.courseandtest

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.bean.CourseAndTestModuleListResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

/**
 * Fetches the course modules of an item, which the course-and-test page offers as a filter.
 */
class CourseAndTestModuleViewModel : BaseNetViewModel() {
    private val responseData = MutableLiveData<CourseAndTestModuleListResponseBean>()
    private val errorData = MutableLiveData<String>()

    fun getResponseData(): LiveData<CourseAndTestModuleListResponseBean> = responseData

    fun getErrorData(): LiveData<String> = errorData

    fun requestModules(url: String, itemId: String) {
        // Each call starts a new request with no deduplication. Two quick calls can both post, in
        // whatever order their answers arrive.
        addDisposable(RemoteApi.getCourseAndTestModuleList(url, itemId,
            object : BaseObserver<CourseAndTestModuleListResponseBean>(uiState, BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.NONE) {
                override fun onSuccess(t: CourseAndTestModuleListResponseBean) {
                    super.onSuccess(t)
                    responseData.value = t
                }

                override fun onFailure(bean: CourseAndTestModuleListResponseBean?, e: Throwable?) {
                    super.onFailure(bean, e)
                    // The message comes from the bean first, then the exception, and falls back to
                    // an empty string.
                    errorData.value = bean?.message ?: e?.message ?: ""
                }
            }))
    }
}
