/*
 * Requests the VR link for a course and publishes either the response on vrUrlLiveData or an error
 * message on messageLiveData. The request runs through a BaseObserver bound to getUiState(), and its
 * returned value is registered through addDisposable.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.bean.CourseVrUrlResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

class CourseVrUrlViewModel : BaseNetViewModel() {

    private val _vrUrlLiveData = MutableLiveData<CourseVrUrlResponseBean>()
    val vrUrlLiveData: LiveData<CourseVrUrlResponseBean> = _vrUrlLiveData

    private val _messageLiveData = MutableLiveData<String?>()
    val messageLiveData: LiveData<String?> = _messageLiveData

    fun requestCourseVrUrl(url: String, courseToken: String, projectId: String) {
        val t = getUiState()
        // The argument order differs from this method's parameters: projectId is passed before
        // courseToken.
        val observable = RemoteApi.getCourseVrUrl(url, projectId, courseToken, object :
                BaseObserver<CourseVrUrlResponseBean>(t, BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.CUSTOMIZE) {
                override fun onFailure(courseVrUrlResponseBean: CourseVrUrlResponseBean?, e: Throwable?) {
                    super.onFailure(courseVrUrlResponseBean, e)
                    // Error text comes first from the response's message, then from the
                    // throwable's message, which may be null. It is an empty string when both are
                    // absent.
                    _messageLiveData.value = if (courseVrUrlResponseBean != null) {
                        courseVrUrlResponseBean.message
                    } else if (e != null) {
                        e.message
                    } else {
                        ""
                    }
                }

                override fun onSuccess(t: CourseVrUrlResponseBean) {
                    super.onSuccess(t)
                    _vrUrlLiveData.value = t
                }
            })
        addDisposable(observable)
    }

}
