/*
 * Loads one level of a three-level course category selection from a remote endpoint and publishes
 * the outcome through two LiveData streams. requestCourseCategories hands url, itemId and
 * segmentId to RemoteApi and registers the returned disposable with the base view model. Its
 * observer maps each response item to a ThreeLevelLinkageBean. Success posts the mapped list to
 * categories and failure posts an empty list to failedCategories. Both results carry the caller's
 * level, so observers can tell which level a result answers.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zalvodex.guorentong.myapplication.bean.ElectiveCourseCategoryData
import com.zalvodex.guorentong.myapplication.bean.ElectiveCourseCategoryResponseBean
import com.zalvodex.guorentong.myapplication.bean.ElectiveCourseCategoryResponseData
import com.zalvodex.guorentong.myapplication.bean.ThreeLevelLinkageBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

import api.RemoteApi

class XxkCourseCategoryListViewModel : BaseNetViewModel(){

    /**
     * Receives an empty list tagged with the requested level whenever the request fails.
     */
    private val failedCategories = MutableLiveData<ElectiveCourseCategoryData>()
    private val categories = MutableLiveData<ElectiveCourseCategoryData>()


    /**
     * Read-only views for observers; only this view model writes the backing fields.
     */
    val getFailedCategories: LiveData<ElectiveCourseCategoryData>
        get() = failedCategories
    val getCategories: LiveData<ElectiveCourseCategoryData>
        get() = categories

    /**
     * 3级联动
     */
    fun requestCourseCategories(
        url: String,
        itemId: String,
        segmentId: String,
        level: Int
    ) {

        // The observer gets the shared UI state plus the TOAST error model and DIALOG loading
        // style, which BaseObserver acts on.
        addDisposable(RemoteApi.getElectiveCourseCategory(
            url, itemId, segmentId,
            object:BaseObserver<ElectiveCourseCategoryResponseBean>(getUiState(), BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG) {
                override fun onSuccess(t: ElectiveCourseCategoryResponseBean) {
                    super.onSuccess(t)
                    val datas: List<ElectiveCourseCategoryResponseData>? = t.data
                    val result = mutableListOf<ThreeLevelLinkageBean>()
                    // A null or empty data list still posts an empty result, so the requested
                    // level always gets an answer on success.
                    if (datas != null && !datas.isEmpty()) {
                        for (i in datas.indices) {
                            val courseCategoryResponseData = datas[i]
                            val hourStatisticsData = ThreeLevelLinkageBean()
                            // A null id becomes 0, while a null parentId leaves the bean's default
                            // parentId untouched.
                            hourStatisticsData.id =
                                courseCategoryResponseData.id?.toLong() ?: 0
                            hourStatisticsData.name =
                                courseCategoryResponseData.name
                            if (courseCategoryResponseData.parentId != null) {
                                hourStatisticsData.parentId =
                                    courseCategoryResponseData.parentId!!.toLong()
                            }
                            result.add(hourStatisticsData)
                        }
                    }
                    // Assigning value is a synchronous LiveData set, which must happen on the main
                    // thread.
                    categories.value = ElectiveCourseCategoryData(level, result)
                }

                override fun onFailure(result: ElectiveCourseCategoryResponseBean?, e: Throwable?) {
                    super.onFailure(result, e)
                    val msg = when {
                        result != null -> {
                            result.message.orEmpty()
                        }

                        e != null && e is GrtException -> {
                            e.message.orEmpty()
                        }

                        else -> {
                            ""
                        }
                    }
                    // The failure result keeps the level but never carries items, whatever the
                    // error was.
                    failedCategories.value = ElectiveCourseCategoryData(level, mutableListOf())
                }
            })
        )

    }
}
