/*
 * Sends a request to remove a joined unit, identified only by the url passed in. The response goes
 * to resultLiveData and the error text goes to messageLiveData. An anonymous BaseObserver shows a
 * loading dialog and a toast on error.
 */
package com.zalvodex.guorentong.myapplication.mine.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.bean.DeleteJoinUnitResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

/**
 * 加入的机构表删除
 */
class DeleteJoinUnitViewModel : BaseNetViewModel() {
    private val _resultLiveData = MutableLiveData<DeleteJoinUnitResponseBean>()
    val resultLiveData: LiveData<DeleteJoinUnitResponseBean> = _resultLiveData
    private val _messageLiveData = MutableLiveData<String>()
    val messageLiveData: LiveData<String> = _messageLiveData

    /**
     * 加入的机构表删除
     */
    fun requestDeleteJoinUnit(url: String) {
        val state = getUiState()
        // The url alone identifies what is deleted, because no other parameter is passed to
        // deleteJoinUnit.
        val disposable = RemoteApi.deleteJoinUnit(url, object : BaseObserver<DeleteJoinUnitResponseBean>(
            state, BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG
        ) {
            override fun onSuccess(t: DeleteJoinUnitResponseBean) {
                super.onSuccess(t)
                // 更新 - setValue
                _resultLiveData.setValue(t)
            }

            override fun onFailure(bean: DeleteJoinUnitResponseBean?, exception: Throwable?) {
                super.onFailure(bean, exception)
                // The bean's message is preferred over the exception's message; when neither
                // exists, an empty string is published so observers still fire.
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
