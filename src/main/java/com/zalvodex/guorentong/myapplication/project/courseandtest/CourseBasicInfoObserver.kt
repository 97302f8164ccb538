/*
 * Receives the basic-info response and publishes it into CourseBasicInfoViewModel. It tags the
 * response with the identifiers from the request and posts a status text for every finished call.
 */
package com.zalvodex.guorentong.myapplication.project.courseandtest

import com.zalvodex.guorentong.myapplication.bean.CourseBasicInfoResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.ERROR_MODEL
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.LOADING_STYLE
import com.zalvodex.guorentong.myapplication.network.BaseNetUIState

class CourseBasicInfoObserver(private val courseId:String,private val source:Int,private val itemExamId:String,private val viewModel:CourseBasicInfoViewModel,uiState: BaseNetUIState,errorModel: ERROR_MODEL,loadingStyle: LOADING_STYLE):BaseObserver<CourseBasicInfoResponseBean>(uiState, errorModel, loadingStyle) {
    override fun onFailure(bean: CourseBasicInfoResponseBean?, e: Throwable?) {
        super.onFailure(bean, e)
        // Takes the response's message first, then the throwable's message, and falls back to an
        // empty string when both are null.
        viewModel.message.value =  if (bean != null) bean.message else if (e != null) e.message else ""
    }

    override fun onSuccess(t: CourseBasicInfoResponseBean) {
        super.onSuccess(t)
        // These values come from the caller, not the server, so observers of basicInfo can tell
        // which course and exam the data belongs to.
        t.courseId = courseId
        t.source = source
        t.itemExamId = itemExamId
        viewModel.basicInfo.value = t
    }
}
