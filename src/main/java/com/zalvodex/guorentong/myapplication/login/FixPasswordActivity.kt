/*
 * Drives two server calls through two activity-scoped ViewModels: tvGetCode asks for a code for
 * the stored mobile number, and btnConfirm sends the typed code for checking. Messages from both
 * models become toasts. Any emission on checkAuthCodeViewModel.resultData counts as a pass: it
 * opens the next screen with the number and the code, then closes this one.
 */
package com.zalvodex.guorentong.myapplication.login

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.util.CommonUtils
import app.util.UrlConfig
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.CheckAuthCodeViewModel
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.GetLoginVerifyCodeViewModel

/**
 * Change password, first step: an SMS code to the signed-in user's mobile number, checked by the
 * server; a good code opens UpdatePasswordActivity with the number and the code.
 */
class FixPasswordActivity : CommonBaseActivity() {

    /**
     * Created on first use through an activity-scoped ViewModelProvider, so it survives rotation.
     * NewInstanceFactory needs a no-argument constructor.
     */
    private val verifyCodeViewModel: GetLoginVerifyCodeViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(GetLoginVerifyCodeViewModel::class.java)
    }
    private val checkAuthCodeViewModel: CheckAuthCodeViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(CheckAuthCodeViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fix_password)
    }

    /**
     * A null stored number becomes "", and that empty string is what gets shown and sent.
     */
    private fun mobile(): String = User.getInstance().getMobile(this) ?: ""

    /**
     * The code is re-read and trimmed on each call. The launch in initData calls it again, so it
     * passes whatever the box holds when the result arrives.
     */
    private fun code(): String = findViewById<EditText>(R.id.etVerifyCode).text.toString().trim()

    override fun initView() {
        initTitleBar(getString(R.string.update_password))
        findViewById<TextView>(R.id.tvMobile).text = mobile()
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tvGetCode).setOnClickListener {
            verifyCodeViewModel.requestVerifyCode(
                GetLoginVerifyCodeViewModel.LOADING_NONE, 4, mobile(), "",
                UrlConfig.getInstance().getSmsCodeUrl(this), source = 4, retrieve = true
            )
        }
        findViewById<Button>(R.id.btnConfirm).setOnClickListener {
            // An empty code stops here with a hint toast, and no request goes out.
            if (code().isEmpty()) {
                CommonUtils.showToast(this, getString(R.string.login_code_hint))
            } else {
                checkAuthCodeViewModel.checkAuthCode(UrlConfig.getInstance().getCheckAuthCodeUrl(this), mobile(), code(), 4)
            }
        }
    }

    override fun initData() {
        verifyCodeViewModel.getUiState().bind(this, this)
        verifyCodeViewModel.getSuccessLiveData().observe(this) { CommonUtils.showToast(this, it.message) }
        verifyCodeViewModel.getFailureLiveData().observe(this) { CommonUtils.showToast(this, it.message) }
        checkAuthCodeViewModel.messageData.observe(this) { CommonUtils.showToast(this, it) }
        // The emitted value is ignored. finish() takes this screen off the back stack, so going
        // back from the next screen skips it.
        checkAuthCodeViewModel.resultData.observe(this) {
            startActivity(Intent(this, UpdatePasswordActivity::class.java).putExtra("mobile", mobile()).putExtra("verificationCode", code()))
            finish()
        }
    }
}
