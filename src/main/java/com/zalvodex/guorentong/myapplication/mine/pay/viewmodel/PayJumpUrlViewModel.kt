/*
 * Requests the URL to jump to when paying an order and exposes it as payJumpUrl, with any failure
 * text on message. The request goes through RemoteApi.getPayJumpUrl with a BaseObserver, the
 * returned subscription is given to addDisposable, and the response bean is forwarded as received.
 */
package com.zalvodex.guorentong.myapplication.mine.pay.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zalvodex.guorentong.myapplication.bean.PayJumpUrlResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

import api.RemoteApi

/**
 * 功能：获取支付跳转URL
 */
class PayJumpUrlViewModel : BaseNetViewModel() {

    private val payJumpUrlLiveData = MutableLiveData<PayJumpUrlResponseBean>()
    private val messageLiveData = MutableLiveData<String>()
    val message: LiveData<String>
        get() = messageLiveData
    val payJumpUrl: LiveData<PayJumpUrlResponseBean>
        get() = payJumpUrlLiveData

    /**
     * 请求支付跳转URL
     */
    fun requestPayJumpUrl(url: String, orderId: String, orderNo: String) {
        // The second argument is the fixed value 1 on every call; only orderId and orderNo vary
        // per order, and both are passed as strings.
        RemoteApi.getPayJumpUrl(
                url,
                1,
                orderId,
                orderNo,
                object : BaseObserver<PayJumpUrlResponseBean>(
                        getUiState(),
                        BaseObserver.ERROR_MODEL.LAYOUT,
                        BaseObserver.LOADING_STYLE.LAYOUT
                    ) {
                    override fun onFailure(bean: PayJumpUrlResponseBean?, error: Throwable?) {
                        super.onFailure(bean, error)
                        // Same fallback as the other handlers: the bean's text, then the
                        // throwable's message, then an empty string.
                        val msg = if (bean != null) bean.failMessage()
                                else if (error != null) error.message
                                else ""
                        messageLiveData.value = msg
                    }

                    @Throws(GrtException::class)
                    override fun onSuccess(t: PayJumpUrlResponseBean) {
                        super.onSuccess(t)
                        payJumpUrlLiveData.value = t //成功，回调数据
                    }
                }
        ).let { addDisposable(it) }
    }

}
