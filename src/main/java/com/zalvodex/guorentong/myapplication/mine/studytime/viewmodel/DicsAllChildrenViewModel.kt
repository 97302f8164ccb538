/*
 * Fetches the all-children data for a token through RemoteApi and exposes the result as LiveData:
 * the response bean on success, a text message on failure. requestAllChildren builds a
 * BaseObserver tied to getUiState() that reports errors as toasts and shows no loading indicator.
 * The returned disposable goes to registerDisposable, so the base view model owns the request's
 * lifetime.
 */
package com.zalvodex.guorentong.myapplication.mine.studytime.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.bean.DicsAllChildrenResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class DicsAllChildrenViewModel : BaseNetViewModel() {

    private val response = MutableLiveData<DicsAllChildrenResponseBean>()

    val getMessage :LiveData<String>
    get() = message

    val getResponse :LiveData<DicsAllChildrenResponseBean>
    get() = response

    private val message = MutableLiveData<String>()
    fun requestAllChildren(token: String?){
        val disposable = RemoteApi.getDicsAllChildren(token,
            object : BaseObserver<DicsAllChildrenResponseBean>(getUiState(),BaseObserver.ERROR_MODEL.TOAST,BaseObserver.LOADING_STYLE.NONE){
                @Throws(GrtException::class)
                override fun onSuccess(t: DicsAllChildrenResponseBean) {
                    super.onSuccess(t)
                    response.value = t
                }

                override fun onFailure(response: DicsAllChildrenResponseBean?, e: Throwable?) {
                    super.onFailure(response, e)
                    // The failure text is chosen in this order: the message of a returned response
                    // bean, then the message of a GrtException, then a fixed fallback text for any
                    // other exception, and an empty string when neither a response nor an
                    // exception is given.
                    val finalMessage = when {
                        response != null -> response.message
                        e != null -> when (e) {
                            is GrtException -> e.message
                            else -> "当前网络不可用，请检查你的网络"
                        }
                        else -> ""
                    }
                    message.value = finalMessage!!
                }
            })
        addDisposable(disposable)
    }

}
