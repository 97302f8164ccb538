/*
 * Loads one page of shopping-cart orders and publishes it, paired with paging info, as
 * shoppingCartList. The RemoteApi observable is run through sortProductsByState, and its
 * subscription is registered with getCompositeDisposable(). It then switches to the main thread and feeds a
 * BaseObserver. The URL, error and loading modes and the page state all come from
 * BaseListViewModel, and a failure can step that page state back.
 */
package com.zalvodex.guorentong.myapplication.mine.pay.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zalvodex.guorentong.myapplication.bean.ShoppingCartListResponseBean
import com.zalvodex.guorentong.myapplication.bean.ShoppingCartListResponseData
import com.zalvodex.guorentong.myapplication.common.network.BaseListViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

import api.PagedResult
import api.PageInfo
import api.RemoteApi

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource

class ShoppingCartListViewModel : BaseListViewModel<ShoppingCartListResponseData>() {

    private val shoppingCartLiveData = MutableLiveData<PagedResult<ShoppingCartListResponseData>>()
    private val messageLiveData = MutableLiveData<String>()

    val message: LiveData<String>
        get() = messageLiveData
    val shoppingCartList: LiveData<PagedResult<ShoppingCartListResponseData>>
        get() = shoppingCartLiveData

    override fun requestList() {
        RemoteApi
                .observeShoppingCartList(getListUrl())
                .flatMap { sortProductsByState(it) }
                .doOnSubscribe { getCompositeDisposable().add(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :
                        BaseObserver<ShoppingCartListResponseBean>(
                                getUiState(),
                                getErrorModel(),
                                getLoadingStyle()
                        ) {
                    // When getCurrentPage() exceeds pageCount(), the index steps back by one; for
                    // example, page 3 with 2 pages becomes 2. The message then uses the usual
                    // bean, throwable, empty-string fallback.
                    override fun onFailure(bean: ShoppingCartListResponseBean?, error: Throwable?) {
                        super.onFailure(bean, error)
                        //当前页码大于总页数，重新赋值
                        if (getCurrentPage() > getMaxPage()) setCurrentPage(getCurrentPage() - 1)
                        //包含服务器响应的错误消息，这里获取对错误消息生成提示
                        val msg = if (bean != null) bean.failMessage()
                                else if (error != null) error.message
                                else ""
                        messageLiveData.value = msg
                    }

                    @Throws(GrtException::class)
                    override fun onSuccess(t: ShoppingCartListResponseBean) {
                        // The response is regrouped: pageSize and totalCount (either may be null)
                        // go into PageInfo, and the order list t.data becomes the page's items.
                        super.onSuccess(t)
                        //重组模型
                        val pageInfo = PageInfo(t.page?.pageSize, t.page?.totalCount)
                        val pagedResult = PagedResult(pageInfo, t.data)
                        //成功，回调数据
                        shoppingCartLiveData.value = pagedResult
                    }
                })
    }

    companion object {
        /**
         * 对最外层订单（ShoppingCartListResponseData）的子订单（ShoppingCartListResponseProduct）按状态排序
         */
        @JvmStatic
        private fun sortProductsByState(bean: ShoppingCartListResponseBean): ObservableSource<ShoppingCartListResponseBean> {
            // Sorts each order's products in place by ascending productState. Lists of zero or one
            // item are skipped, compareValues puts null states first, and the stable sort keeps
            // equal states in their original order.
            bean.data?.forEach {
                it.products?.let { products ->
                    if (products.size > 1) {
                        products.sortWith { o1, o2 ->
                            compareValues(o1.productState, o2.productState)
                        }
                    }
                }
            }
            // Re-emits the already-sorted bean as a single item followed by completion, which is
            // the shape flatMap needs.
            return Observable.create<ShoppingCartListResponseBean> {
                it.onNext(bean)
                it.onComplete()
            }
        }
    }
}
