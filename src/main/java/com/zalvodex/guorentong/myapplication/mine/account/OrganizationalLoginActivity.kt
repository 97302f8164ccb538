/*
 * Runs the organization-user login screen: account code, job ID and password fields, plus a
 * captcha that appears after certain error codes. Three view models drive the flow. The
 * organizational one sends the login and reports the result, error code and captcha message. The
 * WeChat one covers third-party login. The key one fetches a captcha key, and the image for that
 * key is then downloaded on a worker thread. The fields agreementChecked, loginErrorCode and
 * verificationKey carry state between these callbacks. A successful result is routed to entering
 * the app, first-login password setup or account activation.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import security.PasswordEncryptor
import app.util.CommonUtils
import app.util.LogUtils2
import app.util.UrlConfig
import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.MobileLoginResponseData
import com.zalvodex.guorentong.myapplication.bean.OrganizationalLoginResponseBean
import com.zalvodex.guorentong.myapplication.bean.ThirdParams
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.bean.VerificationCodeGetKeyBean
import com.zalvodex.guorentong.myapplication.bean.WeChatLoginResponseBean
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.OrganizationalLoginViewModel
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.VerificationCodeGetKeyViewModel
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.WechatLoginViewModel
import com.zalvodex.guorentong.myapplication.util.bindPasswordToggle
import com.zalvodex.guorentong.myapplication.util.lastClickTime
import com.zalvodex.guorentong.myapplication.util.bindClearIcon
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.android.synthetic.main.activity_organizational_login.*

/**
 * 组织用户登录页
 */
class OrganizationalLoginActivity : CommonBaseActivity() {

    // Mirrors the agreement checkbox; setupSecretTips writes it back through its callback, and
    // password and WeChat login both read it before sending anything.
    private var agreementChecked: Boolean = false
    // Last error code reported by the login view model; updateConfirmButtonState reads it to
    // decide whether the captcha field is also required.
    private var loginErrorCode: Int = 0
    // Read from the launch intent in initData and passed on to ActiveUserAccountActivity, so a
    // binding or third-party context survives the activation step.
    private var bindAccountFlag: Boolean = false
    private var thirdParty: Int = 1
    private var unionId: String = ""
    // Key of the captcha image currently shown; it is replaced each time a new key loads and is
    // sent with the login so the server can match the typed code.
    private var verificationKey: String = ""

    //登录类型 默认2
    private var loginType: Int = 2

