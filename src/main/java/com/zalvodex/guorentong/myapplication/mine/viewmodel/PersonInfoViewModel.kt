/*
 * Fetches member profile data from a caller-supplied URL and exposes the body and a status message
 * as read-only LiveData. Unlike the other loaders here, the caller chooses the error model, which
 * is passed straight through to BaseObserver.
 */
package com.zalvodex.guorentong.myapplication.mine.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.bean.MemInfoResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

/**
 * 个人信息
 */
class PersonInfoViewModel: BaseNetViewModel() {

    private val memberInfo: MutableLiveData<MemInfoResponseBean> = MutableLiveData()

    private val message: MutableLiveData<String?> = MutableLiveData()

    fun getMemberInfo(): LiveData<MemInfoResponseBean> {
        return memberInfo
    }

    fun getMessage(): LiveData<String?> {
        return message
    }

    fun loadPersonInfo(url: String, errorModel: BaseObserver.ERROR_MODEL) {
        val disposable = RemoteApi.getMemInfo(url,
            object : BaseObserver<MemInfoResponseBean>(uiState, errorModel, BaseObserver.LOADING_STYLE.NONE) {
            override fun onSuccess(t: MemInfoResponseBean) {
                super.onSuccess(t)
                // Only the success path updates memberInfo, so observers keep the last good
                // profile when a later request fails.
                memberInfo.setValue(t)
            }

            override fun onFailure(bean: MemInfoResponseBean?, throwable: Throwable?) {
                super.onFailure(bean, throwable)
                // Body message first, then the error's message, otherwise an empty string.
                message.value = if (bean != null) bean.message
                    else if (throwable != null) throwable.message else ""
            }

        })
        addDisposable(disposable)
    }
}
