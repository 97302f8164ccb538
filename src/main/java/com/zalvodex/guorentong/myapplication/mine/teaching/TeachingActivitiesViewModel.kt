/*
 * Requests teaching activities for a token and category and publishes the result as LiveData. The
 * call goes through RemoteApi with an observer tied to netUIState, set to show a loading dialog
 * and toast errors, and addDisposable tracks it. Success goes to activitiesData and failure to
 * errorMessageData.
 */
package com.zalvodex.guorentong.myapplication.mine.teaching

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zalvodex.guorentong.myapplication.bean.TeachingActivitiesResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import api.RemoteApi

/**
 *教学活动
 **/
class TeachingActivitiesViewModel : BaseNetViewModel() {

    /**
     * The mutable backing stays private, so only this ViewModel can post error text.
     */
    private val errorMessage = MutableLiveData<String>()
    val errorMessageData: LiveData<String>
        get() = errorMessage

    private val activities = MutableLiveData<TeachingActivitiesResponseBean>()
    val activitiesData: LiveData<TeachingActivitiesResponseBean>
        get() = activities

    fun requestTeachingActivities(token: String?, categoryId: String) {
        addDisposable(RemoteApi.getTeachingActivities(token, categoryId, object : BaseObserver<TeachingActivitiesResponseBean>(getUiState(), BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG) {

            override fun onFailure(t: TeachingActivitiesResponseBean?, e: Throwable?) {
                super.onFailure(t, e)
                // Prefers the bean's failMessage, then the throwable's message, then an empty
                // string. With t null and e holding "timeout", observers receive "timeout".
                val message = if (t != null) t.failMessage() else if (e != null) e.message else ""
                errorMessage.value = message
            }

            @Throws(GrtException::class)
            override fun onSuccess(t: TeachingActivitiesResponseBean) {
                // The super calls run first, so the base observer's handling happens before the
                // LiveData changes.
                super.onSuccess(t)
                activities.value = t
            }

        }))
    }
}
