/*
 * Requests an SMS verification code and turns the server's result code, or a transport error, into
 * a Chinese prompt attached to the response. requestVerifyCode builds an encoded token from the
 * current time and the mobile number, then subscribes a VerifyCodeObserver. That observer writes
 * into the view model's private success and failure LiveData. Both callbacks rewrite the
 * response's data and fill its message from buildErrorMessage, so observers read the prompt from
 * the response itself.
 */
package com.zalvodex.guorentong.myapplication.mine.account.viewmodel

import android.util.Base64
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import ad.SignUtils
import api.RemoteApi
import app.util.LogUtils2
import com.zalvodex.guorentong.myapplication.util.net.NetStateManager
import com.zalvodex.guorentong.myapplication.MyApplication
import com.zalvodex.guorentong.myapplication.bean.VerifyCodeResponse
import com.zalvodex.guorentong.myapplication.bean.VerifyCodeResponseData
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import com.zalvodex.guorentong.myapplication.network.BaseNetUIState
import java.net.URLEncoder

class GetLoginVerifyCodeViewModel : BaseNetViewModel() {
    private val successLiveData = MutableLiveData<VerifyCodeResponse>()
    private val failureLiveData = MutableLiveData<VerifyCodeResponse>()
    fun getSuccessLiveData(): LiveData<VerifyCodeResponse> = successLiveData
    fun getFailureLiveData(): LiveData<VerifyCodeResponse> = failureLiveData

    /**
     * A response t is checked before the throwable, so e is consulted only when t is null. The
     * scene received is the observer's scene field, which holds the request's source argument. For
     * example, resultCode 1000 with source 4 gives the password-retrieval wording, and 1004 with
     * source 7 gives null. Returns null when both t and e are null.
     */
    private fun buildErrorMessage(scene: Int, e: Throwable? = null, t: VerifyCodeResponse?): String? {
        return when{
            t!=null -> when (t.resultCode) {
                0 -> "验证码已发送，30分钟内有效"
                500 -> "验证码发送失败！"
                501 -> "您1分钟内已获取过验证码，请1分钟后再获取"
                502, 503 -> "获取验证码超过上限，24小时后再试"
                504 -> "请输入有效验证码"
                1000 -> if (scene == 4) "该手机号未注册,无法找回密码" else "该手机号未注册"
                1001 -> "当前用户不可用"
                1002 -> "您的账号已被冻结，请15分钟后再登录"
                1004 -> if (scene == 7) null else "该手机号已被注册"
                else -> t.failMessage()?:""
            }
            // A GrtException shows its own message or an empty string. Other throwables produce
            // text only when NetStateManager reports network type 0, and otherwise yield an empty
            // string.
            e!=null -> if(e is GrtException) e.message?:""
                        else if(NetStateManager.getNetworkType(MyApplication.appContext) == 0)"当前网络不可用，请检查你的网络设置"
                        else ""
            else -> null
        }
    }

    companion object{
        const val LOADING_CUSTOMIZE = 0
        const val LOADING_NONE = 1
    }
    /**获取短信验证码
     *
     * @param scene 为 LOADING_CUSTOMIZE 时显示加载动画
     * @param platform 平台
     * @param mobile  手机号
     * @param deviceId  设备id
     * @param url 请求地址
     * @param source 用于生成提示信息的场景
     * @param retrieve   同意找回登录密码
     * @param cardNumber  身份证
     */
    fun requestVerifyCode(
        scene: Int,
        platform: Int,
        mobile: String,
        deviceId: String? = "",
        url: String,
        source: Int = 5,
        retrieve: Boolean,
        cardNumber: String?=null
    ) {
        // The token is built from "<millis>,2,<mobile>", encrypted by SignUtils, URL-encoded as
        // UTF-8 and then Base64-encoded. The result is passed as its own argument to
        // getVerifyCode.
        val verificationString = System.currentTimeMillis().toString() + ",2," + mobile
        LogUtils2.e("GetLoginVerifyCodeViewModel","verificationString:$verificationString")
        val encryptStr: String = SignUtils.encrypt(verificationString,"")
        LogUtils2.e("GetLoginVerifyCodeViewModel","encrypt:$encryptStr")
        val encryptStrEncodeResult = URLEncoder.encode(encryptStr, "utf-8")
        LogUtils2.e("GetLoginVerifyCodeViewModel","encode:$encryptStrEncodeResult")
        val bytes = encryptStrEncodeResult.toByteArray(Charsets.UTF_8)
        // Flag 0 is Base64.DEFAULT, which appends a line terminator, and trim removes the trailing
        // one.
        val Base64Result = Base64.encodeToString(bytes, 0).trim()
        LogUtils2.e("GetLoginVerifyCodeViewModel","verificationStringBase64:$Base64Result")
        // The observer's constructor takes type before scene, so the request's scene lands in type
        // and source lands in scene. Only scene == LOADING_CUSTOMIZE (0) selects the customized
        // loading style, and any other value uses none.
        val disposable = RemoteApi.getVerifyCode(
            scene,
            platform,
            mobile,
            deviceId,
            retrieve,
            url,
            Base64Result,
            cardNumber,
            VerifyCodeObserver(scene, this@GetLoginVerifyCodeViewModel, source, getUiState(),
                if (scene == LOADING_CUSTOMIZE) BaseObserver.LOADING_STYLE.CUSTOMIZE
                else BaseObserver.LOADING_STYLE.NONE)
        )
        addDisposable(disposable)
    }

    /**
     * Uses type to stamp the response data and scene to choose the prompt wording, and writes
     * directly into the outer view model's private LiveData.
     */
    class VerifyCodeObserver(
        private val type: Int,
        private val viewModel: GetLoginVerifyCodeViewModel,
        private val scene: Int,
        state: BaseNetUIState?,
        style: BaseObserver.LOADING_STYLE
    ) : BaseObserver<VerifyCodeResponse>(state, BaseObserver.ERROR_MODEL.NONE, style) {
        override fun onFailure(t: VerifyCodeResponse?, e: Throwable?) {
            super.onFailure(t, e)
            val errorMessage = viewModel.buildErrorMessage(scene, e, t)
            val result: VerifyCodeResponse? = when{
                // A server failure reuses the response object, replacing data with one built from
                // type while keeping any account already present.
                t!=null ->t.apply {
                    data = VerifyCodeResponseData(type,data?.account)
                    message = errorMessage
                }
                // A transport error produces a new response with resultCode -100 and isSuccess
                // false, carrying the built message.
                e!=null ->VerifyCodeResponse(VerifyCodeResponseData(type)).apply {
                    message = errorMessage
                    resultCode = -100
                    isSuccess = false
                }
                else -> null
            }
            // Posts null when both t and e are null.
            viewModel.failureLiveData.value = result
        }

        override fun onSuccess(data: VerifyCodeResponse) {
            super.onSuccess(data)
            data.apply {
                // Success replaces data without carrying over any account. The message is built
                // with no throwable, so resultCode 0 yields the code-sent prompt.
                this.data = VerifyCodeResponseData(type)
                message = viewModel.buildErrorMessage(scene, null, this)
            }.let { viewModel.successLiveData.value = it }
        }
    }

}
