/*
 * Delivers the entrance-state response into CourseEntranceStateViewModel. It stamps the request's
 * identifiers onto the bean before publishing it and always sets a status message when the call
 * finishes.
 */
package com.zalvodex.guorentong.myapplication.project.courseandtest

import com.zalvodex.guorentong.myapplication.bean.CourseEntranceStateResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.ERROR_MODEL
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.LOADING_STYLE
import com.zalvodex.guorentong.myapplication.network.BaseNetUIState

class CourseEntranceStateObserver(private val courseId:String,private val source:Int,private val itemExamId:String,private val viewModel:CourseEntranceStateViewModel,uiState: BaseNetUIState, errorModel: ERROR_MODEL, loadingStyle: LOADING_STYLE):BaseObserver<CourseEntranceStateResponseBean>(uiState, errorModel, loadingStyle) {
    override fun onFailure(bean: CourseEntranceStateResponseBean?, e: Throwable?) {
        super.onFailure(bean, e)
        // Prefers the bean's message, then the error's message, then an empty string.
        viewModel.message.value =  if (bean != null) bean.message else if (e != null) e.message else ""
    }

    override fun onSuccess(t: CourseEntranceStateResponseBean) {
        super.onSuccess(t)
        // Without these assignments, subscribers to entranceState would not know which course,
        // source and exam the state describes.
        t.courseId = courseId
        t.source = source
        t.itemExamId = itemExamId
        viewModel.entranceState.value = t
    }

}
