/*
 * Fetches behavior-verification picture data and submits verification results through RemoteApi,
 * publishing each outcome to private MutableLiveData exposed only as read-only LiveData. Each
 * request method builds an anonymous BaseObserver whose overrides either publish the response bean
 * or derive a message string for the matching error stream. Callers observe the getters first,
 * then call a request method; the returned disposable is passed to addDisposable().
 */
package com.zalvodex.guorentong.myapplication.widget.verify

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zalvodex.guorentong.myapplication.bean.BehaviorVerifyPicResponseBean
import com.zalvodex.guorentong.myapplication.bean.BehaviorVerifyResultResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

import api.RemoteApi

class BehaviorVerifyViewModel : BaseNetViewModel() {

    /**
     * Picture and result flows each have their own success and message streams, so observers of
     * one flow never see the other's values.
     */
    private val picResponse = MutableLiveData<BehaviorVerifyPicResponseBean>()

    private val picError = MutableLiveData<String>()

    private val resultResponse = MutableLiveData<BehaviorVerifyResultResponseBean>()

    private val resultError = MutableLiveData<String>()

    fun getPicError(): LiveData<String> = picError

    fun getPicResult(): LiveData<BehaviorVerifyPicResponseBean> = picResponse

    fun getVerifyError(): LiveData<String> = resultError

    fun getVerifyResult(): LiveData<BehaviorVerifyResultResponseBean> = resultResponse

    fun requestVerifyPic(url: String, phoneNumber: Int, module: Int, captchaId: String) {
        // The observer is built with TOAST error mode and DIALOG loading style.
        val disposable = RemoteApi.getBehaviorVerifyPic(url, phoneNumber, module, captchaId, object : BaseObserver<BehaviorVerifyPicResponseBean>(getUiState(), BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG) {
            override fun onFailure(t: BehaviorVerifyPicResponseBean?, e: Throwable?) {
                // The superclass override runs before anything is published, keeping its handling
                // ahead of the LiveData update.
                super.onFailure(t, e)
                // Message order: failMessage() when the bean is present, else the throwable's
                // message (which may itself be null), else an empty string when both are null.
                val error = if (t != null) t.failMessage() else if (e != null) e.message else ""
                picError.value = error
            }

            @Throws(GrtException::class)
            override fun onSuccess(t: BehaviorVerifyPicResponseBean) {
                super.onSuccess(t)
                // Here t is non-null, so the bean is published unchanged.
                picResponse.value = t
            }
        })
        addDisposable(disposable)
    }

    fun checkVerifyPosition(url: String, phoneNumber: Int, code: String, trail: String) {
        val disposable = RemoteApi.getBehaviorVerifyResult(url, phoneNumber, code, trail, object : BaseObserver<BehaviorVerifyResultResponseBean>(getUiState(), BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG) {
            override fun onFailure(t: BehaviorVerifyResultResponseBean?, e: Throwable?) {
                super.onFailure(t, e)
                // Same fallback order as the picture request, written to resultError instead.
                val error = if (t != null) t.failMessage() else if (e != null) e.message else ""
                resultError.value = error
            }

            @Throws(GrtException::class)
            override fun onSuccess(t: BehaviorVerifyResultResponseBean) {
                super.onSuccess(t)
                resultResponse.value = t
            }
        })
        addDisposable(disposable)
    }
}
