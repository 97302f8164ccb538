/*
 * Queries the detail of a study-time record for one training year and publishes either the
 * response bean or a failure message through LiveData. The request runs through RemoteApi with a
 * BaseObserver bound to getUiState(), which uses toast errors and no loading indicator. The
 * disposable is registered with the base view model.
 */
package com.zalvodex.guorentong.myapplication.mine.studytime.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.bean.StudyRecordInfoResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class StudyRecordInfoViewModel : BaseNetViewModel() {

    private val response = MutableLiveData<StudyRecordInfoResponseBean>()

    val getMessage :LiveData<String>
    get()=message

    val getResponse :LiveData<StudyRecordInfoResponseBean>
    get()= response

    private val message = MutableLiveData<String>()

    /**
     * 查询学时记录详情
     */
    fun requestRecordInfo(url:String?,trainYear: String,startYear:String?=null
                          ,endYear:String?=null){
        // startYear and endYear default to null and are forwarded as given, so a call with only
        // url and trainYear sends null for both filters.
        val disposable =RemoteApi.getStudyRecordInfoBySubject(url,trainYear,startYear,endYear,
            object :BaseObserver<StudyRecordInfoResponseBean>(getUiState(),BaseObserver.ERROR_MODEL.TOAST,BaseObserver.LOADING_STYLE.NONE){
                @Throws(GrtException::class)
                override fun onSuccess(t: StudyRecordInfoResponseBean) {
                    super.onSuccess(t)
                    response.value = t
                }

                override fun onFailure(response: StudyRecordInfoResponseBean?, e: Throwable?) {
                    super.onFailure(response, e)
                    // Text precedence is: the response bean's message, then a GrtException's
                    // message, then a fixed fallback text for other exceptions, and an empty
                    // string when both arguments are null.
                    val finalMessage = when {
                        response != null -> response.message
                        e != null -> when (e) {
                            is GrtException -> e.message
                            else -> "当前网络不可用，请检查你的网络"
                        }
                        else -> ""
                    }
                    message.value = finalMessage!!
                }
            })
        addDisposable(disposable)
    }
}
