/*
 * Calls RemoteApi.createByTjzj with a URL and an org id and exposes the outcome as LiveData. The
 * CreateByTjzjResponseBean passed to l goes to result, and the text picked in d goes to message.
 * It follows the same pattern as CourseRemoveModel, except that its observer passes
 * LOADING_STYLE.DIALOG instead of NONE. Its message is also read through the messageText property
 * rather than a getter method.
 */
package com.zalvodex.guorentong.myapplication.project

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zalvodex.guorentong.myapplication.bean.CreateByTjzjResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

import api.RemoteApi

class CreateByTjzjViewModel : BaseNetViewModel() {
    private val result = MutableLiveData<CreateByTjzjResponseBean>()
    private val message = MutableLiveData<String>()
    /**
     * The custom getter returns the same private holder on every access, typed as read-only
     * LiveData.
     */
    val messageText: LiveData<String> get() = message

    fun getResult(): LiveData<CreateByTjzjResponseBean> = result

    fun requestCreateByTjzj(
        url: String,
        orgId: String
    ) {
        val disposable =
            RemoteApi.createByTjzj(
                url,
                orgId,
                object : BaseObserver<CreateByTjzjResponseBean>(getUiState(), BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG) {
                    override fun onFailure(bean: CreateByTjzjResponseBean?, error: Throwable?) {
                        // The parent's handling runs before the text is picked. Unlike
                        // CourseRemoveModel, there is no trailing !!, so the chosen text is
                        // assigned exactly as computed.
                        super.onFailure(bean, error)
                        // Response message first, then the error's, else empty
                        message.value = if (bean != null) bean.message
                        else if (error != null) {
                            // Any Throwable that is not a GrtException, whatever its own message,
                            // gets this fixed fallback text.
                            if (error is GrtException) error.message else "当前网络不可用，请检查你的网络"
                        } else ""
                    }

                    override fun onSuccess(t: CreateByTjzjResponseBean) {
                        super.onSuccess(t)
                        // result changes only here, and d never touches it.
                        result.value = t
                    }
                })
        addDisposable(disposable)
    }
}
