/*
 * Fetches the check information a face-to-face project needs for a given project, login user and
 * rootSelId, and exposes the whole reply on needInfo. requestNeedInfo passes an observer built
 * with ERROR_MODEL.TOAST and LOADING_STYLE.DIALOG. Its onResult writes a status text to message,
 * and its onSuccess stores the reply.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.bean.FaceProjectCheckNeedInfoResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class FaceProjectCheckNeedInfoViewModel : BaseNetViewModel(){

    private val _needInfo = MutableLiveData<FaceProjectCheckNeedInfoResponseBean>()
    val needInfo : LiveData<FaceProjectCheckNeedInfoResponseBean> = _needInfo

    private val _message = MutableLiveData<String>()
    val message : LiveData<String> = _message


    /**
     * 请求面授项目的校验信息
     */
    fun requestNeedInfo(url: String, projectId: String, loginUserId: String, rootSelId: String) {
        addDisposable(RemoteApi.getFaceProjectCheckNeedInfo(
            url,
            projectId,
            loginUserId,
            rootSelId,
            object : BaseObserver<FaceProjectCheckNeedInfoResponseBean>(
                getUiState(),
                BaseObserver.ERROR_MODEL.TOAST,
                BaseObserver.LOADING_STYLE.DIALOG
            ) {
               // Prefers the reply's own message, then a GrtException's text, and otherwise uses
               // an empty string.
               override fun onFailure(data: FaceProjectCheckNeedInfoResponseBean?, e: Throwable?) {
                    super.onFailure(data, e)
                    val msg = when{
                        data != null -> data.message
                        e is GrtException -> e.message
                        else -> ""
                    }
                    _message.value = msg
               }

                override fun onSuccess(data: FaceProjectCheckNeedInfoResponseBean) {
                    super.onSuccess(data)
                    // Publishes the response bean as received, with no unwrapping or null check on
                    // its contents; direct value assignment needs the main thread.
                    _needInfo.value = data

                }

            }
        ))
    }


}
