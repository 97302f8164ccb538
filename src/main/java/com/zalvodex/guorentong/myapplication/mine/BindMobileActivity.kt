/*
 * Reuses the mobile-login layout, with the confirm button relabelled and the tips row hidden.
 * rebinding() re-reads the stored mobile state on every call: "0" routes the submit to
 * RebindMobileViewModel and the fix URL, and any other value routes it to BindMobileViewModel and
 * the bind URL. Each model's result leads to onBound(). Messages from the three lazily created
 * ViewModels become toasts.
 */
package com.zalvodex.guorentong.myapplication.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.util.CommonUtils
import app.util.EventBusUtils
import app.util.UrlConfig
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.GetLoginVerifyCodeViewModel
import com.zalvodex.guorentong.myapplication.mine.viewmodel.BindMobileViewModel
import com.zalvodex.guorentong.myapplication.mine.viewmodel.RebindMobileViewModel

/**
 * Binds a mobile number to the signed-in account, or replaces the bound one: an SMS code to the
 * new number, then the number with the code. Event 20 closes the bound-number screen behind.
 */
class BindMobileActivity : CommonBaseActivity() {

    /**
     * Each model is created on first use and scoped to this activity. NewInstanceFactory needs
     * no-argument constructors.
     */
    private val verifyCodeViewModel: GetLoginVerifyCodeViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(GetLoginVerifyCodeViewModel::class.java)
    }
    private val bindMobileViewModel: BindMobileViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(BindMobileViewModel::class.java)
    }
    private val rebindMobileViewModel: RebindMobileViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(RebindMobileViewModel::class.java)
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, BindMobileActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mobile_login)
    }

    /**
     * Comparing with "0" on the left makes a null state false, so a null state means binding, not
     * rebinding.
     */
    private fun rebinding() = "0" == User.getInstance().getMobileState(this)

    override fun initView() {
        // The title is chosen once here, while the request type is chosen again at each submit.
        initTitleBar(getString(if (rebinding()) R.string.fix_mobile else R.string.bind_mobile))
        findViewById<Button>(R.id.btnConfirm).setText(R.string.login_submit)
        findViewById<View>(R.id.llSecretTips).visibility = View.GONE
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tvGetCode).setOnClickListener { onGetCodeClick() }
        findViewById<Button>(R.id.btnConfirm).setOnClickListener { onConfirmClick() }
    }

    override fun initData() {
        verifyCodeViewModel.getUiState().bind(this, this)
        bindMobileViewModel.getUiState().bind(this, this)
        rebindMobileViewModel.getUiState().bind(this, this)
        verifyCodeViewModel.getSuccessLiveData().observe(this) { CommonUtils.showToast(this, it.message) }
        verifyCodeViewModel.getFailureLiveData().observe(this) { CommonUtils.showToast(this, it.message) }
        bindMobileViewModel.message.observe(this) { CommonUtils.showToast(this, it) }
        rebindMobileViewModel.getMessage().observe(this) { CommonUtils.showToast(this, it) }
        bindMobileViewModel.result.observe(this) { onBound() }
        rebindMobileViewModel.getResult().observe(this) { onBound() }
    }

    /**
     * The number is re-read and trimmed on each call. onBound stores what the box holds when the
     * result arrives.
     */
    private fun mobile(): String = findViewById<EditText>(R.id.etMobile).text.toString().trim()

    private fun onGetCodeClick() {
        // Only the length is checked, not the characters. "  12345678901 " trims to 11 characters
        // and passes, while a 10-character entry gets the invalid toast.
        if (mobile().length != 11) {
            CommonUtils.showToast(this, getString(R.string.login_mobile_invalid))
            return
        }
        // This is the same 3 that the bind and rebind calls below pass.
        verifyCodeViewModel.requestVerifyCode(
            GetLoginVerifyCodeViewModel.LOADING_NONE, 3, mobile(), "",
            UrlConfig.getInstance().getSmsCodeUrl(this), retrieve = false
        )
    }

    private fun onConfirmClick() {
        val code = findViewById<EditText>(R.id.etVerifyCode).text.toString().trim()
        // A bad number or an empty code share one toast, and no request is sent.
        if (mobile().length != 11 || code.isEmpty()) {
            CommonUtils.showToast(this, getString(R.string.login_mobile_code_empty))
            return
        }
        // rebinding() is re-read here, so a state that changed after the title was set still picks
        // the matching request.
        if (rebinding()) {
            rebindMobileViewModel.rebindMobile(mobile(), code, 3, UrlConfig.getInstance().getFixBindMobileUrl(this))
        } else {
            bindMobileViewModel.requestBindMobile(mobile(), code, 3, UrlConfig.getInstance().getBindMobileUrl(this))
        }
    }

    /**
     * The number is stored before the event goes out, so a screen reacting to event 20 reads the
     * new one.
     */
    private fun onBound() {
        User.getInstance().storeMobile(this, mobile())
        CommonUtils.showToast(this, getString(R.string.bind_mobile_success))
        EventBusUtils.postEvent(EventMessage<Any>(20))
        finish()
    }
}
