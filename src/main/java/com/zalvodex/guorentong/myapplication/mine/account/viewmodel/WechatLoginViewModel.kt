/*
 * Signs the user in with WeChat in two stages. First, wechatThirdLogin asks authorizeWechat for
 * the user's authorization and posts each outcome (success, cancel or error) to callbackState. On
 * success with a non-empty token, it reads the name and avatar from the returned UserInfo and
 * calls requestWechatLogin. That method sends a signed request with an encrypted body and the
 * registration-source fields to RemoteApi.weChatLogin. A server success goes to loginResult, and a
 * failure is wrapped with the authorization data into thirdParams.
 */
package com.zalvodex.guorentong.myapplication.mine.account.viewmodel

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import ad.SignUtils
import api.ErrorMessages
import api.RemoteApi
import app.util.LogUtils2
import app.util.UrlConfig
import cn.jiguang.share.android.model.UserInfo
import com.zalvodex.guorentong.myapplication.bean.RegistrationSourceBean
import com.zalvodex.guorentong.myapplication.bean.ThirdParams
import com.zalvodex.guorentong.myapplication.bean.WeChatLoginResponseBean
import com.zalvodex.guorentong.myapplication.bean.WechatCallbackResultStateBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.mine.account.authorizeWechat
import com.zalvodex.guorentong.myapplication.mine.account.checkProtocolAccepted
import com.zalvodex.guorentong.myapplication.mine.account.getRegistrationSource
import com.zalvodex.guorentong.myapplication.mine.account.recordAppRegistrationSource

/**
 * 微信登录
 */
class WechatLoginViewModel : BaseNetViewModel() {

    /**
     * Set only from onSuccess, so observers see it only when the server accepts the login.
     */
    private val _loginResult = MutableLiveData<WeChatLoginResponseBean>() // 最终登录结果
    private val _callbackState = MutableLiveData<WechatCallbackResultStateBean>() // 微信授权回调结果(内含三种状态)
    /**
     * Set only from onFailure, carrying the authorization data together with the failure reason.
     */
    private val _thirdParams = MutableLiveData<ThirdParams>() // 第三方授权信息

    val thirdParams: LiveData<ThirdParams> = _thirdParams
    val loginResult: LiveData<WeChatLoginResponseBean> = _loginResult
    val callbackState: LiveData<WechatCallbackResultStateBean> = _callbackState

    /**
     * Overwritten at the start of every requestWechatLogin call and read there to fill the
     * request's source fields.
     */
    var mRegistrationSource: RegistrationSourceBean? = null

    //处理微信登录过程
    fun requestWechatLogin(
        context: Activity,
        action: Int,
        unionid: String,
        name: String,
        headerUrl: String,
        url: String,
    ) {
        // If no registration source is stored yet, one is recorded and read again. If it is still
        // null, every source field below becomes null through the safe calls and is sent as null.
        mRegistrationSource = getRegistrationSource()
        if (mRegistrationSource == null) {
            recordAppRegistrationSource(context)
            mRegistrationSource = getRegistrationSource()
        }

        // The same millisecond timestamp string is both sent and folded into the signed input, so
        // the signature and the timestamp always match within one request.
        val currentTimeMillis = System.currentTimeMillis()
        val timestamp = currentTimeMillis.toString()
        val sign = SignUtils.sign("YOUR_SIGN_SALT$timestamp")

        // The body is a one-key JSON object holding the value passed as unionid, which is the
        // authorization token when called from wechatThirdLogin. It is encrypted before sending.
        val bodyContent = "{\"unionid\":\"$unionid\"}"
        val encryptedBody = SignUtils.encrypt(bodyContent, "AES_KEY_16_BYTES")

        val appType = mRegistrationSource?.appType
        val sourceId = mRegistrationSource?.sourceId
        val accessUrl = mRegistrationSource?.accessUrl
        val registType = mRegistrationSource?.registType
        val systemType = mRegistrationSource?.systemType
        val resourceId = mRegistrationSource?.resourcesId

        // The returned disposable is handed to addDisposable below so the request is tied to this
        // view model.
        val disposable = RemoteApi.weChatLogin(
            action,
            timestamp,
            sign,
            encryptedBody,
            "13145854983311",
            url,
            appType,
            sourceId,
            accessUrl,
            registType,
            systemType,
            resourceId,
            object :
                BaseObserver<WeChatLoginResponseBean>(
                    getUiState(),
                    BaseObserver.ERROR_MODEL.NONE,
                    BaseObserver.LOADING_STYLE.DIALOG
                ) {
                // The base handler runs first. A non-null bean supplies the server's fail message
                // and result code. Otherwise a non-null throwable is turned into a message with no
                // result code. If both are null, nothing is published.
                override fun onFailure(bean: WeChatLoginResponseBean?, e: Throwable?) {
                    super.onFailure(bean, e)
                    if (bean != null) {
                        val thirdParams = ThirdParams(
                            action,
                            unionid,
                            name,
                            headerUrl,
                            bean.failMessage(),
                            bean.resultCode
                        )
                        _thirdParams.setValue(thirdParams)
                    } else if (e != null) {
                        val thirdParams = ThirdParams(
                            action,
                            unionid,
                            name,
                            headerUrl,
                            ErrorMessages.getErrorMessage(e)
                        )
                        _thirdParams.setValue(thirdParams)
                    }
                }

                // The base handler runs before the response is published to loginResult.
                override fun onSuccess(t: WeChatLoginResponseBean) {
                    super.onSuccess(t)
                    _loginResult.setValue(t)
                }
            })
        addDisposable(disposable)
    }


