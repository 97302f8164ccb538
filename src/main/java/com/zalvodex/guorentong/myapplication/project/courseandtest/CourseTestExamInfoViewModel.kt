/*
 * Loads a course test's exam info and the member's score list. requestExamInfo passes a
 * CourseTestExamInfoObserver to RemoteApi, and that observer rewrites the scores for display
 * before it fills examInfo and message.
 */
package com.zalvodex.guorentong.myapplication.project.courseandtest

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.bean.CourseTestExamInfoResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.ERROR_MODEL
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.LOADING_STYLE

class CourseTestExamInfoViewModel : BaseNetViewModel(){
    internal val examInfo = MutableLiveData<CourseTestExamInfoResponseBean>()
    fun getExamInfo():LiveData<CourseTestExamInfoResponseBean> = examInfo
    internal val message = MutableLiveData<String>()
    fun getMessage():LiveData<String> = message

    /**
     * courseName is not sent to the server; the observer copies it onto the returned exam.
     */
    fun requestExamInfo(url:String,itemId:String,projectId:String,classId:String,itemExamId:String,courseName:String){
        val disposable = RemoteApi.getCourseTestExamInfo(url,itemId, projectId, classId, itemExamId,
            CourseTestExamInfoObserver(courseName,this,uiState,ERROR_MODEL.TOAST,LOADING_STYLE.DIALOG))
        addDisposable(disposable)
    }
}
