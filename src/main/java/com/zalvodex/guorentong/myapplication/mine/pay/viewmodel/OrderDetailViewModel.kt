/*
 * Fetches an order's detail for the checkout (its items, price, tenant and pay deadline) and
 * hands it on getSuccessData, or the failure text on getErrorMessage.
 */
package com.zalvodex.guorentong.myapplication.mine.pay.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zalvodex.guorentong.myapplication.bean.OrderDetailResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import api.RemoteApi

class OrderDetailViewModel : BaseNetViewModel() {

    private val successData = MutableLiveData<OrderDetailResponseBean>()
    /**
     * Only the callbacks below write these; the getters hand out the read-only LiveData type.
     */
    private val errorMessage = MutableLiveData<String>()

    fun getSuccessData(): LiveData<OrderDetailResponseBean> = successData

    fun getErrorMessage(): LiveData<String> = errorMessage

    fun getOrderDetail(url: String) {
        addDisposable(RemoteApi.getOrderDetail(url,
            object : BaseObserver<OrderDetailResponseBean>(getUiState(), BaseObserver.ERROR_MODEL.LAYOUT, BaseObserver.LOADING_STYLE.DIALOG) {
                override fun onFailure(bean: OrderDetailResponseBean?, throwable: Throwable?) {
                    super.onFailure(bean, throwable)
                    // The fallback order is the bean's fail text, then the exception's message,
                    // then an empty string, so observers never receive null from this path.
                    errorMessage.value = bean?.failMessage() ?: throwable?.message ?: ""
                }

                override fun onSuccess(bean: OrderDetailResponseBean) {
                    super.onSuccess(bean)
                    // setValue delivers synchronously to active observers and requires the main
                    // thread; it runs after the base handling above.
                    successData.value = bean
                }
            }))
    }
}