    /**
     * 微信第三方登录
     */
    fun wechatThirdLogin(context: Activity, isSwitchHeader: Boolean) {
        // When checkProtocolAccepted returns true, authorization is never started.
        if (checkProtocolAccepted(context, isSwitchHeader)) return
        // 获取账号信息
        authorizeWechat(
            context,
            { platform, action, data, token ->
                LogUtils2.e(
                    "MobileLoginActivity",
                    "onComplete:" + platform + ",action:" + action + ",data:" + data
                )

                // The authorization callbacks are moved onto the UI thread because
                // LiveData.setValue must run on the main thread.
                context.runOnUiThread(Runnable {
                    // A null or empty token counts as an error, even though the completion
                    // callback fired.
                    if (token != null && !token.isEmpty()) {
                        // The success state is published before the login request starts, so
                        // observers learn of the authorization before the server result arrives.
                        _callbackState.setValue(
                            WechatCallbackResultStateBean(
                                STATE_SUCCESS,
                                platform,
                                action,
                                null,
                                data
                            )
                        )
                        // The completion data is cast to UserInfo to take the display name and
                        // avatar URL passed on to the login request.
                        val userInfo = data as UserInfo
                        val name = userInfo.name
                        val imageUrl = userInfo.imageUrl
                        val url = UrlConfig.getInstance().getThirdLoginUrl(context)
                        requestWechatLogin(context, ACTION_LOGIN, token, name, imageUrl, url)
                    } else {
                        // This error state carries the completion data but no error code or
                        // message.
                        _callbackState.setValue(
                            WechatCallbackResultStateBean(
                                STATE_ERROR,
                                platform,
                                action,
                                null,
                                data
                            )
                        )
                    }
                })
            },
            { platform, action ->
                LogUtils2.e(
                    "MobileLoginActivity",
                    "onCancel:" + platform + ",action:" + action
                )
                // Cancellation is published with only the platform and action.
                context.runOnUiThread(Runnable {
                    _callbackState.setValue(
                        WechatCallbackResultStateBean(
                            STATE_CANCEL,
                            platform,
                            action
                        )
                    )
                })
            },
            { platform, action, errorCode, error ->
                LogUtils2.e(
                    "MobileLoginActivity",
                    "onError:" + platform + ",action:" + action + ",errorCode:" + errorCode + ",error:" + error
                )
                // A reported error carries its code and message, with no user data.
                context.runOnUiThread(Runnable {
                    _callbackState.setValue(
                        WechatCallbackResultStateBean(
                            STATE_ERROR,
                            platform,
                            action,
                            errorCode,
                            null,
                            error
                        )
                    )
                })
            }
        )
    }


    /**
     * ACTION_LOGIN is the only action this class sends. The three STATE values are distinct, so
     * observers of callbackState can tell success, cancel and error apart.
     */
    companion object {
        const val ACTION_LOGIN: Int = 1
        const val STATE_SUCCESS: Int = 2
        const val STATE_CANCEL: Int = 3
        const val STATE_ERROR: Int = 4
    }

}
