/*
 * Loads one page of an information list and exposes it as read-only LiveData.
 * requestInformationList forwards url, flag, classid, page, pageCount, infoSign and userId
 * unchanged to RemoteApi.getInformationList together with a BaseObserver, then registers the
 * subscription with the base class. Success replaces listResult with the whole response bean, so a
 * later page overwrites the earlier one rather than appending to it. Failure writes a text to
 * messageData.
 */
package com.zalvodex.guorentong.myapplication.study

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zalvodex.guorentong.myapplication.bean.InformationListResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import api.RemoteApi
import io.reactivex.rxjava3.disposables.Disposable

class InformationListViewModel : BaseNetViewModel() {

    private val _listResult: MutableLiveData<InformationListResponseBean> = MutableLiveData()
    val listResult: LiveData<InformationListResponseBean> get() = _listResult
    private val _messageData: MutableLiveData<String> = MutableLiveData()
    val messageData: LiveData<String> get() = _messageData

    fun requestInformationList(url: String,flag:String,classid: String,page:Int,pageCount:Int,infoSign:Int,userId:Int) {
        val disposable: Disposable = RemoteApi.getInformationList(
                url, flag, classid, page, pageCount, infoSign, userId,
                object : BaseObserver<InformationListResponseBean>(getUiState(), BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.NONE) {
                    override fun onFailure(bean: InformationListResponseBean?, error: Throwable?) {
                        super.onFailure(bean, error)
                        // Bean message first; a GrtException gives its own message; any other
                        // error, or no error at all, gives an empty string.
                        val message = when {
                            bean != null -> bean.message
                            error is GrtException -> error.message
                            else -> ""
                        }
                        _messageData.value = message
                    }

                    override fun onSuccess(t: InformationListResponseBean) {
                        super.onSuccess(t)
                        // Each success replaces the previous value, so accumulating pages across
                        // calls is left to whoever observes listResult.
                        _listResult.value = t
                    }
                }
        )
        addDisposable(disposable)
    }
}
