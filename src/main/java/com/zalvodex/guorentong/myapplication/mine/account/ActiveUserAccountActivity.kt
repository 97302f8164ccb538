/*
 * Serves one form for both signing up and activating an account. The type chosen by the caller
 * decides which. start passes the type, mobile number, SMS type and token as extras, and initView
 * copies them into fields that the click handlers read later. initData ties the three view models'
 * loading state, messages and results to this screen. "Get code" checks the number and requests an
 * SMS code. "Confirm" checks the agreement, the fields and the repeated password, then calls
 * sign-up for type 0 or activation otherwise. Either success ends in onDone.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.util.CommonUtils
import app.util.UrlConfig
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.ActiveUserAccountViewModel
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.GetLoginVerifyCodeViewModel
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.SignUpViewModel
import security.PasswordEncryptor

/**
 * Sign-up (type 0) or activation of an organisation account (type 1 with a number to bind, type 2
 * with its bound mobile number; mobileState "0" is a bound number): the number gets an SMS code, and the code with a new password
 * registers or activates the account; then the user logs in.
 */
class ActiveUserAccountActivity : CommonBaseActivity() {

    /**
     * Written by the setupSecretTips callback each time the box changes, and read by
     * onConfirmClick; it starts unchecked.
     */
    private var agreementChecked = false
    /**
     * Type 0 selects the sign-up title, the SMS source 7 and signUpViewModel. Any other value
     * selects the activation title, source 5 and activeViewModel. Only type 2 locks the mobile
     * field.
     */
    private var type = 0
    /**
     * Default 1 matches the extra's default. The same value goes to the code request and to
     * sign-up or activation.
     */
    private var smsType = 1
    /**
     * Only activation reads it, and null is sent as an empty string.
     */
    private var token: String? = null

    /**
     * Each view model is created lazily on first use in initData. NewInstanceFactory builds it
     * with a no-argument constructor, and the provider returns the same instance for this activity
     * on later access.
     */
    private val verifyCodeViewModel: GetLoginVerifyCodeViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(GetLoginVerifyCodeViewModel::class.java)
    }
    private val signUpViewModel: SignUpViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(SignUpViewModel::class.java)
    }
    private val activeViewModel: ActiveUserAccountViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(ActiveUserAccountViewModel::class.java)
    }

    companion object {
        /** bindAccountFlag, account, thirdParty and unionId are what the callers know; the form needs none of them. */
        @JvmStatic
        fun start(
            context: Context, bindAccountFlag: Boolean, type: Int, mobile: String?, smsType: Int,
            token: String? = null, account: String? = null, thirdParty: Int = 1, unionId: String = ""
        ) {
            // Of start's parameters, only these four reach the activity. The rest are accepted and
            // dropped.
            val intent = Intent(context, ActiveUserAccountActivity::class.java).apply {
                putExtra("type", type)
                putExtra("mobile", mobile)
                putExtra("smsType", smsType)
                putExtra("token", token)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_active_user_account)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart and hands over the current flag, so the tips view starts from the
        // last value the callback stored.
        setupSecretTips(this, findViewById<LinearLayout>(R.id.llSecretTips), agreementChecked) { agreementChecked = it }
    }

    override fun initView() {
        // Read in initView, so type, smsType and token are set before any click handler can use
        // them.
        type = intent.getIntExtra("type", 0)
        smsType = intent.getIntExtra("smsType", 1)
        token = intent.getStringExtra("token")
        findViewById<TextView>(R.id.tvTitle).setText(if (type == 0) R.string.login_sign_in else R.string.active_account_title)
        val etMobile = findViewById<EditText>(R.id.etMobile)
        // A null extra leaves the field empty for the user to fill.
        intent.getStringExtra("mobile")?.let { etMobile.setText(it) }
        // A bound number (type 2) is the one the code goes to.
        etMobile.isEnabled = type != 2
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tvGetCode).setOnClickListener { onGetCodeClick() }
        findViewById<Button>(R.id.btnConfirm).setOnClickListener { onConfirmClick() }
    }

    override fun initData() {
        verifyCodeViewModel.uiState.bind(this, this)
        signUpViewModel.uiState.bind(this, this)
        activeViewModel.uiState.bind(this, this)
        verifyCodeViewModel.getSuccessLiveData().observe(this) { CommonUtils.showToast(this, it.message) }
        verifyCodeViewModel.getFailureLiveData().observe(this) { CommonUtils.showToast(this, it.message) }
        signUpViewModel.message.observe(this) { CommonUtils.showToast(this, it) }
        // Both success streams end in onDone; only the toast text differs.
        signUpViewModel.accountResult.observe(this) { onDone(R.string.sign_up_success) }
        activeViewModel.activeResultData.observe(this) { onDone(R.string.active_account_success) }
    }

    private fun text(id: Int): String = findViewById<EditText>(id).text.toString().trim()

    private fun onGetCodeClick() {
        // The trimmed number must be exactly 11 characters. Ten characters, or 11 plus inner
        // spaces to 12, is refused before any request.
        if (text(R.id.etMobile).length != 11) {
            CommonUtils.showToast(this, getString(R.string.login_mobile_invalid))
            return
        }
        // The source is 7 for sign-up and 5 for any activation type. retrieve is false here,
        // unlike the password-reset screen.
        verifyCodeViewModel.requestVerifyCode(
            GetLoginVerifyCodeViewModel.LOADING_NONE, smsType, text(R.id.etMobile), "",
            UrlConfig.getInstance().getSmsCodeUrl(this), source = if (type == 0) 7 else 5, retrieve = false
        )
    }

    private fun onConfirmClick() {
        // A true result stops confirm here, before any field is read.
        if (checkProtocolAccepted(this, agreementChecked)) {
            return
        }
        val mobile = text(R.id.etMobile)
        val code = text(R.id.etVerifyCode)
        val password = text(R.id.etPassword)
        // Every value comes from text(), so whitespace-only input counts as empty.
        if (mobile.isEmpty() || code.isEmpty() || password.isEmpty()) {
            CommonUtils.showToast(this, getString(R.string.login_mobile_code_empty))
            return
        }
        // Both entries are trimmed before the comparison, so "abc " and "abc" match.
        if (password != text(R.id.etConfirmPassword)) {
            CommonUtils.showToast(this, getString(R.string.password_twice_input_different))
            return
        }
        // Only type 0 signs up. Types 1, 2 or any other value go to activation.
        if (type == 0) {
            signUpViewModel.SignUpAccount(
                this, mobile, code, smsType, PasswordEncryptor.md5(password), "13145854983311",
                UrlConfig.getInstance().getSignUpUrl(this)
            )
        } else {
            // The MD5 is of the trimmed password, the same value the confirmation check compared.
            activeViewModel.activeAccount(
                code, PasswordEncryptor.md5(password), mobile, smsType, token ?: "",
                UrlConfig.getInstance().getActiveAccountUrl(this)
            )
        }
    }

    /** Registered or activated: back to log in with the new password. */
    private fun onDone(message: Int) {
        // finish runs after starting the log-in screen, so Back from there does not return to this
        // form.
        CommonUtils.showToast(this, getString(message))
        LoginAccountActivity.startNeedEndCurrent(this)
        finish()
    }
}
