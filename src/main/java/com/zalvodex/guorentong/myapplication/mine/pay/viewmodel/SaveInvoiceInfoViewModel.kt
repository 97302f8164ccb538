/*
 * Submits invoice fields for an order and reports the result through invoiceInfo and message. The
 * caller's fieldMaps goes to RemoteApi.postObjectMap as given. A BaseObserver typed on the plain
 * ApiResponse handles the outcome, and its subscription is passed to addDisposable.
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
 * 功能：保存订单发票信息
 */
class SaveInvoiceInfoViewModel : BaseNetViewModel() {

    private val invoiceInfoLiveData = MutableLiveData<ApiResponse>()
    private val messageLiveData = MutableLiveData<String>()
    val message: LiveData<String>
        get() = messageLiveData
    val invoiceInfo: LiveData<ApiResponse>
        get() = invoiceInfoLiveData

    /**
     * 请求订单发票
     */
    fun requestOrderItemInvoice(url: String, fieldMaps: Map<String, Any>) {
        // The map is passed on without any key or value checks here, including when it is empty.
        RemoteApi.postObjectMap(
                url,
                fieldMaps,
                object : BaseObserver<ApiResponse>(
                        getUiState(),
                        BaseObserver.ERROR_MODEL.TOAST,
                        BaseObserver.LOADING_STYLE.DIALOG
                ) {
                    override fun onFailure(response: ApiResponse?, error: Throwable?) {
                        super.onFailure(response, error)
                        // This handler names its parameter response, but the fallback is the same
                        // as elsewhere: failMessage(), then the throwable's message, then an empty
                        // string.
                        val msg = if (response != null) response.failMessage()
                                else if (error != null) error.message
                                else ""
                        messageLiveData.value = msg
                    }

                    @Throws(GrtException::class)
                    override fun onSuccess(t: ApiResponse) {
                        super.onSuccess(t)
                        invoiceInfoLiveData.value = t //成功，回调数据
                    }
                }
        ).let { addDisposable(it) }
    }
}
