/*
 * Helpers for the account screens. They turn server status codes into Chinese messages for the
 * user, keep one registration source in memory, build the agreement tip text with clickable links,
 * choose which login or register screen to open, and run the steps after a login. After a login
 * succeeds, saveLoginAndEnter stores the id, account and token in the User singleton and then
 * calls fetchMemberInfoAndEnter. That function fetches member details, stores them, and then opens
 * MainActivity or passes the merchant request to MerchantListHandler. Several functions switch on
 * a product string or package id that is fixed inside the function, so in this code each such
 * switch always takes the same branch.
 */
@file:JvmName("LoginUtilsKt")

package com.zalvodex.guorentong.myapplication.mine.account

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.jiguang.share.android.api.AuthListener
import cn.jiguang.share.android.api.JShareInterface
import cn.jiguang.share.android.api.Platform
import cn.jiguang.share.android.model.BaseResponseInfo
import cn.jiguang.share.android.model.UserInfo
import cn.jiguang.share.wechat.Wechat
import cn.jiguang.verifysdk.api.JVerificationInterface
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity
import com.zalvodex.guorentong.myapplication.MainActivity
import com.zalvodex.guorentong.myapplication.MyApplication
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.AppInfo
import com.zalvodex.guorentong.myapplication.bean.AutoLoginBean
import com.zalvodex.guorentong.myapplication.bean.BaseBean
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.MemInfoResponseBean
import com.zalvodex.guorentong.myapplication.bean.MemInfoVo
import com.zalvodex.guorentong.myapplication.bean.RegistrationSourceBean
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.bean.WangYuanLoginInfoBean
import com.zalvodex.guorentong.myapplication.bean.WxUseInfo
import com.zalvodex.guorentong.myapplication.login.ThirdPlatformLoginActivity
import comment.ApiCallback
import api.HttpClientProvider
import callback.JsonResponseHandler
import request.AccountRequest
import org.apache.http.Header
import app.util.CommonUtils
import app.util.JsonParser
import app.util.LogUtils2
import app.util.UrlConfig
import app.util.EventBusUtils
import util.mutableLazy

/**
 * 账号状态码
 */
//登录成功
@JvmField val statusCodeZero = 0
//账号或密码错误
@JvmField val statusCodeOneThousand = 1000
//当前用户不可用
@JvmField val statusCodeOneThousandOne = 1001
//账号冻结
@JvmField val statusCodeOneThousandTwo = 1002
//密码连续输错
@JvmField val statusCodeOneThousandThree = 1003

/**
 * These error codes are shared by getLoginErrorMessage and getSmsErrorMessage. Codes 1000 to 1003
 * have the same values as the statusCode constants above. The same code can give different text
 * depending on which function is called and, for the SMS function, on its type argument.
 */
@JvmField val errorCodeZero = 0
//该手机号未注册
@JvmField val errorCode1000 = 1000
//当前用户不可用
@JvmField val errorCode1001 = 1001
//账户被冻结
@JvmField val errorCode1002 = 1002
//账户被冻结，并告知剩余次数
@JvmField val errorCode1003 = 1003
//该手机号已被注册
@JvmField val errorCode1004 = 1004
//该账户已实名认证，无法再次实名认证
@JvmField val errorCode1005 = 1005
//该身份证号已实名认证，不可再次认证
@JvmField val errorCode1006 = 1006
//该账户已绑定微信，无法再绑定
@JvmField val errorCode1007 = 1007
//该微信号已被绑定，无法再绑定
@JvmField val errorCode1008 = 1008

//保存注册来源
private var registrationSource: RegistrationSourceBean? = null

//登陆成功
@JvmField val messageLoginSuccess = "登录成功"

//账号或密码错误
@JvmField val messageAccountOrPasswordError = "账号或密码错误"

//当前用户不可用
@JvmField val messageUserUnavailable = "当前用户不可用"

//您的账号已被冻结，请15分钟后再登录
@JvmField val messageAccountFrozen = "您的账号已被冻结，请15分钟后再登录"

//该手机号未注册
@JvmField val messagePhoneNotRegistered = "该手机号未注册"

//当前用户不可用
@JvmField val messageSmsUserUnavailable = "当前用户不可用"

//请注意来电
@JvmField val messageWatchCall = "请注意来电"

//验证码已发送，30分钟内有效
@JvmField val messageCodeSent = "验证码已发送，30分钟内有效"

//您的账号已被冻结，请15分钟后再登录
@JvmField val messageSmsAccountFrozen = "您的账号已被冻结，请15分钟后再登录"

