/*
 * Shows the mobile number and account currently bound to the user, with a help action in the title
 * bar and a link to change the number. The text is read from the User singleton once, in initView.
 * The class carries BindEventBus and has a main-thread subscriber that closes the screen when an
 * event of type 20 arrives, so other code can dismiss it by posting that event.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.User

import app.util.CommonUtils

import kotlinx.android.synthetic.main.activity_mobile_bind_info.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@BindEventBus
class MobileBindInfoActivity : CommonBaseActivity() {
    companion object IntentLauncher {
        fun start(context: Context) {
            val intent = Intent(context, MobileBindInfoActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mobile_bind_info)
    }

    override fun initData() {
    }

    /**
     * The lint warning is suppressed because the labels below are built by string templates.
     */
    @SuppressLint("SetTextI18n")
    override fun initView() {
        initTitleBar(
            title = null,
            rightText = "帮助",
            rightTextColor = resources.getColor(R.color.color_666666),
            rightTextSize = resources.getDimension(R.dimen.sp_14),
            showDivider = false,
            callBack = {
                this@MobileBindInfoActivity.run {
                    // The help action opens the HTML page activity, passing the string resource id
                    // as an Int under "Events", not the text itself.
                    val intent = Intent(
                        this,
                        Html5CurrencyActivity::class.java
                    )
                    intent.putExtra("Events", R.string.common_question)
                    startActivity(intent)
                }
            })
        val spannableString = CommonUtils.highlight(
            getString(R.string.bind_account_warm_tips),
            resources.getColor(R.color.color_3e7efe),
            getString(R.string.warm_tips)
        )
        tvTips.setText(spannableString)
        // "--" stands in only for a null mobile or account; an empty value shows as empty after
        // the label.
        tvCurrentMobile.setText("当前已绑定：${User.getInstance().getMobile(this) ?: "--"}")
        tvOldAccount.setText("（绑定账号：${User.getInstance().getAccount(this) ?: "--"}）")
    }

    override fun initListener() {
        // Same 800 ms throttle pattern as the other account screens.
        tvFixMobile.setOnClickListener(FixMobileClickListener(tvFixMobile, 800L, this))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventMessage<String>) {
        // Only event type 20 is handled; events of any other type are ignored.
        when (msg.eventType) {
            20 -> {
                // Skips finish when the activity is already finishing or destroyed.
                if (!isFinishing && !isDestroyed) {
                    finish()
                }
            }
        }
    }
}
