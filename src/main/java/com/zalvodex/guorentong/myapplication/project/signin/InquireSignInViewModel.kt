/*
 * Queries a project's sign-in state for one day and exposes the response and any message through
 * read-only LiveData. Its BaseObserver gets null instead of a UI state and uses the LAYOUT error
 * and loading styles. The subscription is added to the composite disposable when it is subscribed.
 */
package com.zalvodex.guorentong.myapplication.project.signin

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zalvodex.guorentong.myapplication.bean.ProjectSignInStateResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import api.RemoteApi

/**
 * 查询签到信息
 */
class InquireSignInViewModel : BaseNetViewModel() {

    /**
     * The mutable fields stay private; callers observe them through the getters below.
     */
    private val _signInStateLiveData: MutableLiveData<ProjectSignInStateResponseBean> = MutableLiveData()
    private val _messageLiveData: MutableLiveData<String> = MutableLiveData()

    val messageLiveData: LiveData<String>
        get() = _messageLiveData

    val signInStateLiveData: LiveData<ProjectSignInStateResponseBean>
        get() = _signInStateLiveData


    fun requestSignInState(
        stateUrl: String, projectId: String, yearMmonthDay: String, type: Int? = null

    ) {
        // type defaults to null and is passed as is; doOnSubscribe adds the disposable before any
        // result arrives.
        RemoteApi.observeProjectSignInState(stateUrl, projectId, yearMmonthDay,type)
            .doOnSubscribe { getCompositeDisposable().add(it) }.subscribe(object :
                BaseObserver<ProjectSignInStateResponseBean>(
                    null, BaseObserver.ERROR_MODEL.LAYOUT, BaseObserver.LOADING_STYLE.LAYOUT
                ) {
                override fun onFailure(bean: ProjectSignInStateResponseBean?, e: Throwable?) {
                    super.onFailure(bean, e)
                    // A bean's message is used when present. A GrtException gives its own message,
                    // any other Throwable gives a fixed network text, and an empty string is used
                    // when both are null.
                    val message: String? = if (bean != null)
                        bean.message
                    else {
                        if (e != null) {
                            if (e is GrtException) {
                                e.message
                            } else {
                                "当前网络不可用，请检查你的网络"
                            }
                        } else {
                            ""
                        }
                    }
                    _messageLiveData.setValue(message)
                }

                // The response goes only to signInStateLiveData; its message already went out
                // through onResult.
                override fun onSuccess(response: ProjectSignInStateResponseBean) {
                    super.onSuccess(response)
                    _signInStateLiveData.setValue(response)
                }
            })
    }
}
