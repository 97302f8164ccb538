/*
 * Loads the list of declaration reasons for a given rootSelId. The result goes to resultLiveData
 * and any failure message goes to messageLiveData. An anonymous BaseObserver shows a dialog while
 * loading and a toast on error.
 */
package com.zalvodex.guorentong.myapplication.mine.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.bean.DeclareTypeListBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

/**
 * 申报理由原因加载
 */
class DeclareTypeListModel : BaseNetViewModel() {
    private val _resultLiveData = MutableLiveData<DeclareTypeListBean>()
    val resultLiveData: LiveData<DeclareTypeListBean> = _resultLiveData
    
    private val _messageLiveData = MutableLiveData<String>()
    val messageLiveData: LiveData<String> = _messageLiveData

    /**
     * 申报理由
     */
    fun requestDeclareTypeList(url: String, rootSelId: String) {
        val state = getUiState()
        // Errors use TOAST and loading uses DIALOG, so the base observer handles the visible
        // feedback and these callbacks only publish data.
        val disposable = RemoteApi.getDeclareTypeList(url, rootSelId, object : BaseObserver<DeclareTypeListBean>(
            state, BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG
        ) {
            override fun onSuccess(t: DeclareTypeListBean) {
                super.onSuccess(t)
                // 更新 - setValue
                _resultLiveData.setValue(t)
            }

            override fun onFailure(bean: DeclareTypeListBean?, exception: Throwable?) {
                super.onFailure(bean, exception)
                // Kept nullable because bean.message or exception.message may be null; if both the
                // bean and the exception are null, an empty string is published.
                var err: String? = ""
                if (bean != null) {
                    err = bean.message
                } else if (exception != null) {
                    err = exception.message
                }
                // 更新 - setValue
                _messageLiveData.setValue(err)
            }
        })
        addDisposable(disposable)
    }
}
