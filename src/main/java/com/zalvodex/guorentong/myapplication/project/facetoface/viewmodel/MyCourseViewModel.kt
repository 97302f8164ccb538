/*
 * Fetches a user's course description through RemoteApi and exposes it, along with any failure
 * text, as read-only LiveData. requestMyCourseInfo registers the call with addDisposable. The call
 * is handled by an anonymous BaseObserver that first runs the base handler and then writes either
 * courseDesc or errorMessage.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zalvodex.guorentong.myapplication.bean.MyCourseDescBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import api.RemoteApi

class MyCourseViewModel : BaseNetViewModel() {

    /**
     * Holds the latest description; only onSuccess writes it, and the getter below hides the
     * mutable type from callers.
     */
    private val courseDesc: MutableLiveData<MyCourseDescBean> = MutableLiveData()

    fun getCourseDesc(): LiveData<MyCourseDescBean> = courseDesc

    private val errorMessage: MutableLiveData<String> = MutableLiveData()

    fun getErrorMessage(): LiveData<String> = errorMessage

    fun requestMyCourseInfo(url: String, userId: String?) {
        addDisposable(RemoteApi.getMyCourseDesc(url, userId, object : BaseObserver<MyCourseDescBean>(getUiState(), BaseObserver.ERROR_MODEL.LAYOUT, BaseObserver.LOADING_STYLE.DIALOG) {
            override fun onFailure(t: MyCourseDescBean?, e: Throwable?) {
                super.onFailure(t, e)
                // Failure text comes from the response body's message when a body came back,
                // otherwise from a GrtException's message; any other throwable gives the empty
                // string.
                val errorMessage = if (t != null) t.message else if (e is GrtException) e.message else ""
                // The qualified this is required because the local val above shadows the field
                // name.
                this@MyCourseViewModel.errorMessage.value = errorMessage
            }

            override fun onSuccess(t: MyCourseDescBean) {
                super.onSuccess(t)
                this@MyCourseViewModel.courseDesc.value = t
            }
        }))
    }

}
