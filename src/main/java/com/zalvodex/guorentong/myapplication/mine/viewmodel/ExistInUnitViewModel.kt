/*
 * Asks whether the user has already joined the unit with a given unitId. It passes clickFlag
 * through to ExistInUnitObserver, which fills the two LiveData fields, so the UI can tell which
 * click the answer belongs to.
 */
package com.zalvodex.guorentong.myapplication.mine.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.bean.ExistInSelResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

/**
 * 点击申报判断是否已加入机构
 */
class ExistInUnitViewModel : BaseNetViewModel() {
    /**
     * Internal so that ExistInUnitObserver can set both LiveData values.
     */
    internal val _resultLiveData = MutableLiveData<ExistInSelResponseBean>()
    val resultLiveData: LiveData<ExistInSelResponseBean> = _resultLiveData
    internal val _messageLiveData = MutableLiveData<String>()
    val messageLiveData: LiveData<String> = _messageLiveData

    /**
     * 点击申报判断是否已加入机构
     */
    fun requestExistInUnit(url: String, unitId: String, clickFlag: Int) {
        val state = getUiState()
        // Loading style NONE means the check runs without a visible indicator, while errors still
        // appear as a toast.
        val disposable = RemoteApi.getExistInSel(url, unitId,
            ExistInUnitObserver(
                clickFlag,
                this,
                state,
                BaseObserver.ERROR_MODEL.TOAST,
                BaseObserver.LOADING_STYLE.NONE
            ))
        addDisposable(disposable)
    }
}
