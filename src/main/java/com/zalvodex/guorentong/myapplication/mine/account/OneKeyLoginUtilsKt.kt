/*
 * Drives phone-number one-key login through the JVerification SDK. openOneKeyLogin calls
 * loginWithOneKey, which checks the environment, shows loading and calls startLoginAuth.
 * startLoginAuth applies the auth page style from buildAuthPageConfig and starts loginAuth; page
 * events and the final result flow back through the page event listener and onLoginVerifyResult
 * into the caller's callbacks. A successful result's token is encoded and posted to the backend,
 * where OneKeyLoginObserver handles the reply. getErrorMessage turns SDK result codes into
 * user-facing text.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.app.Activity
import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.jiguang.verifysdk.api.AuthPageEventListener
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.JVerifyUIConfig
import cn.jiguang.verifysdk.api.LoginSettings
import cn.jiguang.verifysdk.api.PrivacyBean

import com.zalvodex.guorentong.myapplication.BaseActivity
import com.zalvodex.guorentong.myapplication.MainActivity
import com.zalvodex.guorentong.myapplication.MyApplication
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

import com.zalvodex.guorentong.myapplication.common.network.RetrofitUtil

import codec.TokenEncoder

import io.reactivex.rxjava3.disposables.Disposable

import kotlin.jvm.internal.Ref

import org.json.JSONObject

import app.util.ApiConstants
import app.util.CommonUtils
import config.DimenUtils
import app.util.LogUtils2
import app.util.UrlConfig

/**
 * Action codes passed to buildAuthPageConfig and routed by onOtherLoginClick when the other-login
 * link is tapped; ACTION_LOGIN_SELECT, ACTION_LOGIN_OTHER and ACTION_LOGIN_SELECT_ALT all open
 * LoginSelectActivity.
 */
const val ACTION_LOGIN_SELECT = 1

const val ACTION_LOGIN_OTHER = 2

const val ACTION_LOGIN_SELECT_ALT = 3

const val ACTION_OPEN_MAIN = 4


/**
 * Builds a fresh config with new custom views on every call, so views are never reused between
 * pages. The action only decides what the other-login link opens. The privacy box starts
 * unchecked, and tapping login without checking it shows a hint toast rather than a dialog.
 */