//该手机号已被注册
@JvmField val messagePhoneRegistered = "该手机号已被注册"

//该账户已实名认证，无法再次实名认证
@JvmField val messageAccountVerified = "该账户已实名认证，无法再次实名认证"

//该身份证号已实名认证，不可再次认证
@JvmField val messageIdCardVerified = "该身份证号已实名认证，不可再次认证"

//该账户已绑定微信，无法再绑定
@JvmField val messageAccountWechatBound = "该账户已绑定微信，无法再绑定"

//该微信号已被绑定，无法再绑定
@JvmField val messageWechatBound = "该微信号已被绑定，无法再绑定"

/*获取注册来源*/
fun getRegistrationSource(): RegistrationSourceBean? = registrationSource

/**
 * 获取登录错误信息
 * @param code 错误码
 * @param minutes 冻结分钟数
 * @param countTimes 剩余次数
 */
fun getLoginErrorMessage(code: Int?, minutes: Int?, countTimes: Int?): String? {
  // A null or unlisted code falls to the account-or-password text. That includes 1007 and 1008,
  // which only getSmsErrorMessage maps. So every branch returns a non-null string, even though the
  // return type allows null.
  return when (code) {
    errorCodeZero -> messageLoginSuccess //登录成功
    errorCode1000 -> messageAccountOrPasswordError //账号或密码错误
    errorCode1001 -> messageSmsUserUnavailable //当前用户不可用
    errorCode1002 -> messageSmsAccountFrozen //您的账号已被冻结，请15分钟后再登录
    // The text is built by string concatenation, so a null minutes or countTimes shows up as the
    // word null. For example, minutes 15 and countTimes 2 give a message saying the account
    // freezes for 15 minutes and 2 tries remain.
    errorCode1003 ->  //密码连续输错5次，账户将冻结若干分钟，并告知剩余次数
      "密码连续输错5次，账户将冻结" + minutes + "分钟，您还可以输入" + countTimes + "次"
    errorCode1004 -> messagePhoneRegistered //该手机号已被注册
    errorCode1005 -> messageAccountVerified //该账户已实名认证，无法再次实名认证
    errorCode1006 -> messageIdCardVerified //该身份证号已实名认证，不可再次认证
    else -> messageAccountOrPasswordError //账号或密码错误
  }
}

/**
 * 获取验证码相关接口的提示信息
 * @param type 业务类型，4、6、7 有单独的提示
 */
fun getSmsErrorMessage(
    code: Int? = -100,
    msg: String? = messageSmsUserUnavailable,
    callFlag: Int? = 0,
    type: Int = 5,
    minutes: Int? = -1,
    countTimes: Int? = -1
): String? {
  // Every branch below assigns returnMsg, so its initial null survives only where a branch sets it
  // to null on purpose.
  var returnMsg: String? = null
  // With all default arguments, code -100 matches no branch, so the result is msg, which defaults
  // to the user-unavailable text. A null msg also falls back to that text.
  when (code) {
    //登录成功 / 请注意来电 / 验证码已发送，30分钟内有效
    errorCodeZero -> returnMsg = if (type == 6) messageLoginSuccess else if (callFlag == 1) messageWatchCall else messageCodeSent
    errorCode1000 -> returnMsg = if (type == 4) {
      "该手机号未注册,无法找回密码"
    } else if (type == 6) {
      messageAccountOrPasswordError //账号或密码错误
    } else {
      messagePhoneNotRegistered //该手机号未注册
    }
    errorCode1001 -> returnMsg = messageSmsUserUnavailable //当前用户不可用
    errorCode1002 -> returnMsg = messageSmsAccountFrozen //您的账号已被冻结，请15分钟后再登录
    errorCode1003 -> {
      //密码连续输错5次，账户将冻结若干分钟，并告知剩余次数
      returnMsg = "密码连续输错5次，账户将冻结" + minutes + "分钟，您还可以输入" + countTimes + "次"
    }
    // Type 7 with code 1004 is the only case where this function returns null, so a caller passing
    // type 7 must handle a missing message.
    errorCode1004 -> if (type == 7) {
      returnMsg = null
    } else {
      returnMsg = messagePhoneRegistered//该手机号已被注册
    }
    errorCode1005 -> returnMsg = messageAccountVerified //该账户已实名认证，无法再次实名认证
    errorCode1006 -> returnMsg = messageIdCardVerified //该身份证号已实名认证，不可再次认证
    errorCode1007 -> returnMsg = messageAccountWechatBound //该账户已绑定微信，无法再绑定
    errorCode1008 -> returnMsg = messageWechatBound //该微信号已被绑定，无法再绑定
    // Codes 500 to 504 are send-limit and validity replies with fixed text. Only 504 depends on
    // type, and only type 4 gets the other wording.
    500 -> returnMsg = "验证码发送失败"
    501 -> returnMsg = "您1分钟内已获取过验证码，请1分钟后再获取"
    502, 503 -> returnMsg = "获取验证码超过上限，24小时后再试"
    504 -> returnMsg = if (type == 4) {
      "请输入有效的验证码"
    } else {
      "请输入有效验证码"
    }
    else ->
      //当前用户不可用
      returnMsg = if (msg == null) messageSmsUserUnavailable else msg
  }
  return returnMsg
}

