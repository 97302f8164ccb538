package com.zalvodex.guorentong.myapplication.mine.pay.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zalvodex.guorentong.myapplication.bean.ApplyRefundDescResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import api.RemoteApi

/**
 * 详情
 */
class ApplyRefundDescViewModel : BaseNetViewModel() {

    private val resultLiveData = MutableLiveData<ApplyRefundDescResponseBean>()
    private val messageLiveData = MutableLiveData<String>()

    val messageData: LiveData<String>
        get() = messageLiveData

    val resultData: LiveData<ApplyRefundDescResponseBean>
        get() = resultLiveData

    /**
     * Only the url is passed to RemoteApi.getApplyRefundDesc, so the caller chooses which record
     * to load solely through it.
     */
    fun requestApplyRefundDesc(url: String) {

        val disposable = RemoteApi.getApplyRefundDesc(
            url,
            object : BaseObserver<ApplyRefundDescResponseBean>(
                getUiState(),
                BaseObserver.ERROR_MODEL.TOAST,
                BaseObserver.LOADING_STYLE.NONE
            ) {
                override fun onFailure(bean: ApplyRefundDescResponseBean?, throwable: Throwable?) {
                    super.onFailure(bean, throwable)
                    // Reads bean.message rather than failMessage(), unlike the bill and cart view
                    // models. It falls back to the throwable's message, then to an empty string
                    // when both are null.
                    messageLiveData.value = if (bean != null) bean.message else if (throwable != null) throwable.message else ""
                }

                @Throws(GrtException::class)
                override fun onSuccess(bean: ApplyRefundDescResponseBean) {
                    super.onSuccess(bean)
                    // The bean is posted exactly as received, with no post-processing.
                    resultLiveData.value = bean
                }

            })

        addDisposable(disposable)
    }

}
