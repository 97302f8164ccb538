/*
 * Requests whether a course's entrance is available for an item, project and segment. A
 * CourseEntranceStateObserver bound to this view model writes the result into entranceState and a
 * status text into message. The disposable is kept by the base class.
 */
package com.zalvodex.guorentong.myapplication.project.courseandtest

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.bean.CourseEntranceStateResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.ERROR_MODEL
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.LOADING_STYLE

class CourseEntranceStateViewModel : BaseNetViewModel(){

    internal val entranceState = MutableLiveData<CourseEntranceStateResponseBean>()
    fun getEntranceState():LiveData<CourseEntranceStateResponseBean> = entranceState
    internal val message = MutableLiveData<String>()
    fun getMessage():LiveData<String> = message

    /**
     * Only itemId, projectId and segId go to the server; courseId, source and itemExamId ride
     * along in the observer.
     */
    fun requestEntranceState(url:String,itemId:String,projectId:String,segId:String,courseId:String,source:Int,itemExamId:String){
        val disposable = RemoteApi.getCourseEntranceState(url,itemId, projectId,segId, CourseEntranceStateObserver(courseId,source,itemExamId,this,uiState,ERROR_MODEL.TOAST,LOADING_STYLE.DIALOG))
        addDisposable(disposable)
    }
}
