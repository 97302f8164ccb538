/*
 * Loads the business information fields of the learner's unit, each with the learner's value, for
 * the information record hub.
 */
package com.zalvodex.guorentong.myapplication.mine.infoRecode.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.bean.BusinessInfoResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

class BusinessInfoViewModel : BaseNetViewModel() {
    private val result = MutableLiveData<BusinessInfoResponseBean>()

    fun getResult(): LiveData<BusinessInfoResponseBean> = result

    fun requestBusinessInfo(url: String) {
        // observeBusinessInfo answers on an io thread; the fields are published on the main one.
        addDisposable(RemoteApi.observeBusinessInfo(url).observeOn(AndroidSchedulers.mainThread()).subscribeWith(
            object : BaseObserver<BusinessInfoResponseBean>(getUiState(), BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.NONE) {
                override fun onSuccess(t: BusinessInfoResponseBean) {
                    super.onSuccess(t)
                    result.value = t
                }
            }))
    }
}
