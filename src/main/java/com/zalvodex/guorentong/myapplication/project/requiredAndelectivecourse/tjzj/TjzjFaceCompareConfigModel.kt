/*
 * Fetches study configuration through RemoteApi.getTjzjStudy, keyed by url, org, project and
 * chapter ids, and exposes the result on two TjzjStudyBean streams. onSuccess sets study, and
 * onResult sets error with either the returned bean or a bean built around an error text. The
 * observer uses the base model's state, toast errors and a dialog loading style, and the request
 * value is passed to add().
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.tjzj

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zalvodex.guorentong.myapplication.bean.TjzjStudyBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

import api.RemoteApi

class TjzjFaceCompareConfigModel : BaseNetViewModel() {
    private val tag = "TjzjFaceCompareConfigModel"
    private val studyData: MutableLiveData<TjzjStudyBean> = MutableLiveData<TjzjStudyBean>()
    private val errorData: MutableLiveData<TjzjStudyBean> = MutableLiveData<TjzjStudyBean>();

    val error: LiveData<TjzjStudyBean>
        get() = errorData

    val study: LiveData<TjzjStudyBean>
        get() = studyData

    fun requestTjzjFaceCompareConfig(url:String, orgId:String, projectId:String, chapterId: String) {
        var model = RemoteApi.getTjzjStudy(url, orgId, projectId, chapterId, object : BaseObserver<TjzjStudyBean>(getUiState(), BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG) {

            // Posts the returned bean, or on failure a bean carrying the error message
            override fun onFailure(t: TjzjStudyBean?, e: Throwable?) {
                super.onFailure(t, e)
                if (t != null) {
                    val tjzjStudyInfo = t
                    errorData.value = tjzjStudyInfo
                } else {
                    // When both t and e are null, nothing is posted to error.
                    if (e != null) {
                        // A fresh bean is made from null and its message is then set. A
                        // GrtException supplies its own message, and any other throwable gets the
                        // fixed network-unavailable text.
                        val tjzjStudyInfo = TjzjStudyBean(null)
                        if (e is com.zalvodex.guorentong.myapplication.common.network.GrtException) {
                            tjzjStudyInfo.message = e.message
                        } else {
                            tjzjStudyInfo.message = "当前网络不可用，请检查你的网络"
                        }

                        errorData.value = tjzjStudyInfo
                    }
                }

            }

            override fun onSuccess(t: TjzjStudyBean) {
                super.onSuccess(t)
                studyData.value = t
            }

        })

        addDisposable(model)
    }
}
