/*
 * Fetches study record categories under a root selection and level, and publishes the response
 * bean or a failure message through LiveData. The single request method wires a toast-error,
 * no-loading BaseObserver to getUiState() and registers the disposable with the base class.
 * Observers read getResponse and getMessage, which expose the private MutableLiveData fields.
 */
package com.zalvodex.guorentong.myapplication.mine.studytime.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.bean.StudyRecordCategoryResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class StudyDictSelListViewModel : BaseNetViewModel() {


    private val response = MutableLiveData<StudyRecordCategoryResponseBean>()

    val getMessage :LiveData<String>
    get()= message
    val getResponse :LiveData<StudyRecordCategoryResponseBean>
    get() = response

    private val message= MutableLiveData<String>()

    /**
     * level defaults to 1 when the caller omits it. rootSelId and level are passed to
     * getStudyRecordCategory unchanged.
     */
    fun requestDictSelList(token: String?,rootSelId:String,level: Int = 1) {
        val disposable =RemoteApi.getStudyRecordCategory(token,rootSelId,level,

            object :BaseObserver<StudyRecordCategoryResponseBean>(getUiState(),BaseObserver.ERROR_MODEL.TOAST,BaseObserver.LOADING_STYLE.NONE){
                @Throws(GrtException::class)
                override fun onSuccess(t: StudyRecordCategoryResponseBean) {
                    super.onSuccess(t)
                    response.value= t
                }

                override fun onFailure(response: StudyRecordCategoryResponseBean?, e: Throwable?) {
                    super.onFailure(response, e)
                    // The server message wins when a response bean exists. Otherwise a
                    // GrtException supplies its own message, any other exception maps to the fixed
                    // fallback text, and no input at all gives an empty string.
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
