/*
 * requestTrainLearnDetail fetches the detail at the given URL through RemoteApi, shows a loading
 * dialog, and registers the request with addDisposable. The answer is published on one of two
 * LiveData: the bean on success, a message on failure. Screens observe these through the two
 * getters.
 */
package com.zalvodex.guorentong.myapplication.project.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.bean.TrainLearnDetaiBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

/** Loads a training project's learning detail (its selection id) for the detail screen. */
class TrainLearnDetailModel : BaseNetViewModel() {
    private val responseLiveData = MutableLiveData<TrainLearnDetaiBean>()
    private val errorLiveData = MutableLiveData<String>()

    fun getResponseLiveData(): LiveData<TrainLearnDetaiBean> = responseLiveData

    fun getErrorLiveData(): LiveData<String> = errorLiveData

    fun requestTrainLearnDetail(url: String) {
        addDisposable(RemoteApi.getTrainLearnDetail(url, object : BaseObserver<TrainLearnDetaiBean>(
            getUiState(), BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.DIALOG) {
            override fun onSuccess(t: TrainLearnDetaiBean) {
                super.onSuccess(t)
                responseLiveData.value = t
            }

            override fun onFailure(t: TrainLearnDetaiBean?, e: Throwable?) {
                super.onFailure(t, e)
                // The message falls back from the bean's to the exception's to "". For example, a
                // failure with no bean and an exception message of "timeout" posts "timeout".
                errorLiveData.value = t?.message ?: e?.message ?: ""
            }
        }))
    }
}
