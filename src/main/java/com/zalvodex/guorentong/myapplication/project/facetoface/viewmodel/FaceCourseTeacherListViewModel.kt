/*
 * Loads a face-to-face class's teachers page by page (the class id is the list's
 * parameter text) and publishes each page, or the text of a failure, as LiveData.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.PageInfo
import api.PagedResult
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.bean.FaceProjectTeacherListResponseData
import com.zalvodex.guorentong.myapplication.bean.FaceProjectTeacherListResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseListViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class FaceCourseTeacherListViewModel : BaseListViewModel<FaceProjectTeacherListResponseData>() {
    private val teacherList = MutableLiveData<PagedResult<FaceProjectTeacherListResponseData>>()
    private val errorMessage = MutableLiveData<String>()

    fun getTeacherListLiveData(): LiveData<PagedResult<FaceProjectTeacherListResponseData>> = teacherList

    fun getErrorLiveData(): LiveData<String> = errorMessage

    override fun requestList() {
        addDisposable(RemoteApi.getFaceProjectTeacherList(listUrl, listType, currentPage, pageSize,
            object : BaseObserver<FaceProjectTeacherListResponseBean>(uiState, errorModel, loadingStyle) {
                override fun onFailure(data: FaceProjectTeacherListResponseBean?, e: Throwable?) {
                    super.onFailure(data, e)
                    // A failed later page is asked for again by the next loadMore.
                    if (currentPage > 1) {
                        currentPage -= 1
                    }
                    errorMessage.value = data?.message ?: (e as? GrtException)?.message ?: ""
                }

                override fun onSuccess(data: FaceProjectTeacherListResponseBean) {
                    super.onSuccess(data)
                    teacherList.value = PagedResult(PageInfo(pageSize, null), data.list, currentPage)
                }
            }))
    }
}