fun buildAuthPageConfig(context: Context, action: Int): JVerifyUIConfig {

    val builder = JVerifyUIConfig.Builder()


    // Two agreement entries shown as linked titles in the privacy line; the third argument is left
    // empty for both.
    val list = ArrayList<PrivacyBean>()
    list.add(PrivacyBean("服务协议", UrlConfig.getInstance().getServiceAgreementUrl(context, ApiConstants.sevenValue), ""))
    list.add(PrivacyBean("隐私政策", UrlConfig.getInstance().getPrivacyPolicyUrl(context), ""))


    /*其他方式登录*/
    val tvOtherLogin = TextView(context)
    tvOtherLogin.setText("其他方式登录")
    tvOtherLogin.setTextColor(context.getResources().getColor(R.color.color_3b70ff))
    tvOtherLogin.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.sp_14))
    // The link is dp_30 tall with a top margin of dp_422, which places it further down than the
    // login button's Y offset of dp_333 set in the chain below.
    val otherLoginParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, context.getResources().getDimensionPixelOffset(R.dimen.dp_30))
    otherLoginParams.setMargins(0, context.getResources().getDimensionPixelOffset(R.dimen.dp_422), 0, 0)
    otherLoginParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
    tvOtherLogin.setLayoutParams(otherLoginParams)
    tvOtherLogin.setGravity(Gravity.CENTER)

    /*提示*/
    val tvBottomTips = TextView(context)
    tvBottomTips.setText("若手机号未注册，登录后将自动创建账号")
    tvBottomTips.setTextColor(context.getResources().getColor(R.color.color_e2241d))
    tvBottomTips.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.sp_13))
    val bottomTipsParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    // The account-creation tip uses a top margin of dp_247, between the slogan offset dp_215 and
    // the login button offset dp_333.
    bottomTipsParams.setMargins(0, context.getResources().getDimensionPixelOffset(R.dimen.dp_247), 0, 0)
    bottomTipsParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
    tvBottomTips.setLayoutParams(bottomTipsParams)


    /*switch Login*/
    val switchLogin = ImageView(context)
    // A close icon placed top left with dp_50 margins, added below as a nav control view whose tap
    // runs onSwitchLoginClick.
    switchLogin.setImageDrawable(context.getResources().getDrawable(R.drawable.close))
    val switchLayoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    switchLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE)
    switchLayoutParams.setMargins(DimenUtils.getDp(context, R.dimen.dp_50),DimenUtils.getDp(context, R.dimen.dp_50),0,0)
    switchLogin.setLayoutParams(switchLayoutParams)
    // The chain sets the vertical order from the top: logo at dp_56, number at dp_161, slogan at
    // dp_215 and login button at dp_333. Both custom views are added with false as their second
    // argument, and only the other-login link gets a click handler, which captures action.
    return builder
        .setAuthBGImgPath("bg_white")
        .setNavColor(context.getResources().getColor(R.color.white))
        .setNavText("")
        .setNavReturnBtnHidden(true)
        .setNavTransparent(false)
        .setStatusBarHidden(false)
        .setNavHidden(false)
        .setStatusBarTransparent(false)
        .setStatusBarColorWithNav(true)
        .setStatusBarDarkMode(false)
        .setPrivacyNavReturnBtnPath("one_key_privacy_back")
        .setNeedCloseAnim(true)
        .setNeedStartAnim(true)
        .setLogoWidth(DimenUtils.getDp(context, R.dimen.dp_90))
        .setLogoHeight(DimenUtils.getDp(context, R.dimen.dp_90))
        .setLogoHidden(false)
        .setNumberColor(context.getResources().getColor(R.color.color_333333))
        .setLogBtnText("本机号码一键登录")
        .setLogBtnTextColor(context.getResources().getColor(R.color.white))
        .setLogBtnImgPath("bg_select_login")
        .setPrivacyNameAndUrlBeanList(list)
        .setPrivacyWithBookTitleMark(true)
        .setPrivacyUnderlineText(false)
        .setPrivacyText("登录即代表您已经阅读并同意", "")
        .setAppPrivacyColor(context.getResources().getColor(R.color.color_666666), context.getResources().getColor(R.color.color_3e7efe))
        .setUncheckedImgPath("bg_rect_round_stroke_2_26000000")
        .setCheckedImgPath("one_key_login_privacy_selected")
        .setPrivacyCheckboxSize(DimenUtils.getDp(context, R.dimen.dp_13))
        .setSloganTextColor(context.getResources().getColor(R.color.color_999999))
        .setSloganTextSize(DimenUtils.getSp(context, R.dimen.sp_16))
        .setLogoOffsetY(DimenUtils.getDp(context, R.dimen.dp_56))
        .setLogoImgPath("logo")
        .setNumFieldOffsetY(DimenUtils.getDp(context, R.dimen.dp_161))
        .setNumberColor(context.getResources().getColor(R.color.color_333333))
        .setSloganOffsetY(DimenUtils.getDp(context, R.dimen.dp_215))
        .setLogBtnOffsetY(DimenUtils.getDp(context, R.dimen.dp_333))
        .setNumberSize(DimenUtils.getSp(context, R.dimen.sp_28))
        .setPrivacyState(false)
        .setVirtualButtonHidden(false)
        .setVirtualButtonTransparent(false)
        .setPrivacyVirtualButtonTransparent(false)
        .enablePrivacyCheckDialog(false)
        .enableHintToast(true, CommonUtils.makeToast(context, "请阅读并勾选页面协议"))
        .setPrivacyTextSize(DimenUtils.getSp(context, R.dimen.sp_11))
        .setPrivacyTextCenterGravity(false)
        .setPrivacyMarginL(DimenUtils.getDp(context, R.dimen.dp_22))
        .setPrivacyMarginR(DimenUtils.getDp(context, R.dimen.dp_22))
        .setPrivacyCheckboxInCenter(true)
        .setPrivacyOffsetX(DimenUtils.getDp(context, R.dimen.dp_60))
        .setPrivacyCheckboxHidden(false)
        .setIsPrivacyViewDarkMode(false)
        .setPrivacyStatusBarDarkMode(false)
        .setPrivacyStatusBarColorWithNav(false)
        .setPrivacyNavColor(context.getResources().getColor(R.color.white))
        .setPrivacyNavTitleTextColor(context.getResources().getColor(R.color.color_333333))
        .setLogBtnHeight(DimenUtils.getDp(context, R.dimen.dp_49))
        .setLogBtnWidth(DimenUtils.getDp(context, R.dimen.dp_330))
        .setLogBtnOffsetY(DimenUtils.getDp(context, R.dimen.dp_333))
        .setLogBtnTextSize(DimenUtils.getSp(context, R.dimen.sp_18))
        .setLogBtnTextColor(context.getResources().getColor(R.color.white))
        .addCustomView(tvBottomTips, false, null)
        .addCustomView(tvOtherLogin, false) { cont, view ->
            onOtherLoginClick(action, cont, view)
        }
        .addNavControlView(switchLogin, ::onSwitchLoginClick)
        .build()
}

