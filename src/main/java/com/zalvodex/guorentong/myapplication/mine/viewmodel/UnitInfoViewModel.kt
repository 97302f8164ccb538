/*
 * Loads details for one unit code from a caller-supplied URL and exposes the body through
 * getUnitInfo and a status text through getMessage. The base observer is configured with
 * ERROR_MODEL.NONE and the CUSTOMIZE loading style, and the message is published for whoever
 * observes it.
 */
package com.zalvodex.guorentong.myapplication.mine.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.bean.UnitInfoResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

/**
 * 单位信息
 */
class UnitInfoViewModel: BaseNetViewModel() {

    private val unitInfo: MutableLiveData<UnitInfoResponseBean> = MutableLiveData()

    private val message: MutableLiveData<String?> = MutableLiveData()

    fun getMessage(): LiveData<String?> {
        return message
    }

    fun getUnitInfo(): LiveData<UnitInfoResponseBean> {
        return unitInfo
    }

    fun loadUnitInfo(url: String, unitCode: String) {
        val disposable = RemoteApi.getUnitInfo(url,
            unitCode,
            object : BaseObserver<UnitInfoResponseBean>(uiState, BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.CUSTOMIZE){
            override fun onSuccess(t: UnitInfoResponseBean) {
                super.onSuccess(t)
                unitInfo.setValue(t)
            }

            override fun onFailure(bean: UnitInfoResponseBean?, throwable: Throwable?) {
                super.onFailure(bean, throwable)

                // Only GrtException messages are passed through: a body gives its own message, a
                // GrtException gives its message, and any other throwable, such as an IOException,
                // yields an empty string.
                message.setValue(if (bean != null) bean.message else if (throwable is GrtException) throwable.message else "")
            }
        })
        addDisposable(disposable)
    }
}
