/*
 * Mobile number and SMS code log-in screen. "Get code" checks that the number is 11 characters and
 * asks GetLoginVerifyCodeViewModel for a code with SMS type 2. Log-in checks the agreement flag,
 * the number and the code, then calls MobileLoginViewModel with the same SMS type. Success and
 * failure messages from both view models become toasts. A result with data is passed to
 * saveLoginAndEnter, and a result without data is ignored.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.util.CommonUtils
import app.util.UrlConfig
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.MobileLoginResponseBean
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.GetLoginVerifyCodeViewModel
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.MobileLoginViewModel

/**
 * Mobile number and SMS code log-in: "get code" asks the server to send a code to the number,
 * and the number with the code received logs in and enters the app.
 */
class MobileLoginActivity : CommonBaseActivity() {

    /**
     * Set through the setupSecretTips callback registered in onStart, and read only by
     * onLoginClick.
     */
    private var agreementChecked = false

    /**
     * Both view models are created lazily on first access in initData and kept per activity by
     * ViewModelProvider; NewInstanceFactory needs no-argument constructors.
     */
    private val verifyCodeViewModel: GetLoginVerifyCodeViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(GetLoginVerifyCodeViewModel::class.java)
    }

    private val mobileLoginViewModel: MobileLoginViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(MobileLoginViewModel::class.java)
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, MobileLoginActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mobile_login)
    }

    override fun onStart() {
        super.onStart()
        // Registered on every onStart with the current flag, so returning to the screen keeps the
        // last stored choice.
        setupSecretTips(this, findViewById<LinearLayout>(R.id.llSecretTips), agreementChecked) { agreementChecked = it }
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tvGetCode).setOnClickListener { onGetCodeClick() }
        findViewById<Button>(R.id.btnConfirm).setOnClickListener { onLoginClick() }
    }

    override fun initData() {
        verifyCodeViewModel.uiState.bind(this, this)
        mobileLoginViewModel.uiState.bind(this, this)
        verifyCodeViewModel.getSuccessLiveData().observe(this) { CommonUtils.showToast(this, it.message) }
        verifyCodeViewModel.getFailureLiveData().observe(this) { CommonUtils.showToast(this, it.message) }
        // Server-side log-in messages appear here, while onLoginResult handles only the data.
        mobileLoginViewModel.getLoginMessage().observe(this) { CommonUtils.showToast(this, it) }
        mobileLoginViewModel.getLoginResult().observe(this) { onLoginResult(it) }
    }

    /**
     * Reads the field afresh on each call, so checks and requests use the number as it is at click
     * time.
     */
    private fun mobile(): String = findViewById<EditText>(R.id.etMobile).text.toString().trim()

    private fun onGetCodeClick() {
        // Exactly 11 trimmed characters: ten or twelve characters are refused with a toast and no
        // request is made.
        if (mobile().length != 11) {
            CommonUtils.showToast(this, getString(R.string.login_mobile_invalid))
            return
        }
        // SMS type 2 must match the type in requestMobileLogin, or the code requested here would
        // not be the one checked. source is not passed, so requestVerifyCode's default applies.
        verifyCodeViewModel.requestVerifyCode(
            GetLoginVerifyCodeViewModel.LOADING_NONE, 2, mobile(), "",
            UrlConfig.getInstance().getSmsCodeUrl(this), retrieve = false
        )
    }

    private fun onLoginClick() {
        if (checkProtocolAccepted(this, agreementChecked)) {
            return
        }
        val code = findViewById<EditText>(R.id.etVerifyCode).text.toString().trim()
        // The number is checked again because it can be edited after the code was sent; an empty
        // code is refused with the same toast.
        if (mobile().length != 11 || code.isEmpty()) {
            CommonUtils.showToast(this, getString(R.string.login_mobile_code_empty))
            return
        }
        mobileLoginViewModel.requestMobileLogin(mobile(), code, 2, "13145854983311", UrlConfig.getInstance().getMobileLoginUrl(this))
    }

    private fun onLoginResult(bean: MobileLoginResponseBean) {
        // A result without data ends here, with no toast and no navigation.
        val data = bean.data ?: return
        saveLoginAndEnter(this, data.userId, data.account, data.token)
    }
}