/**
 * Closes the auth page first, then opens the screen chosen by action; any value other than the
 * four constants, for example 0, just closes the page.
 */
fun onOtherLoginClick(action: Int, cont: Context, view: View) {
    JVerificationInterface.dismissLoginAuthActivity()
    when (action) {
        ACTION_OPEN_MAIN -> {
            if ("buildingedu" == "bjteacher") {
                LoginSelectActivity.start(cont)
            } else {
                MainActivity.start(cont)
            }
        }

        ACTION_LOGIN_SELECT, ACTION_LOGIN_SELECT_ALT -> LoginSelectActivity.start(cont)
        ACTION_LOGIN_OTHER -> LoginSelectActivity.start(cont)
    }
}

/*切换登录*/
fun onSwitchLoginClick(context: Context, view: View) {
    // Its (Context, View) signature matches the nav control click listener, so buildAuthPageConfig
    // passes it by function reference; the auth page is closed before the next activity starts.
    JVerificationInterface.dismissLoginAuthActivity()
    if ("buildingedu" == "bjteacher") {
        LoginSelectActivity.start(context)
    } else {
        MainActivity.start(context, 0)
    }
}


/**
 * Applies the UI config before loginAuth, so the page opens with this action's link handler. Page
 * events and the final result share lastEventCode, which onLoginVerifyResult reads to tell a
 * cancel after event 1 apart from other failures.
 */
fun startLoginAuth(
    context: Context,
    action: Int,
    loginType: Int,
    eventCallback: (Int, String) -> Unit,
    successCallback: (Int, String, String?) -> Unit,
    errorCallback: (Int, String, String?) -> Unit
) {
    applyAuthUiConfig(context, action)
    /*上一次的eventCode*/
    val lastEventCode = Ref.IntRef()
    // Ref.IntRef is a mutable box captured by both the event listener and the result lambda; -1
    // means no page event arrived before the result.
    lastEventCode.element = -1
    val loginSettings = LoginSettings()
    // With auto finish off, the page stays open after the result; it is closed by later
    // dismissLoginAuthActivity calls, such as those in OneKeyLoginObserver and the click handlers.
    loginSettings.setAutoFinish(false)
    loginSettings.setTimeout(10000)
    loginSettings.setAuthPageEventListener(object : AuthPageEventListener() {
        override fun onEvent(element: Int, message: String) {
            LogUtils2.e("oneKeyLogin", "AuthPageEventListener:onEvent:ThreadName:" + Thread.currentThread().name)
            LogUtils2.e("oneKeyLogin", "AuthPageEventListener:onEvent：[" + element + "]" + "message=" + message)
            /*记录操作code*/
            lastEventCode.element = element

            // Any page event ends the loading that loginWithOneKey showed before the page opened.
            if (context is CommonBaseActivity) {
                context.hideLoading()
            } else if (context is BaseActivity) {
                context.dismissLoadingDialog()
            }

            // The caller receives the raw event code and message only after the code has been
            // recorded for onLoginVerifyResult.
            eventCallback.invoke(element, message)
        }
    })

    // Each result is handed, together with the shared lastEventCode, to onLoginVerifyResult.
    JVerificationInterface.loginAuth(context, loginSettings) { code: Int, message: String, operator: String?, json: JSONObject? ->
        onLoginVerifyResult(
            context,
            successCallback,
            loginType,
            lastEventCode,
            errorCallback,
            code,
            message,
            operator,
            json
        )
    }
}

/**
 * Routes a loginAuth result. Code 6000 finishes LoginSelectActivity when that is the context and
 * passes the token in message to successCallback. For loginType 81, only code 6002 after page
 * event 1 reaches errorCallback; any other failure, such as 6001, or 6002 with lastEventCode still
 * -1, opens LoginSelectActivity instead. Every other login type always gets errorCallback with
 * text from getErrorMessage.
 */
