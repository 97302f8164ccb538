/*
 * Fetches course base data for a URL and publishes the outcome through two LiveData streams: the
 * response bean on success and a message string on failure. requestCourseBase builds a
 * BaseObserver with NONE for both error model and loading style, passes it to
 * RemoteApi.getCourseBase, and hands the returned disposable to addDisposable.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.bean.CourseBaseResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

class CourseBaseModel :BaseNetViewModel() {

    private val result =MutableLiveData<CourseBaseResponseBean>()
    /**
     * Read-only view, so only this class can post results.
     */
    val resultFlow:LiveData<CourseBaseResponseBean> get() = result

    private val errorMessage = MutableLiveData<String>()
    val errorMessageFlow:LiveData<String> get() = errorMessage

    /**
     * Each call starts a new request, and a later response overwrites an earlier one in result.
     */
    fun requestCourseBase(
        url: String
    ) {
        val disposable = RemoteApi.getCourseBase(url, object : BaseObserver<CourseBaseResponseBean>(getUiState(),
                BaseObserver.ERROR_MODEL.NONE,BaseObserver.LOADING_STYLE.NONE) {
            override fun onFailure(baseResponse: CourseBaseResponseBean?, e: Throwable?) {
                super.onFailure(baseResponse, e)
                // Prefers the response's failMessage(), then the throwable's message, then an
                // empty string when both are null.
                errorMessage.value=if (baseResponse != null) baseResponse.failMessage()
                    else if (e != null) e.message else ""
            }

            override fun onSuccess(t: CourseBaseResponseBean) {
                super.onSuccess(t)
                result.value=t
            }
        })
        addDisposable(disposable)
    }
}
