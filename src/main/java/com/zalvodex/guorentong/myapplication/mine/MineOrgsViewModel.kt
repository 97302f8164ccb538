/*
 * Fetches org data through RemoteApi and exposes the result and failure text as read-only
 * LiveData. requestMineOrgs subscribes with a BaseObserver set to toast errors and show a loading
 * dialog. On success it writes the response to orgsData, and on failure it writes text to
 * messageData.
 */
package com.zalvodex.guorentong.myapplication.mine

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.bean.MineOrgsResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class MineOrgsViewModel : BaseNetViewModel() {
    /**
     * Kept private and exposed only as LiveData, so only this class can write them.
     */
    private val orgsData = MutableLiveData<MineOrgsResponseBean>()
    private val messageData = MutableLiveData<String>()

    fun getOrgsData(): LiveData<MineOrgsResponseBean> {
        return orgsData
    }

    fun getMessageData(): LiveData<String> {
        return messageData
    }

    fun requestMineOrgs(url: String){
        val disposable = RemoteApi.getMineOrgs(
            url,
            object : BaseObserver<MineOrgsResponseBean>(getUiState() ,BaseObserver.ERROR_MODEL.TOAST,BaseObserver.LOADING_STYLE.DIALOG){
                // Publishes the response message, else the error message, else an empty string
                override fun onFailure(serviceBean: MineOrgsResponseBean?, e: Throwable?) {
                    // The base handling runs first, before the message is published.
                    super.onFailure(serviceBean, e)
                    if (serviceBean != null) {
                        messageData.value = serviceBean.message
                    }else if (e != null) {
                        messageData.value = e.message
                    }else{
                        messageData.value = ""
                    }
                }

                @Throws(GrtException::class)
                override fun onSuccess(t: MineOrgsResponseBean) {
                    super.onSuccess(t)
                    // Each success replaces the value and notifies observers again, so every
                    // successful request triggers the activity's chat start.
                    orgsData.value = t

                }
            }
        )
        // Registers the subscription with the base class so it is tracked with this view model's
        // other requests.
        addDisposable(disposable)
    }

}