fun onLoginVerifyResult(
    context: Context,
    successCallback: (Int, String, String?) -> Unit,
    loginType: Int,
    lastEventCode: Ref.IntRef,
    errorCallback: (Int, String, String?) -> Unit,
    code: Int,
    message: String,
    operator: String?,
    json: JSONObject?
) {
    LogUtils2.e("oneKeyLogin", "VerifyListener:onResult:ThreadName:" + Thread.currentThread().name)
    /*成功时 message 为登录 token，不写入日志*/
    LogUtils2.e("oneKeyLogin", "VerifyListener:onResult:[" + code + "]" + "message=" + (if (code == 6000) "***" else message) + ", operator=" + operator)
    // Loading is hidden only for Activity contexts of the two base classes; loginWithOneKey shows
    // loading for no other context.
    if (context is Activity) {
        if (context is CommonBaseActivity) {
            context.hideLoading()
        } else if (context is BaseActivity) {
            context.dismissLoadingDialog()
        }
    }

    if (code == 6000) {
        if (!("buildingedu" == "bjteacher")) {
            // When login was started from LoginSelectActivity, that screen is finished before
            // successCallback runs.
            if (context is LoginSelectActivity) {
                context.finish()
            }
        }

        // message carries the login token here; openOneKeyLogin encodes it and sends it to the
        // backend.
        successCallback.invoke(code, message, operator)

    } else {
        if (loginType == 81) {
            // Example: the user triggers page event 1, then the SDK reports 6002, so the
            // translated cancel text goes to errorCallback.
            if (code == 6002 && lastEventCode.element == 1) {
                val _message = getErrorMessage(code, message)
                errorCallback.invoke(code, _message, operator)
            } else {
                /*强制*/
                LoginSelectActivity.start(context)
            }
        } else {
            val _message = getErrorMessage(code, message)
            errorCallback.invoke(code, _message, operator)
        }
    }
}

/**
 * @param action 指明，取消登录，登录页回退的操作
 * @param loginType 登陆类型，绑定业务，仅支持一键登录
 *
 **/
public fun loginWithOneKey(
    context: Context,
    action: Int,
    loginType: Int,
    successCallback: (Int, String, String?) -> Unit,
    errorCallback: (Int, String, String?) -> Unit,
    eventCallback: (Int, String) -> Unit
) {
    // Checked before anything else, with its own text under code 2016; no loading has been shown
    // yet, so nothing needs hiding.
    if (!JVerificationInterface.checkVerifyEnable(context)) {
        errorCallback.invoke(2016, "当前网络环境不支持一键登录认证!", "")
        return
    }
    // A non-Activity context, or an Activity whose application is not MyApplication, returns
    // without calling any callback.
    if (context is Activity) {
        val application = context.getApplication()
        if (application is MyApplication) {
            val stateCode = application.verifyState
            val isAuthActivity = context is CommonBaseActivity
            // The loading shown here is hidden by the page event listener, by onLoginVerifyResult,
            // or below when the re-check fails.
            if (isAuthActivity) {
                (context as CommonBaseActivity).showLoading()
            } else if (context is BaseActivity) {
                context.showLoadingDialog()
            }
            // For loginType 81, a failed re-check opens LoginSelectActivity without calling
            // errorCallback.
            if (loginType == 81) {
                /*检测环境?*/
                if (JVerificationInterface.checkVerifyEnable(context)) {
                    startLoginAuth(
                        context,
                        action,
                        loginType,
                        eventCallback,
                        successCallback,
                        errorCallback
                    )
                } else {
                    /*若不支持，或者网络关闭，则跳转登录页*/
                    if (isAuthActivity) {
                        (context as CommonBaseActivity).hideLoading()
                    } else if (context is BaseActivity) {
                        context.dismissLoadingDialog()
                    }

                    LoginSelectActivity.start(context)
                }
            } else {
                startLoginAuth(context, action, loginType, eventCallback, successCallback, errorCallback)
            }

        }
    }
}

/**
 * The default loginType is 81. On success it posts the encoded token with registration data and
 * lets OneKeyLoginObserver finish the login. On failure every code except 6002 shows the SDK text
 * as a toast, so a 6002 result stays silent. Page events are only logged.
 */
