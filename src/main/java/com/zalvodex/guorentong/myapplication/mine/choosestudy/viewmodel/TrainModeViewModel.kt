/*
 * Loads training-mode data from a single url and republishes it through LiveData. Its BaseObserver
 * uses the LAYOUT error and loading modes. onResult posts a message for success or failure,
 * onSuccess posts the bean, and the subscription is kept through addDisposable.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.bean.TrainModeResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.ERROR_MODEL
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.LOADING_STYLE

class TrainModeViewModel : BaseNetViewModel() {
    val responseLiveData = MutableLiveData<TrainModeResponseBean>()
    val messageLiveData = MutableLiveData<String>()

    val messageData: LiveData<String>
        get() = messageLiveData

    val responseData: LiveData<TrainModeResponseBean>
        get() = responseLiveData

    /**
     * This request takes only a url, while the sibling requests also send ids.
     */
    fun requestTrainMode(
        url: String
    ) {
        val disposable = RemoteApi.getTrainMode(
            url,
            object : BaseObserver<TrainModeResponseBean>(
                getUiState(),
                ERROR_MODEL.LAYOUT,
                LOADING_STYLE.LAYOUT
            ) {
                override fun onFailure(bean: TrainModeResponseBean?, e: Throwable?) {
                    super.onFailure(bean, e)
                    // For example, a bean with message "ok" posts "ok" even if a throwable also
                    // arrived, and no bean with an exception whose message is "timeout" posts
                    // "timeout".
                    val message = if (bean != null) bean.message else if (e != null) e.message else ""
                    messageLiveData.value = message
                }

                override fun onSuccess(t: TrainModeResponseBean) {
                    super.onSuccess(t)
                    // Only successes replace the bean, so a failed reload leaves the last one in
                    // place.
                    responseLiveData.value = t
                }
            }
        )
        addDisposable(disposable)
    }

}
