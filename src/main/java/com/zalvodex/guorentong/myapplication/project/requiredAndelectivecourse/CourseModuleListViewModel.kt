/*
 * Fetches the course modules of an item and turns them into SearchListBean entries tagged with the
 * caller's position. Success publishes them on moduleLiveData. Failure publishes an empty list for
 * the same position on emptyLiveData, so a list screen can tell which of its entries the answer
 * belongs to. The request is registered through addDisposable.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.bean.CourseModuleData
import com.zalvodex.guorentong.myapplication.bean.CourseModuleResponseBean
import com.zalvodex.guorentong.myapplication.bean.CourseModuleResponseModule
import com.zalvodex.guorentong.myapplication.bean.SearchListBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class CourseModuleListViewModel : BaseNetViewModel() {

    private val _moduleLiveData = MutableLiveData<CourseModuleData>()
    val moduleLiveData: LiveData<CourseModuleData> = _moduleLiveData

    private val _emptyLiveData = MutableLiveData<CourseModuleData>()
    val emptyLiveData: LiveData<CourseModuleData> = _emptyLiveData

    /**
     * position is not sent to the server; it is only echoed back inside CourseModuleData.
     */
    fun requestElectiveCourses(url: String, itemId: String, position: Int) {
        val t = getUiState()
        val observable = RemoteApi.getCourseModule(
            url,
            itemId,
            object :
                BaseObserver<CourseModuleResponseBean>(t, BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG) {
                override fun onFailure(courseModuleResponseBean: CourseModuleResponseBean?, e: Throwable?) {
                    super.onFailure(courseModuleResponseBean, e)
                    val message = if (courseModuleResponseBean != null) {
                        courseModuleResponseBean.message
                    } else if (e != null) {
                        if (e is GrtException) e.message else "当前网络不可用，请检查你的网络"
                    } else {
                        ""
                    }
                    // Every failure yields an empty list at this position, whatever the error was.
                    _emptyLiveData.value = CourseModuleData(position, arrayListOf())
                }

                override fun onSuccess(t: CourseModuleResponseBean) {
                    super.onSuccess(t)
                    // A null or empty module list produces an empty searchList, which is still
                    // published on moduleLiveData rather than emptyLiveData.
                    val moduleList: List<CourseModuleResponseModule>? = t.data.moduleList
                    val searchList = arrayListOf<SearchListBean>()
                    if (moduleList != null && !moduleList.isEmpty()) {
                        moduleList.indices.forEach {
                            val item = moduleList[it]
                            val bean = SearchListBean()
                            // Each module's id becomes the code and its name becomes the name,
                            // keeping server order. For example, a module with id m1 and name Unit
                            // 1 becomes an entry with code m1 and name Unit 1.
                            bean.code = item.id
                            bean.name = item.name
                            searchList.add(bean)
                        }
                    }
                    val data = CourseModuleData(position, searchList)
                    _moduleLiveData.value = data
                }
            })
        addDisposable(observable)
    }

}
