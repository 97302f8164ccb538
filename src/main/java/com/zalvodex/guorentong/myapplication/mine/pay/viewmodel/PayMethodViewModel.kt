/*
 * Loads which payment methods a tenant may use and reduces three server flags to a single
 * payMethod code before the UI sees the response. The data flows from RemoteApi.getPayMethod into
 * the BaseObserver's onSuccess. There the nested t.data.data object is either replaced or mutated
 * in place, and the same bean is then posted to payMethod. The when block only assigns codes from
 * the METHOD_* constants, so observers can switch on them.
 */
package com.zalvodex.guorentong.myapplication.mine.pay.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zalvodex.guorentong.myapplication.bean.PayMethodData
import com.zalvodex.guorentong.myapplication.bean.PayMethodResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

import api.RemoteApi

/**
 * 功能：获取支付方式
 */
class PayMethodViewModel : BaseNetViewModel() {

    private val payMethodLiveData = MutableLiveData<PayMethodResponseBean>()
    private val messageLiveData = MutableLiveData<String>()
    val message: LiveData<String>
        get() = messageLiveData
    val payMethod: LiveData<PayMethodResponseBean>
        get() = payMethodLiveData

    /**
     * 请求支付方式
     *
     * 由 PayMethodData 下的 payforType、payforWx、payforZfb 派生出 payMethod 字段，便于UI表达，
     * 先判断 payforType，再判断 payforWx、payforZfb。
     * payforType 值说明：
     * 1-走付款申请订单
     * 其他-自己选择支付方式（支付宝/微信）
     *
     * payforWx 值说明：
     * 1-是 0/null -否
     * (当payforType 不为1 时才生效)
     *
     * payforZfb 值说明：
     * 1-是 0/null -否
     * (当payforType 不为1 时才生效)
     */
    fun requestPayMethod(url: String, tenantId: String) {
        RemoteApi.getPayMethod(
                url,
                tenantId,
                object : BaseObserver<PayMethodResponseBean>(
                        getUiState(),
                        BaseObserver.ERROR_MODEL.TOAST,
                        BaseObserver.LOADING_STYLE.DIALOG
                ) {
                    override fun onFailure(bean: PayMethodResponseBean?, error: Throwable?) {
                        super.onFailure(bean, error)
                        val msg = if (bean != null) bean.failMessage()
                                else if (error != null) error.message
                                else ""
                        messageLiveData.value = msg
                    }

                    @Throws(GrtException::class)
                    override fun onSuccess(t: PayMethodResponseBean) {
                        super.onSuccess(t)
                        /**
                         * 在原始数据（t）的基础上派生 payMethod，方便UI展示
                         */
                        if (t.data?.data == null) {
                            t.data?.data = PayMethodData(null, null, null, null, null, 1)
                        } else {
                            // Null flags count as 0. So a null payforType never selects the
                            // pay-for branch, and a null payforWx or payforZfb counts as not
                            // available.
                            val payforType = t.data?.data?.payforType ?: 0
                            val payforWx = t.data?.data?.payforWx ?: 0
                            val payforZfb = t.data?.data?.payforZfb ?: 0
                            // Branch order matters: payforType == 1 wins whatever the other flags
                            // say. Examples: type 1, Wx 1, Zfb 1 gives METHOD_PAYFOR; type null,
                            // Wx 1, Zfb null gives METHOD_WX_ONLY. Type 0, Wx 2, Zfb 1 matches no
                            // branch because 2 is neither 0 nor 1, so it gives METHOD_NONE.
                            when {
                                payforType == 1 -> {
                                    t.data?.data?.payMethod = METHOD_PAYFOR
                                }
                                payforWx == 1 && payforZfb == 1 -> {
                                    t.data?.data?.payMethod = METHOD_WX_AND_ZFB
                                }
                                payforWx == 1 && payforZfb == 0 -> {
                                    t.data?.data?.payMethod = METHOD_WX_ONLY
                                }
                                payforWx == 0 && payforZfb == 1 -> {
                                    t.data?.data?.payMethod = METHOD_ZFB_ONLY
                                }
                                else -> {
                                    t.data?.data?.payMethod = METHOD_NONE
                                }
                            }
                        }
                        // The same bean instance is posted, now carrying the derived payMethod.
                        payMethodLiveData.value = t //成功，回调数据
                    }
                }
        ).let { addDisposable(it) }
    }

    companion object {
        const val METHOD_PAYFOR = 1      //代付
        const val METHOD_WX_ONLY = 2     //微信支付
        const val METHOD_ZFB_ONLY = 3    //支付宝支付
        const val METHOD_WX_AND_ZFB = 4  //微信支付+支付宝支付
        const val METHOD_NONE = 5        //无可用支付方式
    }
}
