/*
 * Resets a forgotten password on the activation form's layout, with the title changed and the
 * agreement tips hidden. "Get code" checks the number and requests a code with SMS type 4, source
 * 4 and retrieve set. "Confirm" checks the fields and the repeated password, then calls
 * ResetPasswordViewModel with the same type 4 and the new password's MD5. A result shows a success
 * toast and closes this screen. View-model messages become toasts.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.util.CommonUtils
import app.util.UrlConfig
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.GetLoginVerifyCodeViewModel
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.ResetPasswordViewModel
import security.PasswordEncryptor

/**
 * Forgotten password: an SMS code to the account's mobile number, and the code with a new
 * password resets it; then the user logs in again.
 */
class RetrievePasswordActivity : CommonBaseActivity() {

    private val verifyCodeViewModel: GetLoginVerifyCodeViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(GetLoginVerifyCodeViewModel::class.java)
    }
    private val resetPasswordViewModel: ResetPasswordViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(ResetPasswordViewModel::class.java)
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, RetrievePasswordActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Shares the activation layout, so the same ids (etMobile, etVerifyCode, etPassword,
        // etConfirmPassword) exist here.
        setContentView(R.layout.activity_active_user_account)
    }

    override fun initView() {
        findViewById<TextView>(R.id.tvTitle).setText(R.string.login_forget_password)
        // The tips are hidden and onConfirmClick never checks an agreement flag.
        findViewById<View>(R.id.llSecretTips).visibility = View.GONE
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tvGetCode).setOnClickListener { onGetCodeClick() }
        findViewById<Button>(R.id.btnConfirm).setOnClickListener { onConfirmClick() }
    }

    override fun initData() {
        verifyCodeViewModel.uiState.bind(this, this)
        resetPasswordViewModel.uiState.bind(this, this)
        verifyCodeViewModel.getSuccessLiveData().observe(this) { CommonUtils.showToast(this, it.message) }
        verifyCodeViewModel.getFailureLiveData().observe(this) { CommonUtils.showToast(this, it.message) }
        resetPasswordViewModel.getMessage.observe(this) { CommonUtils.showToast(this, it) }
        // Any emitted result counts as success. finish returns to whichever screen opened this
        // one.
        resetPasswordViewModel.result.observe(this) {
            CommonUtils.showToast(this, getString(R.string.reset_password_success))
            finish()
        }
    }

    /**
     * Trims and reads the field on each call, so every check sees the current text.
     */
    private fun text(id: Int): String = findViewById<EditText>(id).text.toString().trim()

    private fun onGetCodeClick() {
        // Exactly 11 trimmed characters. Anything else gets a toast and no code request.
        if (text(R.id.etMobile).length != 11) {
            CommonUtils.showToast(this, getString(R.string.login_mobile_invalid))
            return
        }
        // SMS type 4 must match the type in resetPassword below. retrieve is true only on this
        // screen.
        verifyCodeViewModel.requestVerifyCode(
            GetLoginVerifyCodeViewModel.LOADING_NONE, 4, text(R.id.etMobile), "",
            UrlConfig.getInstance().getSmsCodeUrl(this), source = 4, retrieve = true
        )
    }

    /**
     * No agreement check here, unlike the sign-up and log-in screens.
     */
    private fun onConfirmClick() {
        val password = text(R.id.etPassword)
        // Number, code and password must all be non-empty after trimming. The number's length is
        // not checked again here.
        if (text(R.id.etMobile).isEmpty() || text(R.id.etVerifyCode).isEmpty() || password.isEmpty()) {
            CommonUtils.showToast(this, getString(R.string.login_mobile_code_empty))
            return
        }
        // Both passwords are compared after trimming, so trailing spaces do not cause a mismatch.
        if (password != text(R.id.etConfirmPassword)) {
            CommonUtils.showToast(this, getString(R.string.password_twice_input_different))
            return
        }
        // The number and code are read again at send time, and the password goes out only as the
        // MD5 of its trimmed text.
        resetPasswordViewModel.resetPassword(
            text(R.id.etMobile), text(R.id.etVerifyCode), 4, PasswordEncryptor.md5(password),
            "13145854983311", UrlConfig.getInstance().getResetPasswordUrl(this)
        )
    }
}
