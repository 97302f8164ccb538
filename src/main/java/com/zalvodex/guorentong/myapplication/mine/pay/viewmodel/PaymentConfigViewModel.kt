/*
 * Fetches a tenant's payment configuration and exposes the response bean on paymentConfig, with
 * failure text on message. The BaseObserver passed to RemoteApi.getPaymentConfig uses LAYOUT error
 * and loading modes plus a positional 0L argument. The returned subscription is handed to
 * addDisposable, and the bean is forwarded unchanged.
 */
package com.zalvodex.guorentong.myapplication.mine.pay.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zalvodex.guorentong.myapplication.bean.PaymentConfigResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

import api.RemoteApi

/**
 * 功能：获取支付配置参数
 */
class PaymentConfigViewModel : BaseNetViewModel() {

    /**
     * Holds the last successful response. A later failure leaves it as it was, since the failure
     * path only writes message.
     */
    private val paymentConfigLiveData = MutableLiveData<PaymentConfigResponseBean>()
    private val messageLiveData = MutableLiveData<String>()
    val message: LiveData<String>
        get() = messageLiveData
    val paymentConfig: LiveData<PaymentConfigResponseBean>
        get() = paymentConfigLiveData

    /**
     * 请求支付配置参数
     */
    fun requestPaymentConfig(url: String, tenantId: String) {
        RemoteApi.getPaymentConfig(
                url,
                tenantId,
                object : BaseObserver<PaymentConfigResponseBean>(
                        getUiState(),
                        BaseObserver.ERROR_MODEL.LAYOUT,
                        BaseObserver.LOADING_STYLE.LAYOUT
                    ) {
                    override fun onFailure(bean: PaymentConfigResponseBean?, error: Throwable?) {
                        super.onFailure(bean, error)
                        // Failure text falls back from the bean's failMessage(), to the
                        // throwable's message, to an empty string when neither is available.
                        val msg = if (bean != null) bean.failMessage()
                                else if (error != null) error.message
                                else ""
                        messageLiveData.value = msg
                    }

                    @Throws(GrtException::class)
                    override fun onSuccess(t: PaymentConfigResponseBean) {
                        super.onSuccess(t)
                        // Nothing is derived here; observers receive exactly the bean the call
                        // delivered.
                        paymentConfigLiveData.value = t //成功，回调数据
                    }
                }
        ).let { addDisposable(it) }
    }
}
