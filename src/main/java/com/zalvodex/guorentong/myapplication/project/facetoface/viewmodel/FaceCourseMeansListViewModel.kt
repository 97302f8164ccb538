/*
 * Loads a face-to-face class's course materials page by page (the class id is the list's
 * parameter text) and publishes each page, or the text of a failure, as LiveData.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.PageInfo
import api.PagedResult
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.bean.FaceProjectCourseMeansListData
import com.zalvodex.guorentong.myapplication.bean.FaceProjectCourseMeansListResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseListViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class FaceCourseMeansListViewModel : BaseListViewModel<FaceProjectCourseMeansListData>() {
    private val courseMeansList = MutableLiveData<PagedResult<FaceProjectCourseMeansListData>>()
    private val errorMessage = MutableLiveData<String>()

    fun getCourseMeansList(): LiveData<PagedResult<FaceProjectCourseMeansListData>> = courseMeansList

    fun getErrorMessage(): LiveData<String> = errorMessage

    override fun requestList() {
        addDisposable(RemoteApi.getFaceProjectCourseMeansList(listUrl, listType, currentPage, pageSize,
            object : BaseObserver<FaceProjectCourseMeansListResponseBean>(uiState, errorModel, loadingStyle) {
                override fun onFailure(data: FaceProjectCourseMeansListResponseBean?, e: Throwable?) {
                    super.onFailure(data, e)
                    // A failed later page is asked for again by the next loadMore.
                    if (currentPage > 1) {
                        currentPage -= 1
                    }
                    errorMessage.value = data?.message ?: (e as? GrtException)?.message ?: ""
                }

                override fun onSuccess(data: FaceProjectCourseMeansListResponseBean) {
                    super.onSuccess(data)
                    courseMeansList.value = PagedResult(PageInfo(data.page?.pageSize, data.page?.totalCount), data.data, currentPage)
                }
            }))
    }
}
