/*
 * Adds items to the shopping cart through RemoteApi.postIdPair. It reports the
 * ApiResponse on resultData, or a failure text on messageData. The observer is configured with
 * TOAST errors and a DIALOG loading style, and the subscription is handed to addDisposable.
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
 * 添加商品到购物车
 */
class CartAddCommodityViewModel : BaseNetViewModel() {

    private val resultLiveData = MutableLiveData<ApiResponse>()
    private val messageLiveData = MutableLiveData<String>()

    val messageData: LiveData<String>
        get() = messageLiveData

    val resultData: LiveData<ApiResponse>
        get() = resultLiveData

    /**
     * dataIds is forwarded as a single string; this method does no splitting or joining.
     */
    fun requestCartAddCommodity(url: String, dataIds: String) {

        val disposable = RemoteApi.postIdPair(
            url,
            dataIds,
            object : BaseObserver<ApiResponse>(
                getUiState(),
                BaseObserver.ERROR_MODEL.TOAST,
                BaseObserver.LOADING_STYLE.DIALOG
            ) {
                override fun onFailure(bean: ApiResponse?, throwable: Throwable?) {
                    super.onFailure(bean, throwable)
                    // Uses failMessage() when a bean is present, otherwise the throwable's
                    // possibly null message, otherwise an empty string.
                    messageLiveData.value = if (bean != null) bean.failMessage() else if (throwable != null) throwable.message else ""
                }

                @Throws(GrtException::class)
                override fun onSuccess(bean: ApiResponse) {
                    super.onSuccess(bean)
                    // The response is posted unchanged.
                    resultLiveData.value = bean
                }

            })

        addDisposable(disposable)
    }

}
