/*
 * Fetches live-session info through RemoteApi and republishes the result as two read-only LiveData
 * streams: the whole response bean on success, and a message string on failure. The observer is
 * bound to the shared net UI state, and its disposable is handed to the base view model.
 */
package com.zalvodex.guorentong.myapplication.project.live

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.bean.LiveInfoResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class LiveInfoViewModel : BaseNetViewModel() {
    private val liveInfo = MutableLiveData<LiveInfoResponseBean>()
    private val errorMessage = MutableLiveData<String>()

    /**
     * 获取直播信息
     */
    val getLiveInfo: LiveData<LiveInfoResponseBean> = liveInfo

    /**
     * 获取错误信息
     */
    val getErrorMessage: LiveData<String> = errorMessage

    /**
     * 请求直播信息
     */
    fun requestLiveInfoUrl(url: String, sourceType: String, projectCourseId: String?, sourceId: String) {
        val disposable = RemoteApi.getLiveInfo(url, sourceType, projectCourseId, sourceId, object :BaseObserver<LiveInfoResponseBean>(getUiState(), BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG) {
            override fun onFailure(t: LiveInfoResponseBean?, e: Throwable?) {
                super.onFailure(t, e)
                // The message comes from the failed body first, then from a GrtException. Any
                // other throwable without a body posts an empty string.
                val message = if (t != null) {
                    t.message
                } else if (e is GrtException) {
                    e.message
                } else {
                    ""
                }
                errorMessage.value = message
            }

            override fun onSuccess(bean: LiveInfoResponseBean) {
                super.onSuccess(bean)
                val liveInfoData = bean.data
                // Assigning value requires the main thread, so this callback is expected to run
                // there. The whole bean is published, not only its data.
                liveInfo.value = bean
            }
        })
        addDisposable(disposable)
    }
}
