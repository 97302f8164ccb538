/*
 * Fetches an app auth token from a caller-supplied URL and publishes it. requestHwMeetingLoginInfo
 * registers a BaseObserver with the shared uiState and passes NONE as the error model and loading
 * style. onSuccess posts the whole response to tokenResult, and onResult posts error text to
 * loginError.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zalvodex.guorentong.myapplication.bean.AppAuthTokenResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

import api.RemoteApi

class HwMeetingLoginInfoViewModel : BaseNetViewModel() {

    val tokenResult = MutableLiveData<AppAuthTokenResponseBean>()
    fun observeTokenResult(): LiveData<AppAuthTokenResponseBean> {
        return tokenResult
    }

    val loginError = MutableLiveData<String>()
    fun observeLoginError(): LiveData<String> {
        return loginError
    }

    /**
     * 获取登录信息
     */
    fun requestHwMeetingLoginInfo(url:String) {
        // Each call starts a new request handed to addDisposable, and nothing here cancels an
        // earlier one.
        addDisposable(
            RemoteApi.getAppAuthToken(
                url,
                object :
                    BaseObserver<AppAuthTokenResponseBean>(
                        uiState,
                        BaseObserver.ERROR_MODEL.NONE,
                        BaseObserver.LOADING_STYLE.NONE
                    ) {
                    override fun onFailure(data: AppAuthTokenResponseBean?, e: Throwable?) {
                        super.onFailure(data, e)
                        // Picks the response's message when a body exists, otherwise a
                        // GrtException's message, otherwise an empty string.
                        val errorMsg = when {
                            data != null -> {
                                data.message
                            }
                            e is GrtException -> {
                                e.message
                            }
                            else -> {
                                ""
                            }
                        }
                        loginError.value = errorMsg
                    }

                    override fun onSuccess(data: AppAuthTokenResponseBean) {
                        super.onSuccess(data)
                        // The whole response bean is posted, not just a token field.
                        tokenResult.value = data
                    }
                }
            )
        )
    }
}
