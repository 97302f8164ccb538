/*
 * Requests a verification token by sending a name, ID number, business id and URL through
 * `RemoteApi.getAliTokenByCode`. A successful `AliTokenResponseBean` is posted to `tokenData`, and
 * `onFinish` posts a message to `messageData`. This is the only model here that asks for
 * `LOADING_STYLE.DIALOG`, together with toast-style errors.
 */
package com.zalvodex.guorentong.myapplication.mine.account.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zalvodex.guorentong.myapplication.bean.AliTokenResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import api.RemoteApi

class AliTokenViewModel : BaseNetViewModel() {
    private val tokenLiveData = MutableLiveData<AliTokenResponseBean>()
    private val messageLiveData = MutableLiveData<String>()

    val messageData: LiveData<String>
        get() = messageLiveData

    val tokenData: LiveData<AliTokenResponseBean>
        get() = tokenLiveData

    /**
     * The name and ID number are forwarded unchanged; no format check happens here.
     */
    fun requestAliToken(name: String, IDnum: String, bizId: String, url: String) {
        val disposable =
            RemoteApi.getAliTokenByCode(name, IDnum, bizId, url,
                object : BaseObserver<AliTokenResponseBean>(
                    getUiState(), BaseObserver.ERROR_MODEL.TOAST,
                    BaseObserver.LOADING_STYLE.DIALOG
                ) {
                    @Throws(GrtException::class)
                    override fun onSuccess(t: AliTokenResponseBean) {
                        super.onSuccess(t)
                        // Only a successful response reaches `tokenData`. Failures leave its last
                        // value in place.
                        tokenLiveData.value = t
                    }

                    override fun onFailure(o: AliTokenResponseBean?, e: Throwable?) {
                        super.onFailure(o, e)
                        // Takes the raw response `message`, or else the exception's nullable
                        // `message`, or else "". An exception without a message therefore posts
                        // null.
                        val message = if (o != null) o.message else if (e != null) e.message else ""
                        messageLiveData.value = message
                    }

                })
        // The subscription goes to `addDisposable`, and this method returns nothing the caller
        // could cancel.
        addDisposable(disposable)
    }

}
