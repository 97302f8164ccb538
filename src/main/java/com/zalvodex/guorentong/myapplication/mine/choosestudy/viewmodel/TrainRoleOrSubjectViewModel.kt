/*
 * Fetches role or subject data through RemoteApi and exposes the outcome as two read-only LiveData
 * streams, one for the parsed response and one for failure text. A screen observes
 * getRoleOrSubjectData and getMessageData, then calls requestRoleOrSubject. The observer is
 * registered with addDisposable so the base view model can dispose of it. Errors are shown as a
 * layout, and no loading indicator is used.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zalvodex.guorentong.myapplication.bean.RoleOrSubjectResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import api.RemoteApi

class TrainRoleOrSubjectViewModel : BaseNetViewModel() {
    private val roleOrSubjectData = MutableLiveData<RoleOrSubjectResponseBean>()
    private val messageData = MutableLiveData<String>()

    fun getMessageData(): LiveData<String> = messageData
    fun getRoleOrSubjectData(): LiveData<RoleOrSubjectResponseBean> = roleOrSubjectData

    /**
     * type is used only to tag the response, so observers of the single data stream can tell which
     * kind of list a result belongs to.
     */
    fun requestRoleOrSubject(url: String, rootSelId: String, type: Int) {
        addDisposable(RemoteApi.getRoleOrSubject(url, rootSelId, type,
            object : BaseObserver<RoleOrSubjectResponseBean>(
                getUiState(),
                BaseObserver.ERROR_MODEL.LAYOUT,
                BaseObserver.LOADING_STYLE.NONE
            ) {


                override fun onSuccess(t: RoleOrSubjectResponseBean) {
                    super.onSuccess(t)
                    // Stamped after the base handling and before posting, so observers always see
                    // the type that was requested.
                    t.type = type
                    roleOrSubjectData.value = t
                }

                override fun onFailure(baseResponse: RoleOrSubjectResponseBean?, e: Throwable?) {
                    super.onFailure(baseResponse, e)
                    // Prefers the server's message over the exception's; when neither object
                    // exists an empty string is posted, so a failure always produces a message
                    // update.
                    val message = if (baseResponse != null) {
                        baseResponse.message
                    } else if (e != null) {
                        e.message
                    } else {
                        ""
                    }
                    messageData.value = message
                }
            }
        ))
    }


}
