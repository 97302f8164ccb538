/*
 * Loads the units the user belongs to from a caller-supplied URL and publishes the outcome through
 * two read-only LiveData views of private mutable holders. Each call to loadJoinedUnits starts one
 * request. Its observer writes the parsed body into result and a status text into message, and the
 * subscription is registered with the base class.
 */
package com.zalvodex.guorentong.myapplication.mine.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.bean.JoinedUnitsResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

class JoinedUnitsViewModel: BaseNetViewModel() {

    private val result: MutableLiveData<JoinedUnitsResponseBean> = MutableLiveData()

    private val message: MutableLiveData<String?> = MutableLiveData()

    fun getResult(): LiveData<JoinedUnitsResponseBean> {
        return result
    }

    fun getMessage(): LiveData<String?> {
        return message
    }

    /**
     * 获取所属单位
     * @param url
     */
    fun loadJoinedUnits(url: String) {
        val disposable = RemoteApi.getJoinedUnits(url,
            object : BaseObserver<JoinedUnitsResponseBean>(uiState, BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.NONE) {
                override fun onSuccess(t: JoinedUnitsResponseBean) {
                    super.onSuccess(t)
                    result.setValue(t)
                }

                override fun onFailure(bean: JoinedUnitsResponseBean?, throwable: Throwable?) {
                    super.onFailure(bean, throwable)
                    // Prefers the response's own message, then the error's message, else an empty
                    // string; e.g. a null body with an error whose message is "timeout" yields
                    // "timeout".
                    message.value = if (bean != null) bean.message
                        else if (throwable != null) throwable.message else ""
                }
            })
        addDisposable(disposable)
    }
}
