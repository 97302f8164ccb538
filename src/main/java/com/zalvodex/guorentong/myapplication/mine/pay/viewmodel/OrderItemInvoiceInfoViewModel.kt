/*
 * Fetches the invoice details kept for one order item (the item's id as "id") and hands the
 * invoice on resultData, or the failure text on messageData.
 */
package com.zalvodex.guorentong.myapplication.mine.pay.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zalvodex.guorentong.myapplication.bean.InvoiceDescResponseBean
import com.zalvodex.guorentong.myapplication.bean.OrderItemInvoiceInfoResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import api.RemoteApi

class OrderItemInvoiceInfoViewModel : BaseNetViewModel() {

    private val resultLiveData = MutableLiveData<InvoiceDescResponseBean.DataBean.InvoiceBean>()
    private val messageLiveData = MutableLiveData<String>()

    /**
     * Read-only views of the two private fields; only the callbacks below write them.
     */
    val resultData: LiveData<InvoiceDescResponseBean.DataBean.InvoiceBean>
        get() = resultLiveData

    val messageData: LiveData<String>
        get() = messageLiveData

    fun loadInvoiceInfo(url: String, id: String) {
        addDisposable(RemoteApi.getOrderItemInvoiceInfo(url, id,
            object : BaseObserver<OrderItemInvoiceInfoResponseBean>(getUiState(), BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.NONE) {
                override fun onFailure(bean: OrderItemInvoiceInfoResponseBean?, throwable: Throwable?) {
                    super.onFailure(bean, throwable)
                    // Takes the fail text from the bean first, then the exception's message, then
                    // an empty string.
                    messageLiveData.value = bean?.failMessage() ?: throwable?.message ?: ""
                }

                override fun onSuccess(bean: OrderItemInvoiceInfoResponseBean) {
                    super.onSuccess(bean)
                    // A success without data or without an invoice still emits a value: a new
                    // InvoiceBean built from the requested item id. Observers therefore get a
                    // non-null invoice on every success, carrying the id they asked for.
                    resultLiveData.value = bean.data?.invoice ?: InvoiceDescResponseBean.DataBean.InvoiceBean(itemId = id)
                }
            }))
    }
}
