/*
 * Fetches bill details through RemoteApi.getBillDesc. On success it flattens each ordersDetailVos
 * group and that group's orderList entries into one flat list of BillDescOrdersDetail rows. That
 * list is stored back into the bean's data before the bean is posted on resultData. Failures post
 * failMessage() or the throwable text on messageData. The observer reports errors with
 * ERROR_MODEL.LAYOUT and shows loading with LOADING_STYLE.DIALOG.
 */
package com.zalvodex.guorentong.myapplication.mine.pay.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zalvodex.guorentong.myapplication.bean.BillDescOrdersDetail
import com.zalvodex.guorentong.myapplication.bean.BillDescResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import api.RemoteApi

class BillDescViewModel : BaseNetViewModel() {

    private val resultLiveData = MutableLiveData<BillDescResponseBean>()
    private val messageLiveData = MutableLiveData<String>()

    val messageData: LiveData<String>
        get() = messageLiveData

    val resultData: LiveData<BillDescResponseBean>
        get() = resultLiveData

    fun requestBillDesc(url: String) {

        val disposable = RemoteApi.getBillDesc(
            url,
            object : BaseObserver<BillDescResponseBean>(
                getUiState(),
                BaseObserver.ERROR_MODEL.LAYOUT,
                BaseObserver.LOADING_STYLE.DIALOG
            ) {
                override fun onFailure(bean: BillDescResponseBean?, throwable: Throwable?) {
                    super.onFailure(bean, throwable)
                    messageLiveData.value = if (bean != null) bean.failMessage() else if (throwable != null) throwable.message else ""
                }

                @Throws(GrtException::class)
                override fun onSuccess(bean: BillDescResponseBean) {
                    super.onSuccess(bean)
                    // Each group adds a row built with 0 and the group, then one row built with 1
                    // for each of its orders. For example, two groups holding 2 and 1 orders give
                    // rows 0,1,1,0,1, five in all.
                    val list: ArrayList<BillDescOrdersDetail> = ArrayList()
                    bean.data?.invoiceDetailsVo?.ordersDetailVos?.forEach {
                        list.add(BillDescOrdersDetail(0, it, null))
                        // A group whose orderList is null or empty still adds its own row.
                        it.orderList?.forEach { order ->
                            list.add(BillDescOrdersDetail(1, null, order))
                        }
                    }
                    // If data is null, the assignment is skipped and the bean is still posted. If
                    // a link deeper in the chain is null, an empty list is stored.
                    bean.data?.billDescOrdersDetailList = list

                    resultLiveData.value = bean

                }

            })

        addDisposable(disposable)

    }

}
