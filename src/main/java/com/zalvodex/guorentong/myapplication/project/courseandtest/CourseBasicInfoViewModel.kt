/*
 * Fetches a course's basic info for one segment. requestBasicInfo hands RemoteApi a
 * CourseBasicInfoObserver bound to this view model, and that observer later fills basicInfo and
 * message. The returned disposable is registered with the base class.
 */
package com.zalvodex.guorentong.myapplication.project.courseandtest

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.bean.CourseBasicInfoResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.ERROR_MODEL
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.LOADING_STYLE

class CourseBasicInfoViewModel : BaseNetViewModel(){

    /**
     * Written only by CourseBasicInfoObserver; the UI reads it through getBasicInfo.
     */
    internal val basicInfo = MutableLiveData<CourseBasicInfoResponseBean>()
    fun getBasicInfo():LiveData<CourseBasicInfoResponseBean> = basicInfo
    internal val message = MutableLiveData<String>()
    fun getMessage():LiveData<String> = message

    fun requestBasicInfo(url:String,segId:String,courseId:String,source:Int,itemExamId:String){
        val disposable = RemoteApi.getCourseBasicInfo(url, segId,CourseBasicInfoObserver(courseId,source,itemExamId, this,uiState,ERROR_MODEL.TOAST,LOADING_STYLE.DIALOG))
        addDisposable(disposable)
    }
}
