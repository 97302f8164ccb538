/*
 * Fetches an organization's student info by orgId from the given url and exposes the bean and a
 * message as LiveData. requestOrgstudentInfo passes a BaseObserver to RemoteApi.getOrgstudentInfo.
 * onSuccess stores the bean in result, onComplete stores text from the bean or the error in
 * message, and the returned disposable goes to addDisposable.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zalvodex.guorentong.myapplication.bean.OrgstudentInfoBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

import api.RemoteApi

class OrgstudentInfoModel : BaseNetViewModel() {
    private val resultLiveData = MutableLiveData<OrgstudentInfoBean>()
    private val messageLiveData = MutableLiveData<String>()
    val message: LiveData<String>
        get() = messageLiveData
    val result: LiveData<OrgstudentInfoBean>
        get() = resultLiveData


    /**
     * Runs without a loading style and with error mode NONE, unlike the other view models here,
     * which use DIALOG loading.
     */
    fun requestOrgstudentInfo(url: String,orgId:String) {
        val disposable = RemoteApi.getOrgstudentInfo(
            url,
            orgId,
            object :
                BaseObserver<OrgstudentInfoBean>(
                    getUiState(),
                    BaseObserver.ERROR_MODEL.NONE,
                    BaseObserver.LOADING_STYLE.NONE
                ) {
                @Throws(GrtException::class)
                override fun onSuccess(orgstudentInfoBean: OrgstudentInfoBean) {
                    super.onSuccess(orgstudentInfoBean)
                    // The bean is stored as received, after super.onSuccess has handled it.
                    resultLiveData.value = orgstudentInfoBean
                }

                override fun onFailure(orgstudentInfoBean: OrgstudentInfoBean?, ex: Throwable?) {
                    super.onFailure(orgstudentInfoBean, ex)
                    // Order is orgstudentInfoBean.failMessage(), then ex.message, then "", e.g. no
                    // bean and no exception give "".
                    val failureMessage = if (orgstudentInfoBean != null) orgstudentInfoBean.failMessage() else if (ex != null) ex.message else ""
                    messageLiveData.value = failureMessage ?: ""
                }
            })
        // addDisposable receives the subscription; this class keeps no reference to it.
        addDisposable(disposable)
    }




}
