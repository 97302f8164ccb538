/*
 * Requests a project's study period and splits the outcome across two LiveData streams: the full
 * StudyPeriodResponseBean on success, and a built ApiResponse on failure. Only onFailure writes
 * studyPeriodResult, so observers of getStudyPeriodResult see failures only and can branch on
 * resultCode and success. The observer shares the net UI state, and its disposable, held in
 * response, is registered through addDisposable.
 */
package com.zalvodex.guorentong.myapplication.project.mandatoryNotice

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.ApiResponse
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.bean.StudyPeriodResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class StudyPeriodViewModel : BaseNetViewModel() {
    private val studyPeriod = MutableLiveData<StudyPeriodResponseBean>()
    private val studyPeriodResult = MutableLiveData<ApiResponse>()

    val getStudyPeriod: LiveData<StudyPeriodResponseBean> = studyPeriod
    val getStudyPeriodResult: LiveData<ApiResponse> = studyPeriodResult

    /**
     * 请求学时
     */
    fun requestStudyPeriod(url: String, projectId: Long) {
        val response = RemoteApi.getStudyPeriod(url, projectId,
            object : BaseObserver<StudyPeriodResponseBean>(getUiState(), BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG) {
                override fun onSuccess(t: StudyPeriodResponseBean) {
                    super.onSuccess(t)
                    studyPeriod.value = t
                }

                override fun onFailure(t: StudyPeriodResponseBean?, e: Throwable?) {
                    super.onFailure(t, e)
                    // A failed body is copied field by field, which keeps the server's resultCode
                    // and success flag.
                    if (t != null) {
                        val message: String? = t.message
                        val d = ApiResponse()
                        d.message = (message)
                        d.resultCode = (t.resultCode)
                        d.isSuccess = (t.isSuccess)
                        studyPeriodResult.value = d
                    } else if (e != null) {
                        // A throwable that is not a GrtException loses its text and gives an empty
                        // message.
                        val message: String? = if (e is GrtException) {
                            e.message
                        } else {
                            ""
                        }
                        val d = ApiResponse()
                        d.message = (message)
                        // -100 and success=false tag the path where only a throwable arrived. If
                        // both t and e are null, nothing is posted.
                        d.resultCode = (-100)
                        d.isSuccess = (false)
                        studyPeriodResult.value = d
                    }
                }
            })
        addDisposable(response)
    }
}
