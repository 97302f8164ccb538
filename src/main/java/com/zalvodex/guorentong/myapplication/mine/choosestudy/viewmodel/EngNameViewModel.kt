/*
 * Requests data for an English name under a root selection id and hands result handling to
 * EngNameObserver. That observer writes into this view model's mutable LiveData fields, which is
 * why they stay public, while screens read messageData and responseData.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.bean.EngNameResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.ERROR_MODEL
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.LOADING_STYLE

class EngNameViewModel : BaseNetViewModel() {
    val responseLiveData = MutableLiveData<EngNameResponseBean>()
    val messageLiveData = MutableLiveData<String>()

    val messageData: LiveData<String>
        get() = messageLiveData

    val responseData: LiveData<EngNameResponseBean>
        get() = responseLiveData

    fun requestEngName(
        url: String,
        engName: String,
        rootSelId: String,
        clickFlag: Boolean = false
    ) {
        // clickFlag picks the loading style: the default false gives NONE and true gives DIALOG.
        // engName and clickFlag are both passed to the observer so they end up on the response.
        val disposable = RemoteApi.getEngName(
            url,
            engName,
            rootSelId,
            EngNameObserver(
                getUiState(),
                ERROR_MODEL.TOAST,
                if (clickFlag) LOADING_STYLE.DIALOG else LOADING_STYLE.NONE,
                this,
                engName,
                clickFlag
            )
        )
        addDisposable(disposable)
    }

}
