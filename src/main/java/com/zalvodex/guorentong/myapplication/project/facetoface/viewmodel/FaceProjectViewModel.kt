/*
 * Requests face-to-face project details and hands reply handling to FaceProjectDescObserver, which
 * writes into this view model's LiveData.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.bean.FaceProjectDescBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

class FaceProjectViewModel:  BaseNetViewModel() {
    /**
     * Declared internal rather than private so that FaceProjectDescObserver, a separate class, can
     * set it; projectDesc is the read-only view for the screen.
     */
    internal val _projectDesc = MutableLiveData<FaceProjectDescBean>()
    val projectDesc : LiveData<FaceProjectDescBean> = _projectDesc

    internal val _message = MutableLiveData<String>()
    val message : LiveData<String> = _message


    /**
     * 请求面授项目详情
     */
     fun requestProjectInfo(
         url: String,
         subid: String,
         errorStyle: BaseObserver.ERROR_MODEL = BaseObserver.ERROR_MODEL.LAYOUT,
         loadingStyle: BaseObserver.LOADING_STYLE = BaseObserver.LOADING_STYLE.LAYOUT
     ){
         // Error and loading styles both default to LAYOUT, so callers pass them only when they
         // need another presentation; getUiState() is passed through to the observer.
         addDisposable(RemoteApi.getFaceProjectDesc(
             url,
             subid,
            FaceProjectDescObserver(errorStyle,loadingStyle,this@FaceProjectViewModel, getUiState())
         ))
     }

}
