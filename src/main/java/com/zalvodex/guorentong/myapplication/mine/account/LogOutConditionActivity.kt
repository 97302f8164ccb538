/*
 * Account cancellation conditions screen: it sets a title bar and wires two actions, "later" and
 * "confirm logout", to their own listeners with an 800 ms throttle. It loads no data.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity

import kotlinx.android.synthetic.main.activity_log_out_condition.*

import kotlin.jvm.JvmStatic

class LogOutConditionActivity : CommonBaseActivity() {

    companion object IntentLauncher {
        /**
         * JvmStatic lets Java callers use LogOutConditionActivity.start(context) directly.
         */
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, LogOutConditionActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_log_out_condition)
    }

    override fun initData() {
    }

    override fun initView() {
        initTitleBar(title = "账户注销", showDivider = false)
    }

    override fun initListener() {
        tvLater.setOnClickListener(LaterClickListener(tvLater, 800L, this))
        // Each listener gets its view, the interval and this activity.
        tvConfirmLogout.setOnClickListener(ConfirmLogoutClickListener(tvConfirmLogout, 800L, this))
    }
}
