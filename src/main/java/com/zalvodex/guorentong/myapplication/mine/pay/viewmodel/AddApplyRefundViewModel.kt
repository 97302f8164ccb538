/*
 * Submits a refund application through RemoteApi.submitTypedEightFields and reports the outcome on two
 * LiveData streams: resultData gets the ApiResponse on success and messageData gets a failure
 * text. The observer is given ERROR_MODEL.NONE and LOADING_STYLE.NONE, unlike most of the other
 * view models here, which pass TOAST or DIALOG. The returned disposable is handed to
 * addDisposable, so BaseNetViewModel tracks the subscription.
 */
package com.zalvodex.guorentong.myapplication.mine.pay.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import api.ApiResponse
import api.RemoteApi

/**
 * 申请退款
 */
class AddApplyRefundViewModel : BaseNetViewModel() {

    /**
     * Only the observer callbacks write this; views read it through resultData, which exposes it
     * as read-only LiveData.
     */
    private val resultLiveData = MutableLiveData<ApiResponse>()
    private val messageLiveData = MutableLiveData<String>()

    val messageData: LiveData<String>
        get() = messageLiveData

    val resultData: LiveData<ApiResponse>
        get() = resultLiveData

    /**
     * All eight arguments are forwarded unchanged and in this order to RemoteApi.submitTypedEightFields,
     * with no checks here.
     */
    fun requestAddApplyRefund(
        url: String,
        userId: String,
        orderNo: String,
        orderId: String,
        auditStatus: Int,
        productName: String,
        salePrice: String,
        refundReason: String
    ) {

        val disposable = RemoteApi.submitTypedEightFields(
            url,
            userId,
            orderNo,
            orderId,
            auditStatus,
            productName,
            salePrice,
            refundReason,
            object :
                BaseObserver<ApiResponse>(getUiState(), BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.NONE) {
                override fun onFailure(bean: ApiResponse?, throwable: Throwable?) {
                    super.onFailure(bean, throwable)
                    // Takes bean.message first, then the throwable's message, which may itself be
                    // null. If both the bean and the throwable are null, it posts an empty string.
                    messageLiveData.value = if (bean != null) bean.message else if (throwable != null) throwable.message else ""
                }

                @Throws(GrtException::class)
                override fun onSuccess(bean: ApiResponse) {
                    super.onSuccess(bean)
                    resultLiveData.value = bean
                }
            })

        addDisposable(disposable)
    }

}
