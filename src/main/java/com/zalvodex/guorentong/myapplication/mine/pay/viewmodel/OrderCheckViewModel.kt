/*
 * Asks the server for an order's payment state (status 0 unpaid, 1 and 2 paid, 3 invalid) and
 * hands it on getSuccessData, or the failure text on getErrorMessage.
 */
package com.zalvodex.guorentong.myapplication.mine.pay.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zalvodex.guorentong.myapplication.bean.OrderCheckResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import api.RemoteApi

class OrderCheckViewModel : BaseNetViewModel() {

    /**
     * Only this view model's callbacks write these, and the getters hand them out as read-only
     * LiveData.
     */
    private val successData = MutableLiveData<OrderCheckResponseBean>()
    private val errorMessage = MutableLiveData<String>()

    fun getSuccessData(): LiveData<OrderCheckResponseBean> = successData

    fun getErrorMessage(): LiveData<String> = errorMessage

    fun checkOrder(url: String, orderId: String) {
        addDisposable(RemoteApi.checkOrder(url, orderId,
            object : BaseObserver<OrderCheckResponseBean>(getUiState(), BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.NONE) {
                override fun onFailure(bean: OrderCheckResponseBean?, throwable: Throwable?) {
                    // The base handling runs first. setValue then notifies observers at once and
                    // throws if called off the main thread, so these callbacks must arrive on it.
                    super.onFailure(bean, throwable)
                    // The bean's own fail text wins, then the exception's message, then an empty
                    // string. For example, a null bean with an exception reading "timeout" yields
                    // "timeout".
                    errorMessage.value = bean?.failMessage() ?: throwable?.message ?: ""
                }

                override fun onSuccess(bean: OrderCheckResponseBean) {
                    super.onSuccess(bean)
                    successData.value = bean
                }
            }))
    }
}
