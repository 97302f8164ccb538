/*
 * Password log-in screen. The agreement flag kept here is read when log-in is tapped. Log-in
 * checks the agreement and that both fields are non-empty, then asks PasswordLoginViewModel to log
 * in with the password's MD5. The view model's messages become toasts, and its result is passed to
 * saveLoginAndEnter. "Forgot password" opens RetrievePasswordActivity.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.content.Context
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.util.CommonUtils
import app.util.UrlConfig
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.PasswordLoginResponseBean
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.PasswordLoginViewModel
import security.PasswordEncryptor

/**
 * Account (or mobile number) and password log-in: the password goes out as its MD5, a failure
 * shows the view model's message, and a successful log-in is saved and enters the app.
 */
class LoginAccountActivity : CommonBaseActivity() {

    /**
     * Starts unchecked. The setupSecretTips callback stores each change, and onLoginClick reads
     * it.
     */
    private var agreementChecked = false

    private val passwordLoginViewModel: PasswordLoginViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(PasswordLoginViewModel::class.java)
    }

    companion object {
        @JvmStatic
        fun startNeedEndCurrent(context: Context) {
            // Only starts the screen; any finishing of the caller is done by the caller itself.
            context.startActivity(Intent(context, LoginAccountActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_account)
    }

    override fun onStart() {
        super.onStart()
        setupSecretTips(this, findViewById<LinearLayout>(R.id.llSecretTips), agreementChecked) { agreementChecked = it }
    }

    override fun initListener() {
        findViewById<Button>(R.id.btnConfirm).setOnClickListener { onLoginClick() }
        findViewById<TextView>(R.id.tvForgetPassword).setOnClickListener { RetrievePasswordActivity.start(this) }
    }

    override fun initData() {
        passwordLoginViewModel.uiState.bind(this, this)
        // Each emitted result is handled once through onLoginResult; failures come in on
        // getMessage instead.
        passwordLoginViewModel.result.observe(this) { onLoginResult(it) }
        passwordLoginViewModel.getMessage.observe(this) { CommonUtils.showToast(this, it) }
    }

    private fun onLoginClick() {
        if (checkProtocolAccepted(this, agreementChecked)) {
            return
        }
        // The account is trimmed, but the password on the next line is not, so its spaces are
        // hashed with it.
        val account = findViewById<EditText>(R.id.etAccount).text.toString().trim()
        val password = findViewById<EditText>(R.id.etPassword).text.toString()
        if (account.isEmpty() || password.isEmpty()) {
            CommonUtils.showToast(this, getString(R.string.login_account_password_empty))
            return
        }
        // The password goes out only as its MD5, and the two empty strings are passed through as
        // given.
        passwordLoginViewModel.requestPasswordLogin(
            "13145854983311",
            account,
            PasswordEncryptor.md5(password),
            "",
            "",
            UrlConfig.getInstance().getLoginUrl(this)
        )
    }

    private fun onLoginResult(bean: PasswordLoginResponseBean) {
        // data is read without a null check. userId, account and token go straight to
        // saveLoginAndEnter.
        val data = bean.data
        saveLoginAndEnter(this, data.userId, data.account, data.token)
    }
}
