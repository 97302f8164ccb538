/*
 * Loads a face-to-face class's course schedule page by page (the class id is the list's parameter
 * text) and publishes each page, or the text of a failure, as LiveData.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.PageInfo
import api.PagedResult
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.bean.CourseListData
import com.zalvodex.guorentong.myapplication.bean.CourseListDescBean
import com.zalvodex.guorentong.myapplication.common.network.BaseListViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import com.zalvodex.guorentong.myapplication.widget.recyclerview.SwipeRecyclerView

class CourseListViewModel : BaseListViewModel<CourseListData>() {
    private val listLiveData = MutableLiveData<PagedResult<CourseListData>>()
    private val errorLiveData = MutableLiveData<String>()

    fun getListLiveData(): LiveData<PagedResult<CourseListData>> = listLiveData

    fun getErrorLiveData(): LiveData<String> = errorLiveData

    /**
     * The class id goes to the base list model's loadData, which sets listType; requestList sends
     * it to the server.
     */
    fun loadCourseList(url: String, classesId: String) = loadData(url, classesId)

    fun handleListData(view: SwipeRecyclerView, result: PagedResult<CourseListData>) = handleListResult(view, result)

    override fun requestList() {
        // The page number and page size come from the base model's paging state.
        addDisposable(RemoteApi.getCourseListDesc(listUrl, listType, currentPage, pageSize,
            object : BaseObserver<CourseListDescBean>(uiState, errorModel, loadingStyle) {
                override fun onFailure(data: CourseListDescBean?, e: Throwable?) {
                    super.onFailure(data, e)
                    // Rolling back keeps the counter on the last page that loaded: a failure on
                    // page 3 leaves it at 2, and a failure on page 1 leaves it at 1.
                    if (currentPage > 1) {
                        currentPage -= 1
                    }
                    // The reply's own message comes first, then a GrtException's text; any other
                    // failure publishes "".
                    errorLiveData.value = data?.message ?: (e as? GrtException)?.message ?: ""
                }

                override fun onSuccess(data: CourseListDescBean) {
                    super.onSuccess(data)
                    // The page info carries the server's page size and total count, and the result
                    // is tagged with currentPage as it stands when the reply arrives.
                    listLiveData.value = PagedResult(PageInfo(data.page?.pageSize, data.page?.totalCount), data.data, currentPage)
                }
            }))
    }
}