//本地token不为空的时候，直接跳转主界面
fun redirectIfLoggedIn(context: Activity) {
  // Any non-empty stored token counts as logged in here, and nothing is sent to the server.
  // finish() removes the calling screen, so pressing back from MainActivity does not return to it.
  val token = User.getInstance().getUserToken(context)
  if (!TextUtils.isEmpty(token)) {
    val intent = Intent(context, MainActivity::class.java)
    context.startActivity(intent)
    context.finish()
  }
}

//保存注册来源
fun recordRegistrationSource(context: Context, data: Uri) {
  // Builds a link-based source with registType "1" from the query parameters of the incoming URI.
  // getQueryParameter returns null for a missing key, so sourceId and resourcesId can be null,
  // while an empty or missing systemType is stored as "0". The local variable shadows the
  // file-level one, and the result is stored only through setRegistrationSource.
  val registrationSource = RegistrationSourceBean()
  val systemType = data.getQueryParameter("systemType")
  registrationSource.accessUrl = data.toString()
  registrationSource.resourcesId = data.getQueryParameter("resourcesId")
  registrationSource.registType = "1"
  registrationSource.appType = CommonUtils.getAppName(context)
  registrationSource.sourceId = data.getQueryParameter("sourceId")
  registrationSource.resourcesId = data.getQueryParameter("resourcesId")
  registrationSource.systemType = if (TextUtils.isEmpty(systemType)) "0" else systemType
  setRegistrationSource(registrationSource)
}

//保存app注册来源
fun recordAppRegistrationSource(context: Context) {
  // An app-based source has registType "2" and only appType set. It replaces any link-based source
  // recorded earlier, because only one source is kept.
  val registrationSource = RegistrationSourceBean()
  registrationSource.registType = "2"
  registrationSource.appType = CommonUtils.getAppName(context)
  setRegistrationSource(registrationSource)
}

