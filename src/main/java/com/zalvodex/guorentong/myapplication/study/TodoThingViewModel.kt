/*
 * Fetches the to-do list from a given url and publishes the outcome through two read-only
 * LiveData: the parsed response on success, a message on failure.
 */
package com.zalvodex.guorentong.myapplication.study

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import api.RemoteApi

import com.zalvodex.guorentong.myapplication.bean.TodoThingResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

import io.reactivex.rxjava3.disposables.Disposable

/**
 * 待办事项
 */
class TodoThingViewModel : BaseNetViewModel() {

    //结果
    private val responseLiveData = MutableLiveData<TodoThingResponseBean>()
    //返回的提示信息
    private val messageLiveData = MutableLiveData<String>()

    /**
     * Read-only views over the private mutable holders, so only this class can post values.
     */
    val messageData: LiveData<String>
        get() = messageLiveData

    val resultData: LiveData<TodoThingResponseBean>
        get() = responseLiveData


    fun requestTodoThing(url:String){
        getCompositeDisposable().clear()
        // Error and loading handling are both set to NONE in the observer, so failure text reaches
        // the UI only through messageData.
        val subscribe: Disposable = RemoteApi.getTodoThing(
            url,
            object : BaseObserver<TodoThingResponseBean>(
                uiState,
                BaseObserver.ERROR_MODEL.NONE,
                BaseObserver.LOADING_STYLE.NONE
            ) {
                override fun onFailure(bean: TodoThingResponseBean?, error: Throwable?) {
                    super.onFailure(bean, error)
                    // Prefers the server message carried in the response; with no response body, a
                    // GrtException's message is used, and any other error yields an empty string.
                    messageLiveData.value = if (bean != null) bean.message else if (error is GrtException) error.message else ""
                }

                override fun onSuccess(t: TodoThingResponseBean) {
                    super.onSuccess(t)
                    responseLiveData.value = t
                }
            })

        // Hands the subscription to the base class's compositeDisposable.
        addDisposable(subscribe)
    }
}
