/*
 * Fetches the data needed to start an app payment through one of two requests that differ only in
 * which RemoteApi call they use. The outcome is exposed as two read-only LiveData streams. Each
 * request builds a BaseObserver bound to getUiState() and hands it to RemoteApi, and whatever the
 * call returns is passed to addDisposable. On success the whole response bean goes to payInfo, and
 * on failure a text goes to message. Both requests write the same two streams, so an observer
 * cannot tell which request produced a value.
 */
package com.zalvodex.guorentong.myapplication.mine.pay.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zalvodex.guorentong.myapplication.bean.PayInfoResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

import api.RemoteApi

/**
 * 功能：获取支付所需信息
 */
class PayInfoViewModel : BaseNetViewModel() {

    /**
     * Backing mutable stream that only the observer callbacks below write. The public getters
     * expose it as read-only LiveData.
     */
    private val payInfoLiveData = MutableLiveData<PayInfoResponseBean>()
    private val messageLiveData = MutableLiveData<String>()
    val message: LiveData<String>
        get() = messageLiveData
    val payInfo: LiveData<PayInfoResponseBean>
        get() = payInfoLiveData

    /**
     * 请求支付信息：支付宝APP支付
     */
    fun requestPayInfoAliPay(url: String, orderId: Int, tenantId: String) {
        RemoteApi.getPayInfo(
                url,
                orderId,
                tenantId,
                object : BaseObserver<PayInfoResponseBean>(
                        getUiState(),
                        BaseObserver.ERROR_MODEL.TOAST,
                        BaseObserver.LOADING_STYLE.DIALOG
                ) {
                    // Picks the failure text in priority order: the bean's failMessage() when a
                    // bean came back, otherwise the throwable's message, otherwise an empty string
                    // when both are null.
                    override fun onFailure(bean: PayInfoResponseBean?, error: Throwable?) {
                        super.onFailure(bean, error)
                        val msg = if (bean != null) bean.failMessage()
                                else if (error != null) error.message
                                else ""
                        messageLiveData.value = msg
                    }

                    @Throws(GrtException::class)
                    override fun onSuccess(t: PayInfoResponseBean) {
                        super.onSuccess(t)
                        // Publishes the bean unchanged; no field is checked or derived here.
                        payInfoLiveData.value = t //成功，回调数据
                    }
                }
        ).let { addDisposable(it) }
    }

    /**
     * 请求支付信息：微信APP支付
     */
    fun requestPayInfoWeChat(url: String, orderId: Int, tenantId: String, weChatAppid: String) {
        // Same flow as the Alipay request, except the call also sends weChatAppid. Results land in
        // the same payInfo and message streams.
        RemoteApi.getPayInfoWithSource(
                url,
                orderId,
                tenantId,
                weChatAppid,
                object : BaseObserver<PayInfoResponseBean>(
                        getUiState(),
                        BaseObserver.ERROR_MODEL.TOAST,
                        BaseObserver.LOADING_STYLE.DIALOG
                ) {
                    override fun onFailure(bean: PayInfoResponseBean?, error: Throwable?) {
                        super.onFailure(bean, error)
                        val msg = if (bean != null) bean.failMessage()
                                else if (error != null) error.message
                                else ""
                        messageLiveData.value = msg
                    }

                    @Throws(GrtException::class)
                    override fun onSuccess(t: PayInfoResponseBean) {
                        super.onSuccess(t)
                        payInfoLiveData.value = t //成功，回调数据
                    }
                }
        ).let { addDisposable(it) }
    }
}