/* 收集隐私协议 */
fun setupSecretTips(context: Context, ll: LinearLayout, choose: Boolean, selectTipsBlock: (Boolean) -> Unit) {
  // The click listener below captures isSecretAgreement, so the variable keeps the agreement state
  // across taps. It starts from choose, and the caller learns each change only through
  // selectTipsBlock.
  var isSecretAgreement = choose
  val tvSecretTips = ll.findViewById<TextView>(com.zalvodex.guorentong.buildingedu.R.id.tvSecretTips)
  val ivSecretTips = ll.findViewById<ImageView>(R.id.ivSecretTips)
  val clIv = ll.findViewById<ConstraintLayout>(R.id.clIv)
  // 设置状态
  updateSecretIcon(isSecretAgreement, ivSecretTips)
  // 创建 SpannableStringBuilder 对象
  val spannableString = SpannableStringBuilder()
  // 添加文本到 SpannableStringBuilder 对象中
  val tvLoginTips = context.getString(R.string.login_tips)
  // The builder starts with exactly the login_tips text, so indexes found in tvLoginTips are the
  // same positions in the builder.
  spannableString.append(tvLoginTips)

  //临时context
  var tempContext: Context by mutableLazy { context }

  // 设置tv点击事件
  //隐私协议
  val privacyPolicy = object : ClickableSpan() {
    @SensorsDataInstrumented
    override fun onClick(widget: View) {
      // Both spans open Html5CurrencyActivity. They differ only in the string resource id put in
      // the Events extra: privacy_policy here and server_agreement in the service span.
      val intent = Intent(tempContext, Html5CurrencyActivity::class.java)
      intent.putExtra("Events", R.string.privacy_policy)
      tempContext?.startActivity(intent)
      SensorsDataAutoTrackHelper.trackViewOnClick(widget)
    }

    // Removing the underline leaves the ForegroundColorSpan color as the only visual sign of the
    // link.
    override fun updateDrawState(ds: TextPaint) {
      // 去掉下划线
      ds.isUnderlineText = false
    }
  }
  //服务协议
  val serviceProtocol = object : ClickableSpan() {
    @SensorsDataInstrumented
    override fun onClick(widget: View) {
      val intent = Intent(tempContext, Html5CurrencyActivity::class.java)
      intent.putExtra("Events", R.string.server_agreement)
      tempContext?.startActivity(intent)
      SensorsDataAutoTrackHelper.trackViewOnClick(widget)
    }

    override fun updateDrawState(ds: TextPaint) {
      // 去掉下划线
      ds.isUnderlineText = false
    }
  }
  val secretPolicy = context.getString(R.string.secret_policy)
  // indexOf returns -1 when the phrase is missing from login_tips, and then no link or color is
  // added for it. The span always covers six characters from the match, whatever the phrase
  // length. For example, a match at index 10 makes characters 10 to 15 clickable.
  var start = tvLoginTips.indexOf(secretPolicy)
  if (start >= 0) {
    var end = start + 6
    //添加点击事件
    spannableString.setSpan(privacyPolicy, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    tvSecretTips.text = spannableString
    //设置字体颜色
    spannableString.setSpan(
        ForegroundColorSpan(context.resources.getColor(R.color.color_3e7efe)),
        start, end,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    //开始响应点击事件
    tvSecretTips.movementMethod = LinkMovementMethod.getInstance()
  }
  val serviceProtocolTips = context.getString(R.string.service_protocol)
  // The same start variable is reused. A missing service phrase skips this block without affecting
  // the privacy link already set.
  start = tvLoginTips.indexOf(serviceProtocolTips)
  if (start >= 0) {
    var end = start + 6
    //添加点击事件
    spannableString.setSpan(serviceProtocol, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    tvSecretTips.text = spannableString
    //设置字体颜色
    spannableString.setSpan(
        ForegroundColorSpan(context.resources.getColor(R.color.color_3e7efe)),
        start, end,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    //开始响应点击事件
    tvSecretTips.movementMethod = LinkMovementMethod.getInstance()
  }
  // This runs even when neither phrase was found, so the plain tip text is always shown. When
  // spans were added, it sets the builder again after all of them are in place.
  tvSecretTips.text = spannableString
  // A tap on the icon area flips the state and reports the new value to the caller before
  // redrawing the icon. The next tap flips it back.
  clIv.setOnClickListener {
    isSecretAgreement = !isSecretAgreement
    selectTipsBlock(isSecretAgreement)
    // 点击后更新状态
    updateSecretIcon(isSecretAgreement, ivSecretTips)
    SensorsDataAutoTrackHelper.trackViewOnClick(it)
  }
}

/* 更新隐私协议图标 */
private fun updateSecretIcon(isSecretAgreement: Boolean, ivSecretTips: ImageView) {
  if (isSecretAgreement) {
    ivSecretTips.setImageResource(R.drawable.ic_login_right)
  } else {
    ivSecretTips.setImageResource(R.drawable.ic_train_experience_unselect)
  }
}

/**
 * Replaces the single stored source. getRegistrationSource returns this object until it is
 * replaced again, and the shown code keeps it only in this file's variable.
 */
fun setRegistrationSource(registrationSourceBean: RegistrationSourceBean) {
  registrationSource = registrationSourceBean
}

/**
 * Returns a new bitmap with the same width and twice the height, with bit drawn at the top and
 * again directly below it. For example, a 100x40 source gives a 100x80 result. RGB_565 has no
 * alpha channel, so any transparency in bit is lost.
 */
fun createDoubledBitmap(bit: Bitmap, color: Int): Bitmap {
  val surfaceHeight = bit.height
  val doubledBitmap = Bitmap.createBitmap(bit.width, bit.height + surfaceHeight, Bitmap.Config.RGB_565)
  val canvas = Canvas(doubledBitmap)
  canvas.drawBitmap(bit, 0f, 0f, null)
  canvas.drawBitmap(bit, 0f, bit.height.toFloat(), null)
  return doubledBitmap
}

/**
 * 根据产品设置第三方登录相关控件的显示
 */
fun setupThirdLoginViews(llThirdLoginBtn: View, clOneKeyAndWeChat: View, ivOneKeyLogin: View, ivWechat: View, clThird: View) {
  // installBuilding is fixed to "buildingedu", so the first branch runs: the third-party row, the
  // one-key and WeChat icons are shown, and clThird is hidden. In the parentsnetschool and
  // studyhome branch, ivOneKeyLogin and ivWechat keep their current visibility because their
  // container is hidden.
  val installBuilding = "buildingedu"
  if (installBuilding == "teach"
      || installBuilding == "minzheng"
      || installBuilding == "buildingedu"
      || installBuilding == "partybuilding"
      || installBuilding == "teachcommune") {
    llThirdLoginBtn.visibility = View.VISIBLE
    clOneKeyAndWeChat.visibility = View.VISIBLE
    ivOneKeyLogin.visibility = View.VISIBLE
    ivWechat.visibility = View.VISIBLE
    clThird.visibility = View.GONE
  } else if (installBuilding == "bbmg"
      || installBuilding == "eduparty"
      || installBuilding == "nce") {
    llThirdLoginBtn.visibility = View.VISIBLE
    clOneKeyAndWeChat.visibility = View.VISIBLE
    ivOneKeyLogin.visibility = View.VISIBLE
    ivWechat.visibility = View.GONE
    clThird.visibility = View.GONE
  } else if (installBuilding == "parentsnetschool" || installBuilding == "studyhome") {
    llThirdLoginBtn.visibility = View.GONE
    clOneKeyAndWeChat.visibility = View.GONE
    clThird.visibility = View.GONE
  } else if (installBuilding == "bjteacher") {
    llThirdLoginBtn.visibility = View.VISIBLE
    clOneKeyAndWeChat.visibility = View.VISIBLE
    ivOneKeyLogin.visibility = View.VISIBLE
    ivWechat.visibility = View.GONE
    clThird.visibility = View.GONE
  } else if (CommonUtils.isEmpty("")) {
    llThirdLoginBtn.visibility = View.VISIBLE
    if (installBuilding == "parentsnetschool") {
      llThirdLoginBtn.visibility = View.GONE
    } else {
      llThirdLoginBtn.visibility = View.VISIBLE
    }
  } else {
    llThirdLoginBtn.visibility = View.GONE
  }
}

/**
 * 启动第三方平台登录
 */
fun launchLoginActivity(context: Context, tvProtocol: Boolean) {
  //未同意用户隐私协议时给出提示并返回
  if (checkProtocolAccepted(context, tvProtocol)) return
  // If the external app is installed, a versionCode below 16 goes to ThirdPlatformLoginActivity
  // with showVersionCodeFlag 1 and that version. Any newer version gets an explicit intent to the
  // app's login screen, carrying this app's package name and app name.
  if (CommonUtils.isCommuneAppInstalled(context)) {
    val appInfo: AppInfo = CommonUtils.getAppInfo(context, "com.nd.hy.android.edu.study.commune")
    if (appInfo.versionCode < 16) {
      val intent = Intent(context, ThirdPlatformLoginActivity::class.java)
      intent.putExtra("thirdVersionCode", appInfo.versionCode)
      intent.putExtra("showVersionCodeFlag", 1)
      context.startActivity(intent)
    } else {
      try {
        val intent = Intent()
        //本地应用包名
        intent.putExtra("packageName", context.packageName)
        intent.putExtra("appName", CommonUtils.getAppName(context))
        // 填写被访问的包名，和被访问的Activity名称
        intent.component =
          ComponentName("com.nd.hy.android.edu.study.commune", "com.nd.hy.android.edu.study.commune.view.login.LoginActivity")
        //启动对方应用的登录页
        context.startActivity(intent)
      } catch (e: Exception) {
        // startActivity throws, for example ActivityNotFoundException, when the named component
        // cannot be started. The catch then falls back to the same in-app screen and extras used
        // for old versions.
        e.printStackTrace()
        val intent = Intent(context, ThirdPlatformLoginActivity::class.java)
        intent.putExtra("thirdVersionCode", appInfo.versionCode)
        intent.putExtra("showVersionCodeFlag", 1)
        context.startActivity(intent)
      }

    }
  } else {
    // If the app is not installed, flag 0 is passed and no thirdVersionCode extra is set.
    val intent = Intent(context, ThirdPlatformLoginActivity::class.java)
    intent.putExtra("showVersionCodeFlag", 0)
    context.startActivity(intent)
  }
}

/* 根据WangYuanLoginInfoBean中的thirdLoginFlag决定是否第三方登录 */
fun handleThirdLogin(context: Activity, data: WangYuanLoginInfoBean, barXIndexSource: String?) {
  // Nothing happens when barXIndexSource is empty as CommonUtils.isEmpty judges it. Otherwise only
  // thirdLoginFlag 1 starts the third-party login, passing the bean's fields through unchanged.
  if (CommonUtils.isEmpty(barXIndexSource)) return
  if (data.thirdLoginFlag == 1) {
    loginWithThirdPlatform(context, data.p, data.ak, data.ct, data.r, data.type, data.accessToken)
  }
}

/**
 * 微信授权获取用户信息
 */
fun authorizeWechat(
    context: Context,
    completeCallback: (platform: Platform?, action: Int, baseResponseInfo: BaseResponseInfo?, openId: String) -> Unit,
    cancelCallback: (platform: Platform?, action: Int) -> Unit,
    errorCallback: (
        platform: Platform?,
        action: Int,
        errorCode: Int,
        error: Throwable?) -> Unit
) {
  // The installed check only shows a toast and does not return. getUserInfo is still called, and
  // its result arrives through exactly one of the three listener callbacks.
  val msgApi = WXAPIFactory.createWXAPI(context, "WECHAT_APP_ID")
  if (!msgApi.isWXAppInstalled) {
    CommonUtils.showToast(context,
        context.getString(
            R.string.no_install_wechat
        ))
  }
  JShareInterface.getUserInfo(
      Wechat.Name,
      object : AuthListener {
        override fun onComplete(
            platform: Platform?,
            action: Int,
            baseResponseInfo: BaseResponseInfo?
        ) {
          // The openId passed on is the unionid parsed from originData. It is an empty string when
          // the response is not a UserInfo or unionid is null, so callers must treat an empty
          // value as missing.
          val openId: String = if (baseResponseInfo is UserInfo) {
            val userInfo = baseResponseInfo
            userInfo.openid
            val wxUseInfo = JsonParser.fromJson(
                userInfo.originData, WxUseInfo::class.java
            )
            wxUseInfo.unionid ?: ""
          } else {
            ""
          }
          // The caller's callback runs first. The stored WeChat authorization is removed
          // afterwards, so each later call goes through authorization again.
          completeCallback(platform, action, baseResponseInfo, openId)
          //授权成功后取消授权
          JShareInterface.removeAuthorize(Wechat.Name, null)
        }

        override fun onError(platform: Platform?, action: Int, errorCode: Int, error: Throwable?) {
          LogUtils2.e("MobileLoginActivity", "onError:$platform,action:$action,errorCode:$errorCode,error:$error")
          errorCallback(platform, action, errorCode, error)
        }

        override fun onCancel(platform: Platform?, action: Int) {
          LogUtils2.e("MobileLoginActivity", "onCancel:$platform,action:$action")
          cancelCallback(platform, action)
        }
      })
}

/**
 * 检查是否同意协议，未同意时提示并返回true
 */
fun checkProtocolAccepted(context: Context, tvProtocol: Boolean): Boolean {
  // true means stop: launchLoginActivity returns as soon as this reports that the agreement was
  // not accepted, after the reminder toast.
  if (!tvProtocol) {
    CommonUtils.showToast(context, context.getString(
            R.string.remind_user_read_protocol
        ))
    return true
  }
  return false
}

/**
 * 启动注册选项界面
 */
fun launchRegisterOption(context: Context) {
  // installBuilding is fixed, so the first branch runs. When one-key verification is unavailable,
  // ActiveUserAccountActivity starts with the same arguments as the other products. Otherwise
  // openOneKeyLogin gets 1, while launchLoginOption passes 2 to the same call.
  val installBuilding = "buildingedu"
  if (installBuilding == "teach"
      || installBuilding == "minzheng"
      || installBuilding == "buildingedu"
      || installBuilding == "partybuilding"
      || installBuilding == "teachcommune"
      || installBuilding == "bbmg"
      || installBuilding == "eduparty"
      || installBuilding == "nce") {
    //判断是否可以进行一键登录
    if (!JVerificationInterface.checkVerifyEnable(context)) {
      //进行手机号登录相关的处理
      ActiveUserAccountActivity.start(context, false, 0, null, 1)
    } else {
      //启动一键登录的授权页
      openOneKeyLogin(context, 1)
    }
  } else if (installBuilding == "parentsnetschool"
      || installBuilding == "studyhome"
      || installBuilding == "bjteacher"
      ) {
    ActiveUserAccountActivity.start(context, false, 0, null, 1)
  }
}

/**
 * 启动登录选项界面
 */
fun launchLoginOption(context: Context) {
  // This mirrors launchRegisterOption, but the fallback is LoginSelectActivity with one-key
  // enabled and the one-key call gets 2.
  val installBuilding = "buildingedu"
  if (installBuilding == "teach"
      || installBuilding == "minzheng"
      || installBuilding == "buildingedu"
      || installBuilding == "partybuilding"
      || installBuilding == "teachcommune"
      || installBuilding == "bbmg"
      || installBuilding == "eduparty"
      || installBuilding == "nce") {
    //判断是否可以进行一键登录
    if (!JVerificationInterface.checkVerifyEnable(context)) {
      //进行手机号登录相关的处理
      LoginSelectActivity.startWithOneKey(context, true)
    } else {
      //启动一键登录的授权页
      openOneKeyLogin(context, 2)
    }
  } else if (installBuilding == "parentsnetschool" || installBuilding == "studyhome" || installBuilding == "bjteacher") {
    LoginSelectActivity.startWithOneKey(context, true)
  }
}

/**
 * 登录逻辑
 * @param context 活动
 * @param userId 用户ID
 * @param account 账号
 * @param token 令牌
 * @param flag 登录标志
 */
fun saveLoginAndEnter(context: Activity, userId: Long?, account: String?, token: String?, flag: Int = 1) {
  // The id, account and token are stored before the member-info request starts.
  // java.lang.String.valueOf turns a null userId into the text "null". flag is passed through as
  // loginFlag.
  val user = User.getInstance()
  user.storeID(context, java.lang.String.valueOf(userId))
  user.storeAccount(context, account)
  user.token = token
  user.storeUserToken(context, token)
  fetchMemberInfoAndEnter(context, userId, account, token, flag)
}

/**
 * Returns false only for 1100, 1101, 1102 and 1103, and true for every other code. Of those four,
 * handleLoginErrorCode shows a message only for 1102 and 1103.
 */
fun isNotAuthRejected(code: Int): Boolean {
  return when (code) {
    1100, 1101, 1102, 1103 -> false
    else -> true
  }
}

/**
 * 获取user基本信息，并统一进入到应用
 * @param context 活动
 * @param userId 用户ID
 * @param account 账号
 * @param token 令牌
 * @param loginFlag 登录标志
 */
fun fetchMemberInfoAndEnter(context: Activity, userId: Long?, account: String?, token: String?, loginFlag: Int = 1) {
  // applicationId is fixed, so the else branches in both callbacks are the ones that run.
  val applicationId = "com.zalvodex.guorentong.buildingedu"
  val httpClient = HttpClientProvider.getInstance(context.application).getClient()
  val url = UrlConfig.getInstance().getMemberInfoUrl(context)
  httpClient.get(url, object : JsonResponseHandler() {
    // Both failure branches do the same thing, so a failed request behaves the same for every
    // applicationId.
    override fun onFailure(statusCode: Int, headers: Array<Header>?, responseBody: ByteArray?, error: Throwable?) {
      CommonUtils.dismissLoading()
      //获取基本人员信息接口失败，还让用户进入应用
      when (applicationId) {
        "com.zalvodex.guorentong.studyhome", "com.zalvodex.guorentong.bjteacher" -> {
          val intent = Intent(context, MainActivity::class.java)
          context.startActivity(intent)
          context.finish()
        }
        else -> {
          val intent = Intent(context, MainActivity::class.java)
          context.startActivity(intent)
          context.finish()
        }
      }
    }

    override fun onSuccess(statusCode: Int, headers: Array<Header>?, responseBody: ByteArray) {
      // String(ByteArray) decodes with the platform default charset, which is UTF-8 on Android.
      val responseString = String(responseBody)
      CommonUtils.dismissLoading()
      val detailResponse = JsonParser.fromJson(responseString, MemInfoResponseBean::class.java)
      val memInfoVo: MemInfoVo? = detailResponse?.data?.memInfoVo
      // When parsing yields no memInfoVo, only the loading indicator is dismissed. No screen
      // starts and nothing is stored.
      if (memInfoVo != null) {
        val logoImage = memInfoVo.logoImage
        val userName = memInfoVo.name
        val nickname = memInfoVo.nickname
        val realName = memInfoVo.realName
        val mobile = memInfoVo.mobile
        var activeState = memInfoVo.activeState
        var mobileState = memInfoVo.mobileState
        var attestState = memInfoVo.attestState
        val idCard = memInfoVo.idCard
        // Null activeState and attestState become 0 and an empty mobileState becomes "0" before
        // storing. For example, a null activeState with mobileState "" is stored as 0 and "0".
        activeState = if (activeState == null) 0 else activeState
        attestState = if (attestState == null) 0 else attestState
        mobileState = if (CommonUtils.isEmpty(mobileState)) "0" else mobileState
        User.getInstance().storeUserDetail(context, logoImage, userName, nickname, realName, mobile, activeState, mobileState, attestState, idCard)
        when (applicationId) {
          "com.zalvodex.guorentong.studyhome" -> {
            //获取商家列表
            val urlMerchant = UrlConfig.getInstance().getMerchantManagerUrl(context)
            httpClient.get(urlMerchant, MerchantListHandler(context))
          }
          "com.zalvodex.guorentong.bjteacher" -> {
            context.startActivity(Intent(context, MainActivity::class.java))
            context.finish()
          }
          else -> {
            val myApplication: MyApplication = context.application as MyApplication
            // Only this path leaves the current activity open. The bjteacher branch and the
            // non-null loginOption branch finish it.
            if (myApplication.loginOption == null) {
              HttpClientProvider.getInstance(context).getClient()
              EventBusUtils.postEvent(EventMessage<Any>(35))
              if (loginFlag == 2) {
                //启动应用首页，并关闭一键登录授权页
                context.startActivity(Intent(context, MainActivity::class.java))
                JVerificationInterface.dismissLoginAuthActivity()
              } else {
                //启动应用首页
                context.startActivity(Intent(context, MainActivity::class.java))
              }
            } else {
              context.startActivity(Intent(context, MainActivity::class.java))
              context.finish()
            }
          }
        }

      }
    }

  })

}

/**
 * On success this stores only the token, while saveLoginAndEnter also stores the id and account
 * and fetches member info. A reply whose isSuccess is false does nothing. Exceptions in either
 * callback are caught and printed.
 */
fun loginWithThirdPlatform(context: Activity, p: String, ak: String, ct: Long, r: Long, thirdType: String, accessToken: String) {
  val tag: String = "passwordLogin"
  AccountRequest.getInstance().thirdPartyLogin(
      context,
      p,
      ak,
      ct,
      r,
      thirdType,
      accessToken,
      object : ApiCallback {
        override fun onSuccess(i: Int, headers: Array<Header>, response: ByteArray) {
          try {
            // Returns early once the activity is finishing or destroyed, so no screen is started
            // from an activity that is going away. The failure callback uses the same guard.
            if (context.isFinishing || context.isDestroyed) {
              return
            }
            val responseText = String(response, Charsets.UTF_8)
            LogUtils2.e(tag, "onSuccess")
            val loginBean = JsonParser.fromJson(responseText, AutoLoginBean::class.java)
            if (loginBean.isSuccess) {
              User.getInstance().token = loginBean.data.token
              User.getInstance().storeUserToken(context, loginBean.data.token)
              val intent = Intent(context, MainActivity::class.java)
              context.startActivity(intent)
              context.finish()
            }
          } catch (ex: Exception) {
            ex.printStackTrace()
          }
        }

        override fun onFailure(i: Int, header: Array<Header>, bytes: ByteArray, throwable: Throwable) {
          try {
            if (context.isFinishing || context.isDestroyed) {
              return
            }
            // The failure body is decoded as UTF-8 and parsed as BaseBean, and its message is
            // shown as a toast.
            val response = String(bytes, Charsets.UTF_8)
            val baseBean = JsonParser.fromJson(
                response, BaseBean::class
                    .java
            )
            val message = baseBean.message
            CommonUtils.showToast(context, message)
          } catch (ex: Exception) {
            ex.printStackTrace()
          }
        }
      })
}

/**
 * 处理登录错误码，清除本地token
 * @param context 活动
 * @param errorCode 错误码
 */
fun handleLoginErrorCode(context: Activity, errorCode: Int) {
  // Every code clears the stored token. Only 1102 and 1103 also show a toast, with the
  // expired-login and invalid-login texts respectively.
  when (errorCode) {
    //登录已过期
    1102 -> {
      User.getInstance().clearUserToken(context)
      val message = context.getString(R.string.my_login_outdate)
      CommonUtils.showToast(context, message)
    }

    //登录信息无效
    1103 -> {
      User.getInstance().clearUserToken(context)
      val rem = context.getString(R.string.my_login_invalid)
      CommonUtils.showToast(context, rem)
    }

    else -> {
      User.getInstance().clearUserToken(context)
      return
    }
  }
}
