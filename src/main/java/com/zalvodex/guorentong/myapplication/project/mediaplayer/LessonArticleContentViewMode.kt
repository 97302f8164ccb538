/*
 * Fetches one lesson article's content over the network and exposes it, or a failure message, as
 * LiveData for the UI to observe. requestArticleContent hands a DisposableObserver to RemoteApi
 * and registers the subscription through addDisposable so the base view model can dispose of it.
 * onNext publishes the bean to content, and onError publishes the throwable's message.
 */
package com.zalvodex.guorentong.myapplication.project.mediaplayer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.RemoteApi
import app.util.LogUtils2
import com.zalvodex.guorentong.myapplication.bean.LessonArticleContentBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import io.reactivex.rxjava3.observers.DisposableObserver

class LessonArticleContentViewMode : BaseNetViewModel(){

    private val errorMessage = MutableLiveData<String>()
    val getErrorMessage: LiveData<String>
        get() = errorMessage
    private val content = MutableLiveData<LessonArticleContentBean>()

    val getContent: LiveData<LessonArticleContentBean>
        get() = content

    /**
     * Each call starts a separate request, and each reply overwrites content, so whichever reply
     * lands last is what getContent holds.
     */
    fun requestArticleContent(url: String,id:String){
        addDisposable(
            RemoteApi.getLessonArticleContent(url, id, object : DisposableObserver<LessonArticleContentBean>() {
                override fun onNext(t: LessonArticleContentBean) {
                    content.value = t
                    LogUtils2.e("tag","LessonArticleContentViewMode---onNext----"+t)
                }

                override fun onError(e: Throwable) {
                    // A throwable without a message still notifies observers, with an empty
                    // string.
                    errorMessage.value = e.message ?: ""
                    LogUtils2.e("tag","LessonArticleContentViewMode---onError----"+e)
                }

                override fun onComplete() {
                    LogUtils2.e("tag","LessonArticleContentViewMode---onComplete----")
                }
            })
        )
    }
}
