package com.zalvodex.guorentong.myapplication.project.courseandtest

import api.ApiResponse
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

/**
 * Tells the server that the user opens a course of a course-and-test item, so that the course's
 * post-course test is prepared for them.
 */
class CourseAndTestExamInitViewModel : BaseNetViewModel() {

    fun requestExamInit(url: String, itemId: String, projectId: String, classId: String, itemExamId: String) {
        val fields = mutableMapOf<String, Any>("itemId" to itemId, "projectId" to projectId, "classId" to classId, "itemExamId" to itemExamId)
        addDisposable(RemoteApi.postObjectMap(url, fields,
            object : BaseObserver<ApiResponse>(uiState, BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.NONE) {}))
    }
}
