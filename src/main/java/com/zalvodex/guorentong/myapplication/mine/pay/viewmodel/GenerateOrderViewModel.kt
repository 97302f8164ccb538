/*
 * Creates an order from selected items through RemoteApi.getGenerateOrder. A response counts as
 * success only when data.msg is 0. In that case the observer stamps the request's dataIds and
 * position into data and posts the bean on resultData. Any other code goes back through onFailure,
 * which picks a fixed message for certain codes when the bean has no failure text. Each response
 * ends in an update of one of the two LiveData fields.
 */
package com.zalvodex.guorentong.myapplication.mine.pay.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zalvodex.guorentong.myapplication.bean.GenerateOrderResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import com.zalvodex.guorentong.myapplication.network.BaseNetUIState
import api.RemoteApi

/**
 * 生成订单
 */
class GenerateOrderViewModel : BaseNetViewModel() {

    private val resultLiveData = MutableLiveData<GenerateOrderResponseBean>()
    private val messageLiveData = MutableLiveData<String>()

    val messageData: LiveData<String>
        get() = messageLiveData

    val resultData: LiveData<GenerateOrderResponseBean>
        get() = resultLiveData

    /**
     * position defaults to -1 when the caller has no row to pass. It is never sent to the server,
     * only copied into the result.
     */
    fun requestGenerateOrder(url: String, tenantId: String, dataIds: String, position: Int = -1) {

        val disposable = RemoteApi.getGenerateOrder(
            url,
            tenantId,
            dataIds,
            GenerateOrderObserver(
                dataIds,
                position,
                this,
                getUiState(),
                BaseObserver.ERROR_MODEL.TOAST,
                BaseObserver.LOADING_STYLE.DIALOG
            )
        )

        addDisposable(disposable)

    }

    /**
     * Public, unlike the cart delete observer. Because it is nested inside GenerateOrderViewModel,
     * it can still write that class's private LiveData.
     */
    class GenerateOrderObserver(
        private val dataIds: String,
        private val position: Int,
        private val viewModel: GenerateOrderViewModel,
        state: BaseNetUIState,
        errorModel: BaseObserver.ERROR_MODEL,
        loadingStyle: BaseObserver.LOADING_STYLE
    ) : BaseObserver<GenerateOrderResponseBean>(state, errorModel, loadingStyle) {

        override fun onFailure(bean: GenerateOrderResponseBean?, throwable: Throwable?) {
            super.onFailure(bean, throwable)
            // With no bean, it uses the throwable's message, possibly null, or an empty string.
            val failMessage = when (bean) {
                null -> if (throwable != null) throwable.message else ""
                else -> {
                    var message = bean.failMessage()
                    if (message.isNullOrBlank()) {
                        // Reached only when failMessage() is null or blank. data.msg values 15, 16
                        // and 17 each select their own fixed text, and any other value, including
                        // missing data, gives the generic fallback. For example, a blank
                        // failMessage() with msg 16 posts the second text.
                        message = when (bean.data?.msg) {
                            15 -> "部分商品已失效"
                            16 -> "全部商品已失效"
                            17 -> "商品非同一商家"
                            else -> "数据异常"
                        }
                    }
                    message
                }
            }

            viewModel.messageLiveData.value = failMessage
        }

        @Throws(GrtException::class)
        override fun onSuccess(bean: GenerateOrderResponseBean) {
            super.onSuccess(bean)

            // Stamped before the code check, so a bean routed to onFailure also carries dataIds
            // and position, though onFailure does not read them.
            bean.data?.dataIds = dataIds
            bean.data?.position = position

            // msg 为返回的状态码，0-成功
            val code = bean.data?.msg ?: -1
            // Missing data or msg becomes -1 and counts as failure. For example, msg 15 goes to
            // onFailure and posts its fixed text.
            if (code == 0) {
                viewModel.resultLiveData.value = bean
            } else {
                // Passes a null throwable, so the bean's text or the code table decides the
                // message. super.onFailure then runs after super.onSuccess has already run for the
                // same response, and resultData is left unchanged.
                onFailure(bean, null)
            }

        }

    }

}
