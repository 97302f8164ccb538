/*
 * Asks how many system messages the user has not read yet (the mine tab's notice marker) and
 * publishes the reply; a failed request leaves the last value.
 */
package com.zalvodex.guorentong.myapplication.mine.notice.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.bean.SystemMessageNoReadResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

class SystemMessageNoReadViewModel : BaseNetViewModel() {
    private val success = MutableLiveData<SystemMessageNoReadResponseBean>()

    fun getSuccessLiveData(): LiveData<SystemMessageNoReadResponseBean> = success

    fun request(url: String) {
        addDisposable(RemoteApi.getSystemMessageNoRead(url,
            object : BaseObserver<SystemMessageNoReadResponseBean>(getUiState(), BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.NONE) {
                override fun onSuccess(t: SystemMessageNoReadResponseBean) {
                    super.onSuccess(t)
                    success.value = t
                }
            }))
    }
}
