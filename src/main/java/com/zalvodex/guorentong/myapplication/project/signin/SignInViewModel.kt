/*
 * Sends a project sign-in request and a face-result save request through RemoteApi. Each request
 * feeds its own pair of LiveData, one for the response and one for an error string. Both pass a
 * BaseObserver set to TOAST errors and a DIALOG loading style, and hand the returned Disposable to
 * a(). The two requests are independent and may be issued in any order.
 */
package com.zalvodex.guorentong.myapplication.project.signin

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.ApiResponse
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class SignInViewModel : BaseNetViewModel() {
    private val signInResult = MutableLiveData<ApiResponse>()
    private val signInError = MutableLiveData<String>()
    private val faceResult = MutableLiveData<ApiResponse>()
    private val faceError = MutableLiveData<String>()

    fun getFaceError(): LiveData<String> = faceError
    fun getFaceResult(): LiveData<ApiResponse> = faceResult

    fun getSignInError(): LiveData<String> = signInError

    fun getSignInResult(): LiveData<ApiResponse> = signInResult

    fun requestFaceResult(url: String, projectId: String, workId: String) {
        val disposable = RemoteApi.saveTripleAlt(
            url,
            projectId,
            workId,
            object : BaseObserver<ApiResponse>(
                getUiState(),
                BaseObserver.ERROR_MODEL.TOAST,
                BaseObserver.LOADING_STYLE.DIALOG
            ) {
                // When there is a throwable but no body, e.message is published directly, and it
                // can be null. No fixed network message is substituted.
                override fun onFailure(t: ApiResponse?, e: Throwable?) {
                    super.onFailure(t, e)
                    faceError.value =
                        if (t != null) t.message else if (e != null) e.message else ""
                }

                // The full ApiResponse goes to faceResult, which is kept apart from signInResult
                // so observers of one request never see the other's response.
                override fun onSuccess(t: ApiResponse) {
                    super.onSuccess(t)
                    faceResult.value = t
                }
            }
        )
        addDisposable(disposable)
    }

    fun requestSignIn(url: String, projectId: String) {
        val disposable = RemoteApi.submitIdPair(
            url, projectId,
            object : BaseObserver<ApiResponse>(
                getUiState(),
                BaseObserver.ERROR_MODEL.TOAST,
                BaseObserver.LOADING_STYLE.DIALOG) {
                override fun onFailure(t: ApiResponse?, e: Throwable?) {
                    super.onFailure(t, e)
                    signInError.value =
                        if (t != null) {
                            t.message
                        } else if (e != null) {
                            // Only a GrtException keeps its own message. Any other throwable is
                            // reported as the fixed network-unavailable text.
                            if (e is GrtException) e.message else "当前网络不可用，请检查你的网络"
                        } else {
                            ""
                        }
                }

                override fun onSuccess(t: ApiResponse) {
                    super.onSuccess(t)
                    signInResult.value = t
                }
            }
        )
        addDisposable(disposable)

    }

}
