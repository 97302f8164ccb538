/*
 * Requests a CheckWhetherJoinBean from a caller-supplied URL and exposes it as read-only LiveData.
 * requestCheckWhetherJoin passes a BaseObserver to RemoteApi.getCheckWhetherJoin and registers the
 * returned subscription with the base class. Success stores the bean in joinResult, and failure
 * stores a text in messageData. Both fields are backed by private MutableLiveData, so only this
 * observer updates them.
 */
package com.zalvodex.guorentong.myapplication.study

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zalvodex.guorentong.myapplication.bean.CheckWhetherJoinBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import api.RemoteApi
import io.reactivex.rxjava3.disposables.Disposable

class CheckWhetherJoinModel : BaseNetViewModel() {

    private val _joinResult: MutableLiveData<CheckWhetherJoinBean> = MutableLiveData()
    val joinResult: LiveData<CheckWhetherJoinBean> get() = _joinResult

    private val _messageData: MutableLiveData<String> = MutableLiveData()
    val messageData: LiveData<String> get() = _messageData

    fun requestCheckWhetherJoin(url: String) {
        val disposable: Disposable = RemoteApi.getCheckWhetherJoin(
                url,
                object : BaseObserver<CheckWhetherJoinBean>(getUiState(), BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.NONE) {
                    override fun onFailure(bean: CheckWhetherJoinBean?, error: Throwable?) {
                        super.onFailure(bean, error)
                        // The bean's message wins when a bean arrived; otherwise only a
                        // GrtException contributes text, and every other case gives an empty
                        // string.
                        val message = when {
                            bean != null -> bean.message
                            error is GrtException -> error.message
                            else -> ""
                        }
                        // Direct assignment uses LiveData setValue, which must run on the main
                        // thread.
                        _messageData.value = message
                    }

                    override fun onSuccess(t: CheckWhetherJoinBean) {
                        super.onSuccess(t)
                        _joinResult.value = t
                    }
                }
        )
        addDisposable(disposable)
    }
}
