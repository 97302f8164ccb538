/*
 * Sends an organization-credential login (institution code, user name, password, image code and
 * its key) through RemoteApi.organizationalLogin and reports the outcome through three LiveData
 * streams. A success bean goes to result. A failure posts a numeric code to errorCode first and
 * then user-facing text to message, so an observer of message already has the matching code. The
 * subscription is registered with the base class's disposable container.
 */
package com.zalvodex.guorentong.myapplication.mine.account.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.ErrorMessages
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.MyApplication
import com.zalvodex.guorentong.myapplication.bean.OrganizationalLoginResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import com.zalvodex.guorentong.myapplication.mine.account.getSmsErrorMessage
import io.reactivex.rxjava3.disposables.Disposable
import com.zalvodex.guorentong.myapplication.util.net.NetStateManager

class OrganizationalLoginViewModel : BaseNetViewModel() {
    private val loginResult = MutableLiveData<OrganizationalLoginResponseBean>()
    private val message = MutableLiveData<String>()
    private val errorCode = MutableLiveData<Int>()

    val result: LiveData<OrganizationalLoginResponseBean>
        get() = loginResult

    val getMessage: LiveData<String>
        get() = message

    val getErrorCode: LiveData<Int>
        get() = errorCode

    fun requestOrganizationalLogin(
        idenCode: String, idenUserName: String,
        idenUserPass: String, imgCode: String, key: String,
        platformId: String, url: String
    ) {
        val disposable: Disposable = RemoteApi.organizationalLogin(
            idenCode,
            idenUserName,
            idenUserPass,
            imgCode,
            key,
            platformId,
            url,
            object : BaseObserver<OrganizationalLoginResponseBean>(
                getUiState(),
                BaseObserver.ERROR_MODEL.NONE,
                BaseObserver.LOADING_STYLE.CUSTOMIZE
            ) {
                override fun onFailure(bean: OrganizationalLoginResponseBean?, error: Throwable?) {
                    super.onFailure(bean, error)
                    // This local shadows the message field, so the final write must be qualified.
                    // It stays empty when neither a bean nor a throwable arrives, and that empty
                    // text is still posted.
                    var message = ""
                    if (bean != null) {
                        val resultCode = bean.resultCode ?: 0
                        bean.failMessage()
                        // Built with type 6 and the reply's loginAfter and tryTimesLeft values. A
                        // null result code is posted to errorCode as 0.
                        message = getSmsErrorMessage(
                            bean.resultCode,
                            bean.failMessage(),
                            type = 6,
                            minutes = bean.data.loginAfter,
                            countTimes = bean.data.tryTimesLeft
                        ) ?: ""
                        errorCode.setValue(resultCode)
                    } else if (error != null) {
                        message = if (error is GrtException) {
                            val errorMessage = ErrorMessages.getErrorMessage(error)
                            val grtException = error
                            errorCode.setValue(grtException.code)
                            // Code 1107 is replaced by a fixed prompt to fill in the image
                            // verification code. Other GrtException codes use the ErrorMessages
                            // text.
                            if (grtException.code == 1107) {
                                "请填写图形验证码"
                            } else {
                                errorMessage
                            }
                        } else {
                            errorCode.setValue(error.hashCode())
                            // For errors that are not GrtException, the text depends on
                            // connectivity. Network type 0 gives the network-unavailable notice,
                            // and any other value gives the wrong-account-or-password notice.
                            val networkType: Int = NetStateManager.getNetworkType(MyApplication.appContext)
                            if (networkType == 0) "当前网络不可用，请检查你的网络设置" else "账号或密码错误"
                        }
                    }
                    this@OrganizationalLoginViewModel.message.setValue(message)
                }

                override fun onSuccess(t: OrganizationalLoginResponseBean) {
                    super.onSuccess(t)
                    loginResult.setValue(t)
                }
            })
        //        添加到容器
        addDisposable(disposable)
    }
}
