/*
 * Screen where a user must replace their password on first login before going further. It reads
 * the current password from the launch intent and lets the user type and confirm a new one. The
 * confirm button is enabled only while both fields are non-empty, and its listener validates the
 * entries and hands the request to the view model. Observers set up in initData react to the view
 * model: a success toasts, clears stored login info and opens the login selection screen, and any
 * non-null message is toasted. Both fields are wiped and the view model is released each time the
 * screen stops.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer

import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.FirstLoginSetPasswordViewModel
import com.zalvodex.guorentong.myapplication.util.bindClearIcon
import com.zalvodex.guorentong.myapplication.util.bindPasswordToggle



import kotlinx.android.synthetic.main.activity_first_login_set_password.*

import app.util.CommonUtils

class FirstLoginSetPasswordActivity : CommonBaseActivity() {
    /**
     * Current password from the launch intent, sent as-is by ConfirmClickListener; empty when the
     * extra is absent.
     */
    internal var password: String = ""

    /**
     * Built on first access with NewInstanceFactory, so the view model needs a no-argument
     * constructor; the same instance is kept for the activity's lifetime.
     */
    internal val viewModel by lazy {
        androidx.lifecycle.ViewModelProvider(
            this,
            androidx.lifecycle.ViewModelProvider.NewInstanceFactory()
        ).get(FirstLoginSetPasswordViewModel::class.java)
    }

    override fun initView() {
        initTitleBar(
            title = null,
            rightText = "",
            rightTextColor = resources.getColor(R.color.color_666666),
            rightTextSize = resources.getDimension(R.dimen.sp_14),
            showDivider = false
        )
        password = intent.getStringExtra("password") ?: ""
        // Back is disabled through the base class and its button hidden, leaving no title-bar way
        // off this screen.
        setBackEnabled(false)
        hideBackButton()

        CommonUtils.showSoftInput(etNewPassword, true, this)
        val spannableString = CommonUtils.highlight(
            "温馨提示：为了您的账户安全使用，请先重置密码！",
            resources.getColor(R.color.color_dd666666),
            "温馨提示："
        )
        tvTips.setText(spannableString)
        val passwordTips = getString(R.string.register_password_tips3)
        // The span covers the hint from index 3 to its end.
        val ss = CommonUtils.createSpannableString(passwordTips, 3, passwordTips.length)
        etNewPassword.hint = ss
    }

    private fun refreshConfirmButtonValid() {
        val isNewPwdValid = CommonUtils.isPasswordValid(etNewPassword.text.toString())
        val isConfirmPwdValid = CommonUtils.isPasswordValid(etConfirmPassword.text.toString())

        if (isNewPwdValid && isConfirmPwdValid) {
            btnConfirm.isEnabled = true
        } else {
            btnConfirm.isEnabled = false
        }
    }

    override fun initListener() {
        // Each bindClearIcon listener calls refreshConfirmButton, so editing or clearing either
        // field re-evaluates the button.
        etNewPassword.bindClearIcon(
            ivClearNewPassword,
            listener = { refreshConfirmButton() })
        etConfirmPassword.bindClearIcon(
            ivClearConfirmPassword,
            listener = { refreshConfirmButton() })

        etNewPassword.bindPasswordToggle(ivPwdSwitch)
        etConfirmPassword.bindPasswordToggle(confirmPwdSwitchIv)

        // Both listeners get an 800 ms throttle and this activity, from which they read the
        // fields, the password and the view model.
        clDesc.setOnClickListener(DescClickListener(clDesc, 800L, this))
        btnConfirm.setOnClickListener(ConfirmClickListener(btnConfirm, 800L, this))
    }

    override fun initData() {
        viewModel.getUiState().bind(this, this)
        // On a success result: toast, refresh the button, clear saved login info, then open the
        // login selection screen.
        viewModel.getPasswordSetResult().observe(this, Observer {
            CommonUtils.showToast(this@FirstLoginSetPasswordActivity, "重置成功")
            refreshConfirmButton()
            CommonUtils.clearLoginInfo()
            LoginSelectActivity.start(this@FirstLoginSetPasswordActivity)
        })
        // Null messages are skipped; any other message is toasted.
        viewModel.getPasswordSetMessage().observe(this, Observer { it?.let {
            CommonUtils.showToast(this@FirstLoginSetPasswordActivity, it)
        } })
    }

    /**
     * Checks only that both fields are non-empty; format and match are checked by
     * ConfirmClickListener when tapped, so one character in each field already enables the button.
     */
    private fun refreshConfirmButton() {
        if (etNewPassword.text.toString().isNotEmpty() && etConfirmPassword.text.toString().isNotEmpty()) {
            btnConfirm.isEnabled = true
        } else {
            btnConfirm.isEnabled = false
        }
    }

    /**
     * Hides the confirm button behind the progress bar while a request runs, so it cannot be
     * tapped again meanwhile.
     */
    override fun showLoading() {
        btnConfirm.visibility = View.GONE
        pbLoadingConfirm.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        super.hideLoading()
        btnConfirm.visibility = View.VISIBLE
        pbLoadingConfirm.visibility = View.GONE
    }

    override fun onBack() {
        super.onBack()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_first_login_set_password)
    }

    override fun onStart() {
        super.onStart()
        // Re-run on every start because onStop empties both fields, which would otherwise leave a
        // stale enabled state.
        refreshConfirmButton()
        CommonUtils.showSoftInput(etNewPassword, true, this)
    }

    override fun onStop() {
        super.onStop()
        // Clearing on every stop means the user returns to blank inputs.
        etNewPassword.text=null
        etConfirmPassword.text=null
        // Released on every stop, not only on destroy; the lazy property hands back the same
        // instance on the next start.
        viewModel.release()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object IntentLauncher {
        /**
         * The password is put under the same "password" key that initView reads back.
         */
        fun start(context: Context, password: String) {
            val intent = Intent(context, FirstLoginSetPasswordActivity::class.java)
            intent.putExtra("password", password)
            context.startActivity(intent)
        }
    }
}
