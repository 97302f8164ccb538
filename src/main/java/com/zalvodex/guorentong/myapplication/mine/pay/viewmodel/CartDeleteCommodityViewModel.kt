/*
 * Removes items from the shopping cart through RemoteApi.deleteShoppingCartCommodity. A named
 * nested observer keeps the request's dataIds and list position. On success it writes them into
 * the response bean, so the bean on resultData carries which ids and row the call was for.
 * Failures post a text on messageData. Being nested, the observer writes the view model's private
 * LiveData fields directly.
 */
package com.zalvodex.guorentong.myapplication.mine.pay.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zalvodex.guorentong.myapplication.bean.DeleteShoppingCartCommodityResponseBean
import com.zalvodex.guorentong.myapplication.bean.DeleteShoppingCartCommodityResponseData
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import com.zalvodex.guorentong.myapplication.network.BaseNetUIState
import api.RemoteApi

/**
 * 从购物车删除商品
 */
class CartDeleteCommodityViewModel : BaseNetViewModel() {

    private val resultLiveData = MutableLiveData<DeleteShoppingCartCommodityResponseBean>()
    private val messageLiveData = MutableLiveData<String>()

    val messageData: LiveData<String>
        get() = messageLiveData

    val resultData: LiveData<DeleteShoppingCartCommodityResponseBean>
        get() = resultLiveData

    /**
     * position is never sent to the server; it only travels through the observer back into the
     * result.
     */
    fun requestCartDeleteCommodity(url: String, dataIds: String, position: Int) {

        val disposable = RemoteApi.deleteShoppingCartCommodity(
            url,
            dataIds,
            CartDeleteCommodityObserver(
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
     * Holds dataIds and position as fields so they are still at hand when the response arrives. It
     * also keeps a reference to this view model, which it writes into on completion.
     */
    private class CartDeleteCommodityObserver(
        private val dataIds: String,
        private val position: Int,
        private val viewModel: CartDeleteCommodityViewModel,
        state: BaseNetUIState,
        errorModel: BaseObserver.ERROR_MODEL,
        loadingStyle: BaseObserver.LOADING_STYLE
    ) : BaseObserver<DeleteShoppingCartCommodityResponseBean>(state, errorModel, loadingStyle) {

        override fun onFailure(bean: DeleteShoppingCartCommodityResponseBean?, throwable: Throwable?) {
            super.onFailure(bean, throwable)
            // The fallback order is failMessage(), then the throwable's message, then an empty
            // string.
            viewModel.messageLiveData.value = if (bean != null) bean.failMessage() else if (throwable != null) throwable.message else ""
        }

        @Throws(GrtException::class)
        override fun onSuccess(bean: DeleteShoppingCartCommodityResponseBean) {
            super.onSuccess(bean)
            // Replaces whatever data the server returned with the request's own dataIds and
            // position, so observers of resultData never see the server's data field here.
            bean.data = DeleteShoppingCartCommodityResponseData(dataIds, position)
            viewModel.resultLiveData.value = bean
        }

    }

}
