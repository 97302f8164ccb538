/*
 * Sends a merchant password change and exposes the outcome. updatePassword passes the URL, the
 * merchant id and three password fields to RemoteApi.saveFiveFields. Its observer posts the raw
 * ApiResponse to resultLiveData on success, or an error text to messageLiveData on failure. The
 * subscription is handed to addDisposable, and no loading indicator is requested.
 */
package com.zalvodex.guorentong.myapplication.mine.points

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import api.ApiResponse
import api.RemoteApi

import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class UpdatePasswordMerchantModel : BaseNetViewModel() {

    private val resultData = MutableLiveData<ApiResponse>()
    private val messageData = MutableLiveData<String>()

    val messageLiveData: LiveData<String>
        get() = messageData

    val resultLiveData: LiveData<ApiResponse>
        get() = resultData

    /**
     * All values are forwarded unchanged; nothing here checks that the new and confirmation
     * passwords match.
     */
    fun updatePassword(
        url: String,
        merchantId: String,
        oldPassword: String,
        newPassword: String,
        confirmPassword: String
    ) {
        this.addDisposable(
            RemoteApi.saveFiveFields(
                url,
                merchantId,
                oldPassword,
                newPassword,
                confirmPassword,
                object : BaseObserver<ApiResponse>(
                    uiState,
                    BaseObserver.ERROR_MODEL.TOAST,
                    BaseObserver.LOADING_STYLE.NONE
                ) {
                    override fun onSuccess(t: ApiResponse) {
                        super.onSuccess(t)
                        // setValue delivers synchronously, so this callback must run on the main
                        // thread.
                        resultData.setValue(t)
                    }

                    override fun onFailure(
                        t: ApiResponse?,
                        throwable: Throwable?
                    ) {
                        super.onFailure(t, throwable)
                        // The response body's message is used first, then a GrtException's
                        // message; any other throwable leaves the empty string.
                        var msg: String? = ""
                        if (t != null) {
                            msg = t.message
                        } else if (throwable is GrtException) {
                            msg = throwable.message
                        }
                        messageData.setValue(msg ?: "")
                    }
                })
        )
    }
}