    // Each view model is created lazily on first use and scoped to this activity, so the observers
    // in initData and the click handlers share one instance.
    private val mOrganizationalLoginViewModel: OrganizationalLoginViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(OrganizationalLoginViewModel::class.java)
    }

    private val mWechatLoginViewModel: WechatLoginViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(WechatLoginViewModel::class.java)
    }

    private val mVerificationCodeGetKeyViewModel: VerificationCodeGetKeyViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(VerificationCodeGetKeyViewModel::class.java)
    }

    companion object LoginLauncher {
        /**
         * Puts unionId, thirdParty and bindAccountFlag into the intent. Because this always sets
         * thirdParty (default 0), the fallback of 1 in initData applies only when the screen is
         * launched some other way.
         */
        fun start(
            context: Context,
            bindAccountFlag: Boolean = false,
            needClearTop: Boolean = false,
            thirdParty: Int = 0,
            unionid: String = "",
        ) {
            val intent = Intent(context, OrganizationalLoginActivity::class.java).apply {
                putExtra("unionId", unionid)
                putExtra("thirdParty", thirdParty)
                putExtra("bindAccountFlag", bindAccountFlag)
                // Assigning flags replaces any flags already on the intent rather than adding to
                // them.
                if (needClearTop) {
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                }
            }

            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_organizational_login)
    }

    // Runs each time the screen becomes visible: the agreement row is rebuilt with the current
    // agreementChecked value, the button state is recomputed, and focus plus the soft keyboard go
    // to the account field.
    override fun onStart() {
        super.onStart()

        setupSecretTips(this, llSecretTips, agreementChecked) { isAgree ->
            agreementChecked = isAgree
        }

        updateConfirmButtonState()

        etCode.isFocusable = true
        etCode.isFocusableInTouchMode = true
        etCode.requestFocus()
        CommonUtils.showSoftInput(
            etCode, true, this
        )

        // Resets the button and spinner so the button is shown again when the screen returns,
        // whatever loading state it was left in.
        btnConfirm.visibility = View.VISIBLE
        pbLoadingConfirm.visibility = View.GONE


    }

    // Empties all four inputs each time the screen leaves view, so no typed credentials remain
    // when the user comes back; the WeChat view model is also released here.
    override fun onStop() {
        super.onStop()

        etCode.text = null
        etJobID.text = null
        etPassword.text = null
        etVerificationCode.text = null
        mWechatLoginViewModel.release()
    }

    override fun initListener() {
        // One shared callback: any change in any of the four fields re-runs the enable check on
        // the login button.
        val textListener = { updateConfirmButtonState() }

        //输入框一键清除，内容变化时刷新登录按钮状态
        etCode.bindClearIcon(ivetCodeClear, listener = textListener)
        etJobID.bindClearIcon(ivetJobIDClear, listener = textListener)
        etPassword.bindClearIcon(ivClearPassword, listener = textListener)
        etVerificationCode.bindClearIcon(ivClearVerificationCode, listener = textListener)

        //密码可见开关
        etPassword.bindPasswordToggle(ivPwdSwitch)

        //登录身份切换（800ms 内重复点击忽略，下同）
        tvLoginSelect.setOnClickListener {
            // Debounce used by every button below: a click runs only if more than 800 ms have
            // passed since that view's last accepted click. For example, clicks at 1000 and 1500
            // ms give 500, so the second is ignored, while a third at 1900 ms gives 900 and runs.
            val currentTimeMillis = System.currentTimeMillis()
            // Checkable views skip the time check and always run their handler.
            if (currentTimeMillis - it.lastClickTime > 800L || it is Checkable) {
                it.lastClickTime = currentTimeMillis
                onLoginSelectClick()
            }
        }
        //立即报名
        tvSignInAccount.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - it.lastClickTime > 800L || it is Checkable) {
                it.lastClickTime = currentTimeMillis
                onSignInAccountClick()
            }
        }
        //忘记密码
        tvForgetPassword.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - it.lastClickTime > 800L || it is Checkable) {
                it.lastClickTime = currentTimeMillis
                onForgetPasswordClick()
            }
        }
        //登录
        btnConfirm.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - it.lastClickTime > 800L || it is Checkable) {
                it.lastClickTime = currentTimeMillis
                onPasswordLoginClick()
            }
        }
        //微信开始登录
        ivWechat.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - it.lastClickTime > 800L || it is Checkable) {
                it.lastClickTime = currentTimeMillis
                onWechatClick()
            }
        }
        //一键登录
        ivOneKeyLogin.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - it.lastClickTime > 800L || it is Checkable) {
                it.lastClickTime = currentTimeMillis
                onOneKeyLoginClick()
            }
        }
        //点击重新获取验证码
        imgVerification.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - it.lastClickTime > 800L || it is Checkable) {
                it.lastClickTime = currentTimeMillis
                onCaptchaRefreshClick()
            }
        }

    }

    // Reads the launch extras, then subscribes to every view model output; each handler below is
    // driven only by these observers.
    override fun initData() {
        bindAccountFlag = intent.getBooleanExtra("bindAccountFlag", false)
        unionId = intent.getStringExtra("unionId") ?: ""
        thirdParty = intent.getIntExtra("thirdParty", 1)

        mWechatLoginViewModel.getUiState().bind(this, this)
        mWechatLoginViewModel.loginResult.observe(this) { onWechatLoginResponse(it) }
        mWechatLoginViewModel.thirdParams.observe(this) { onThirdPartyParams(it) }

        mOrganizationalLoginViewModel.getUiState().bind(this, this)
        // An error code can reveal the captcha row; a captcha message triggers a toast and a new
        // captcha; the full result decides where the user goes next.
        mOrganizationalLoginViewModel.getErrorCode.observe(this) { onLoginErrorCodeChanged(it) }
        mOrganizationalLoginViewModel.getMessage.observe(this) { onCaptchaErrorMessage(it) }
        mOrganizationalLoginViewModel.result.observe(this) { onLoginResponse(it) }

        mVerificationCodeGetKeyViewModel.verificationCodeGetKey.observe(this) { onVerificationCodeLoaded(it) }
        // Messages from the key request are observed with an empty body, so they are not shown.
        mVerificationCodeGetKeyViewModel.message.observe(this) { }
    }

    // Sets up a title bar whose "帮助" action opens the help page, arranges the third-party login
    // buttons, and requests the first captcha key so an image is ready if the captcha row appears.
    override fun initView() {
        initTitleBar(
            null,
            rightText = "帮助",
            rightTextColor = this@OrganizationalLoginActivity.resources.getColor(R.color.color_666666),
            rightTextSize = this@OrganizationalLoginActivity.resources.getDimension(R.dimen.sp_14),
        ) {
            this@OrganizationalLoginActivity.startActivity(
                Intent(this@OrganizationalLoginActivity, Html5CurrencyActivity::class.java).apply {
                    putExtra("Events", R.string.common_question)
                })
        }

        setStatusBarDarkMode(false)

        initStatusBar()
        setupThirdLoginViews(
            llThirdLoginBtn,
            clOneKeyAndWeChat,
            ivOneKeyLogin,
            ivWechat,
            clThird
        )


        mVerificationCodeGetKeyViewModel.requestVerificationCodeKey(UrlConfig.getInstance().getVerificationCodeKeyUrl(this))//获取初始化验证码


    }

    // While a request runs, the spinner takes the login button's place, so the button cannot be
    // pressed again.
    override fun showLoading() {
        btnConfirm.visibility = View.GONE
        pbLoadingConfirm.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        super.hideLoading()
        btnConfirm.visibility = View.VISIBLE
        pbLoadingConfirm.visibility = View.GONE
    }


    private fun onLoginSelectClick() {
        LoginSelectActivity.start(this)
    }

    private fun onSignInAccountClick() {
        ActiveUserAccountActivity.start(
            this,
            bindAccountFlag,
            0,
            null,
            1,
            null,
            null,
            1,
            ""
        )
    }

    private fun onForgetPasswordClick() {
        RetrievePasswordActivity.start(this)
    }

    // Hides the keyboard first. A true result from checkProtocolAccepted ends the click here,
    // before any field is read or any request is sent.
    private fun onPasswordLoginClick() {
        CommonUtils.showSoftInput(etPassword, false, this)

        if (checkProtocolAccepted(this, agreementChecked)) {
            return
        }

        etPassword.isFocusable = true
        etPassword.isFocusableInTouchMode = true
        etPassword.requestFocus()
        etPassword.requestFocusFromTouch()

        val id = etCode.text.toString()
        val idPost = etJobID.text.toString()
        val password = etPassword.text.toString()
        val verificationCode = etVerificationCode.text.toString()


        // The raw password is not sent; PasswordEncryptor.md5 output goes to the view model
        // together with the typed captcha and the current verificationKey.
        val encryptedPassword = PasswordEncryptor.md5(password)
        val requestUrl = UrlConfig.getInstance().getOrgLoginUrl(this)
        mOrganizationalLoginViewModel.requestOrganizationalLogin(
            id,
            idPost,
            encryptedPassword,
            verificationCode,
            verificationKey,
            "YOUR_APP_ID",
            requestUrl

        )
    }

    // Closes this screen and hands over to LoginAccountActivity through startNeedEndCurrent.
    private fun onOneKeyLoginClick() {
        this.finish()
        LoginAccountActivity.startNeedEndCurrent(this)
    }

    // Passes agreementChecked so the WeChat view model can decide whether to go on.
    private fun onWechatClick() {
        mWechatLoginViewModel.wechatThirdLogin(this, agreementChecked)
    }

    private fun onCaptchaRefreshClick() {
        mVerificationCodeGetKeyViewModel.requestVerificationCodeKey(UrlConfig.getInstance().getVerificationCodeKeyUrl(this))
    }

    // A null response is ignored; otherwise the user id, account and token from WeChat login go
    // straight to saveLoginAndEnter.
    private fun onWechatLoginResponse(responseBean: WeChatLoginResponseBean?) {
        responseBean ?: return
        val data = responseBean.data
        saveLoginAndEnter(
            this,
            data.userId,
            data.account,
            data.token
        )
    }

    // Emitted when the third-party account still needs binding: opens WechatBindAccountActivity
    // with the union id, name and avatar URL.
    private fun onThirdPartyParams(thirdParams: ThirdParams?) {
        val info = thirdParams ?: return
        WechatBindAccountActivity.start(
            this,
            1,
            info.unionid,
            info.thirdName,
            info.thirdHeadimgurl
        )
    }

    // Null codes are ignored. Any other code is kept, so the next button-state check uses it, and
    // is logged.
    private fun onLoginErrorCodeChanged(code: Int?) {
        val failedNum = code ?: return
        loginErrorCode = failedNum
        LogUtils2.e("TAG", "passwordLoginNum-----${loginErrorCode}")
        // Only these three codes show the captcha row; once shown, nothing on this screen hides it
        // again.
        if (loginErrorCode == 1003 || loginErrorCode == 1105 || loginErrorCode == 1107) {
            barrierVerificationGroup.visibility = View.VISIBLE
        }
    }

    // Shows the message and loads a fresh captcha, since the typed code was checked against the
    // previous key.
    private fun onCaptchaErrorMessage(message: String?) {
        val tip = message ?: return
        updateConfirmButtonState()
        CommonUtils.showToast(this, tip)
        mVerificationCodeGetKeyViewModel.requestVerificationCodeKey(UrlConfig.getInstance().getVerificationCodeKeyUrl(this))
    }

    // resultCode 0 means success; any other value, including null, takes the failure branch.
    private fun onLoginResponse(loginBean: OrganizationalLoginResponseBean) {
        val data = loginBean.data
        val resultCode = loginBean.resultCode
        val message = loginBean.message

        if (resultCode != null && resultCode == 0) {
            val loginResponseData = MobileLoginResponseData(
                data.lastLoginTime,
                data.service,
                data.mobileState,
                data.activeState,
                data.mobile,
                data.userId,
                data.account,
                data.token,
                data.realName
            )
            // An active account (activeState 1) with a previous login time above zero enters the
            // app directly; with 0 or less the session is stored first and the user is sent to set
            // a new password.
            if (data.activeState == 1) {
                if (data.preLoginTime > 0) {
                    saveLoginAndEnter(
                        this,
                        data.userId,
                        data.account,
                        data.token
                    )
                } else {
                    // Read here, before etPassword is cleared below; the hashed value is handed to
                    // the first-login screen.
                    val encryptedPassword = PasswordEncryptor.md5(etPassword.text.toString())
                    User.getInstance().apply {
                        // A null userId is stored as "-1".
                        storeID(
                            this@OrganizationalLoginActivity,
                            (data.userId ?: -1).toString()
                        )
                        storeAccount(this@OrganizationalLoginActivity, data.account)
                        token = data.token
                        storeUserToken(this@OrganizationalLoginActivity, data.token)
                    }

                    FirstLoginSetPasswordActivity.start(this, encryptedPassword)
                }

            } else {
                // An inactive account goes to activation; the mode argument is 2 when mobileState
                // is the string "0" and 1 for any other value, including null.
                if ("0" == data.mobileState) {
                    ActiveUserAccountActivity.start(
                        this,
                        bindAccountFlag,
                        2,
                        data.mobile,
                        1,
                        token = data.token,
                        thirdParty = thirdParty,
                        unionId = unionId
                    )
                } else {
                    ActiveUserAccountActivity.start(
                        this,
                        bindAccountFlag,
                        1,
                        data.mobile,
                        1,
                        token = data.token,
                        thirdParty = thirdParty,
                        unionId = unionId
                    )

                }
            }

            // Cleared only after both success branches are done, because the first-login branch
            // still needs the field's text.
            etPassword.setText(null)

        } else {
            // On failure a new captcha is always requested, the server message is shown and the
            // button state is recomputed.
            val url = UrlConfig.getInstance().getVerificationCodeKeyUrl(this)
            mVerificationCodeGetKeyViewModel.requestVerificationCodeKey(url)
            CommonUtils.showToast(this, message)

            updateConfirmButtonState()
        }
    }

    // A null bean or null data is ignored; otherwise the key is stored first so the next login
    // sends the key that matches the image being loaded.
    private fun onVerificationCodeLoaded(codeBean: VerificationCodeGetKeyBean?) {
        val codeData = codeBean?.data ?: return
        verificationKey = codeData.key
        loadCaptchaImage(imgVerification, verificationKey)
    }

    fun loadCaptchaImage(imageView: ImageView, key: String) {
        val codeRequestUrl = UrlConfig.getInstance().getVerificationCodeImgUrl(this, key)
        // An empty URL means no download is started and the old image stays.
        if (codeRequestUrl.isEmpty()) return

        // The network read runs on a new plain thread so the main thread is not blocked; each
        // refresh starts another thread.
        Thread { downloadCaptchaBitmap(codeRequestUrl, imageView) }.start()
    }

    // Opens a connection, decodes the stream into a bitmap and hands it to the main looper,
    // because the ImageView may only be touched on the main thread.
    private fun downloadCaptchaBitmap(codeRequestUrl: String, imageView: ImageView) {
        try {
            val url = URL(codeRequestUrl)
            val connection = url.openConnection() as HttpURLConnection
            connection.doInput = true
            connection.connect()
            val inputStream: InputStream = connection.inputStream
            // decodeStream gives null for data it cannot decode; showCaptchaBitmap then keeps the
            // previous image.
            val bitmap: Bitmap? = BitmapFactory.decodeStream(inputStream)
            inputStream.close()

            Handler(Looper.getMainLooper()).post {
                showCaptchaBitmap(bitmap, imageView)
            }
        } catch (e: Exception) {
            // Any network or decode exception is printed and dropped, so the captcha simply does
            // not change.
            e.printStackTrace()
        }
    }

    private fun showCaptchaBitmap(bitmap: Bitmap?, imageView: ImageView) {
        val codeMap = bitmap ?: return
        imageView.setImageBitmap(codeMap)
    }

    // Account code, job ID and password must all be non-empty. After error code 1003 or 1107 the
    // captcha field must also be filled, e.g. three filled fields and an empty captcha leave the
    // button disabled.
    private fun updateConfirmButtonState() {
        if (loginErrorCode == 1003 || loginErrorCode == 1107) {
            btnConfirm.isEnabled =
                etCode.text.isNotEmpty() && etJobID.text.isNotEmpty() && etPassword.text.isNotEmpty() && etVerificationCode.text.isNotEmpty()
        } else {
            btnConfirm.isEnabled =
                etCode.text.isNotEmpty() && etJobID.text.isNotEmpty() && etPassword.text.isNotEmpty()
        }
    }

}