fun openOneKeyLogin(context: Context, action: Int, loginType: Int = 81) {
    /*登录*/
    loginWithOneKey(
        context, action, loginType,
        { code: Int, content: String, _: String? ->
            if (context is Activity) {
                // The global loading started here is dismissed by OneKeyLoginObserver, which is
                // created with LOADING_STYLE.NONE.
                CommonUtils.showLoading()


                // If no registration source is stored yet, one is recorded and read again; if it
                // is still null, every source field below is sent as null.
                var registrationSource = getRegistrationSource()
                if (registrationSource == null) {
                    recordAppRegistrationSource(context)
                    registrationSource = getRegistrationSource()
                }


                // The raw SDK token passes through TokenEncoder before it is sent with the fixed
                // app code and the source fields.
                val observable = RetrofitUtil.getInstance().applySchedulers(RetrofitUtil.getInstance().getApiService().oneKeyLogin(
                    UrlConfig.getInstance().getOneKeyLoginUrl(context),
                    TokenEncoder.encode(content),
                    "buildingedu",
                    registrationSource?.appType,
                    registrationSource?.sourceId,
                    registrationSource?.accessUrl,
                    registrationSource?.registType,
                    registrationSource?.systemType,
                    registrationSource?.resourcesId
                ))
                // Registers the subscription with the activity's requestTracker when the context
                // is a BaseActivity or MainActivity; other activities do not track it.
                observable
                    .doOnSubscribe { disposable: Disposable ->
                        if (context is BaseActivity) {
                            context.requestTracker.addDisposable(disposable)
                        } else if (context is MainActivity) {
                            context.requestTracker.addDisposable(disposable)
                        }
                    }
                    .subscribe(
                        OneKeyLoginObserver(
                            context,
                            BaseObserver.ERROR_MODEL.NONE,
                            BaseObserver.LOADING_STYLE.NONE
                        )
                    )

            }
        },

        { code, content, operator ->
            if (code != 6002 && code != 2016)
            /*其他错误code，不进行认证处理，不自动调起app，仅提示*/
                CommonUtils.showToast(context, content)
            else if (code == 2016)
            /*当前不支持运营商认证,不调起app，仅提示*/
                CommonUtils.showToast(context, content)
        }
    ) { code: Int, message: String ->
        val _error = "$code:$message"
        // Page events reach this callback only as a log line in the form code:message.
        LogUtils2.e("openOneKeyLogin", "eventCallback:$_error")
    }
}

/**
 * Sets the config on the SDK globally, so each call replaces the previous page style together with
 * its action handler.
 */
fun applyAuthUiConfig(context: Context, action: Int) {
    //            设置授权页面样式
    JVerificationInterface.setCustomUIWithConfig(buildAuthPageConfig(context, action), null)
}

/**
 * Uses GONE rather than INVISIBLE, so the view takes no layout space while one-key verification is
 * unavailable.
 */
fun updateVisibilityByVerify(view: View) {
    if (JVerificationInterface.checkVerifyEnable(view.context)) {
        view.visibility = View.VISIBLE
    } else {
        view.visibility = View.GONE
    }
}

/*
* 手机号码验证错误提示
* */
fun getErrorMessage(code: Int, content: String): String = when (code) {
    // Known SDK and service codes map to fixed Chinese text; any other code, for example 9999,
    // returns content unchanged.
    4001 -> "参数错误"
    4014 -> "功能被禁用"
    4018 -> "没有足够的余额"
    5000 -> "服务器未知错误"
    6006 -> "预取号结果超时，需要重新预取号"
    8000 -> "初始化成功"
    8004 -> "初始化失败"
    8005 -> "初始化超时"
    1000 -> "手机号验证一致"
    1001 -> "手机号验证不一致"
    1002 -> "登录失败"
    1003 -> "请重新登录"
    1004 -> "发起认证未开启"
    1005 -> "一键登录异常"
    1006 -> "同一号码自然日内认证消耗超过限制"
    1007 -> "app自然日认证消耗超过限制"
    // 1008 and 1009 share one message, the same text that 1005, 1011, 4031 and 6003 also return.
    1008,
    1009 -> "一键登录异常"
    1010 -> "同一号码连续两次提交认证间隔过短"
    1011 -> "一键登录异常"
    2000 -> "获取 token 成功"
    2001 -> "获取 token 失败"
    2002 -> "初始化失败"
    2003 -> "网络连接不通"
    2004 -> "服务注册失败"
    2005 -> "请求超时"
    2006 -> "获取应用配置失败"
    2007 -> "验证遇到代码异常"
    2008 -> "正在获取 token 中，稍后再试"
    2009 -> "正在认证中，稍后再试"
    2010 -> "未开启读取手机状态权限"
    2011 -> "获取配置时代码异常"
    2012 -> "获取 token 时代码异常"
    2013 -> "网络发生异常"
    2014 -> "请求 token 时发生内部错误"
    2016 -> "当前网络环境不支持认证"
    2017 -> "运营商配置错误"
    2018 -> "本地不支持的运营商"
    3000 -> "获取短信验证码成功"
    3001 -> "没有初始化"
    3002 -> "无效电话号码"
    3003 -> "前后两次请求少于设定时间"
    3004 -> "未知错误"
    4031 -> "一键登录异常"
    4032 -> "获取不到用户配置"
    4033 -> "不是一键登录用户"
    6000 -> "获取 loginToken 成功"
    6001 -> "获取 loginToken 失败"
    6002 -> "用户取消获取 loginToken"
    6003 -> "一键登录异常"
    6004 -> "正在登录中，稍后再试"
    7000 -> "sdk 预取号成功"
    7001 -> "sdk 预取号失败"
    7002 -> "正在预取号中，稍后再试"
    else -> content
}
